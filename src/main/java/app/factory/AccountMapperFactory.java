package app.factory;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountMapperFactory implements Factory<AccountMapper> {
  private final Provider<Context> contextProvider;
  private final Provider<List<Locale>> localesProvider;
  private final Provider<OffsetDateTimeMapper> configProvider;

  public AccountMapperFactory(
      Provider<Context> context,
      Provider<List<Locale>> locales,
      Provider<OffsetDateTimeMapper> config) {
    contextProvider = context;
    localesProvider = locales;
    configProvider = config;
  }

  @Override
  public AccountMapper get() {
    // Queries all three providers again on each call, in argument order, and builds a new
    // AccountMapper. Whether the context, locales and mapper are shared depends on those
    // providers.
    return createInstance(
        contextProvider.get(),
        localesProvider.get(),
        configProvider.get());
  }

  public static AccountMapperFactory create(
      Provider<Context> context,
      Provider<List<Locale>> locales,
      Provider<OffsetDateTimeMapper> config) {
    return new AccountMapperFactory(context, locales, config);
  }

  /**
   * Path for callers that already hold the values; they are passed straight to the constructor
   * with no null checks.
   */
  public static AccountMapper createInstance(
      Context context,
      List<Locale> locales,
      OffsetDateTimeMapper config) {
    return new AccountMapper(context, locales, config);
  }
}
