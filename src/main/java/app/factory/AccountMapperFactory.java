/*
 * Builds AccountMapper objects from a Context, a list of Locale values and an
 * OffsetDateTimeMapper, each supplied by its own Provider. get resolves all three providers on
 * each call and hands the values to createInstance, so every call yields a new AccountMapper and
 * nothing is cached here.
 */
package app.factory;

import android.content.Context;

import java.util.List;
import java.util.Locale;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountMapperFactory implements Factory<AccountMapper> {
  private final Provider<Context> contextProvider;
  private final Provider<List<Locale>> localesProvider;
  private final Provider<OffsetDateTimeMapper> offsetDateTimeMapperProvider;

  public AccountMapperFactory(
      Provider<Context> context,
      Provider<List<Locale>> locales,
      Provider<OffsetDateTimeMapper> offsetDateTimeMapper) {
    contextProvider = context;
    localesProvider = locales;
    offsetDateTimeMapperProvider = offsetDateTimeMapper;
  }

  @Override
  public AccountMapper get() {
    // The providers are read in constructor-argument order, and one that throws stops the call
    // before any mapper is built.
    return createInstance(
        contextProvider.get(),
        localesProvider.get(),
        offsetDateTimeMapperProvider.get());
  }

  public static AccountMapperFactory create(
      Provider<Context> context,
      Provider<List<Locale>> locales,
      Provider<OffsetDateTimeMapper> offsetDateTimeMapper) {
    return new AccountMapperFactory(context, locales, offsetDateTimeMapper);
  }

  public static AccountMapper createInstance(
      Context context,
      List<Locale> locales,
      OffsetDateTimeMapper offsetDateTimeMapper) {
    return new AccountMapper(context, locales, offsetDateTimeMapper);
  }
}
