/*
 * Builds LocaleSettings from a Settings object and a list of Locale values, each taken from its
 * own Provider. get fetches both on every call and passes them to createInstance, giving a new
 * LocaleSettings each time.
 */
package app.factory;

import java.util.List;
import java.util.Locale;

import dagger.internal.Factory;

import javax.inject.Provider;

import config.Settings;

public final class LocaleSettingsFactory implements Factory<LocaleSettings> {
  private final Provider<Settings> settingsProvider;
  private final Provider<List<Locale>> localesProvider;

  public LocaleSettingsFactory(Provider<Settings> settings, Provider<List<Locale>> locales) {
    settingsProvider = settings;
    localesProvider = locales;
  }

  @Override
  public LocaleSettings get() {
    return createInstance(settingsProvider.get(), localesProvider.get());
  }

  public static LocaleSettingsFactory create(
      Provider<Settings> settings,
      Provider<List<Locale>> locales) {
    return new LocaleSettingsFactory(settings, locales);
  }

  /**
   * Callers that already hold both values can use this directly and skip the providers.
   */
  public static LocaleSettings createInstance(Settings settings, List<Locale> locales) {
    return new LocaleSettings(settings, locales);
  }
}
