/*
 * Builds a TransactionRepository from a LocaleSettings taken from a Provider. get resolves the
 * provider on every call and passes the value to createInstance, which constructs a new repository
 * each time.
 */
package app.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionRepositoryFactory implements Factory<TransactionRepository> {
  private final Provider<LocaleSettings> provider;

  public TransactionRepositoryFactory(Provider<LocaleSettings> settingsProvider) {
    provider = settingsProvider;
  }

  @Override
  public TransactionRepository get() {
    return createInstance(provider.get());
  }

  public static TransactionRepositoryFactory create(Provider<LocaleSettings> settingsProvider) {
    return new TransactionRepositoryFactory(settingsProvider);
  }

  public static TransactionRepository createInstance(LocaleSettings settingsProvider) {
    return new TransactionRepository(settingsProvider);
  }
}
