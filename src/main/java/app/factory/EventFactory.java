package app.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventFactory implements Factory<SupportLinksMapper> {
  private final Provider<LinkMapper> provider;

  public EventFactory(Provider<LinkMapper> linkMapperProvider) {
    provider = linkMapperProvider;
  }

  @Override
  public SupportLinksMapper get() {
    // The link mapper provider is queried on every call, and each call builds a new
    // SupportLinksMapper.
    return createInstance(provider.get());
  }

  public static EventFactory create(Provider<LinkMapper> linkMapperProvider) {
    return new EventFactory(linkMapperProvider);
  }

  /**
   * Hands the given mapper to the constructor as is.
   */
  public static SupportLinksMapper createInstance(LinkMapper linkMapperProvider) {
    return new SupportLinksMapper(linkMapperProvider);
  }
}
