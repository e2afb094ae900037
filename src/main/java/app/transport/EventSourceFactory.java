/*
 * Produces an EventSource from a SynchronizationGuard taken from a Provider. get fetches the guard
 * on every call and passes it to provide, which delegates to EventSourceModule.create.
 */
package app.transport;

import javax.inject.Provider;

import internal.Factory;
import internal.Preconditions;

import scheduling.EventSource;

import sync.SynchronizationGuard;

public final class EventSourceFactory implements Factory<EventSource> {
  private final Provider<SynchronizationGuard> provider;

  public EventSourceFactory(Provider<SynchronizationGuard> contextProvider) {
    provider = contextProvider;
  }

  @Override
  public EventSource get() {
    return provide(provider.get());
  }

  public static EventSource provide(SynchronizationGuard wallGuard) {
    // The module's result passes through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(EventSourceModule.create(wallGuard));
  }

  public static EventSourceFactory create(Provider<SynchronizationGuard> contextProvider) {
    return new EventSourceFactory(contextProvider);
  }
}
