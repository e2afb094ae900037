/*
 * Builds a SupportLinksMapper around a LinkMapper taken from a Provider. get fetches the
 * LinkMapper on each call and passes it to createInstance, so each call yields a new
 * SupportLinksMapper.
 */
package app.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportLinksMapperFactory implements Factory<SupportLinksMapper> {
  private final Provider<LinkMapper> provider;

  public SupportLinksMapperFactory(Provider<LinkMapper> linkMapperProvider) {
    provider = linkMapperProvider;
  }

  @Override
  public SupportLinksMapper get() {
    return createInstance(provider.get());
  }

  public static SupportLinksMapperFactory create(Provider<LinkMapper> linkMapperProvider) {
    return new SupportLinksMapperFactory(linkMapperProvider);
  }

  public static SupportLinksMapper createInstance(LinkMapper linkMapperProvider) {
    return new SupportLinksMapper(linkMapperProvider);
  }
}
