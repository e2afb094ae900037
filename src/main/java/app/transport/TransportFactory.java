/*
 * Produces a WorkScheduler from a Context, an EventStore, an EventSource and a
 * SynchronizationGuard, each held as a Provider. get fetches all four on every call and passes
 * them to provide, which leaves construction to WorkSchedulerModule.create and checks the result
 * with Preconditions.checkNotNull. The factory keeps no instance, so whether calls share a
 * WorkScheduler depends on the providers and the module.
 */
package app.transport;

import android.content.Context;

import javax.inject.Provider;

import internal.Factory;
import internal.Preconditions;

import persistence.EventStore;

import scheduling.EventSource;
import scheduling.WorkScheduler;

import sync.SynchronizationGuard;

public final class TransportFactory implements Factory<WorkScheduler> {
  private final Provider<Context> contextProvider;
  private final Provider<EventStore> storeProvider;
  private final Provider<EventSource> sourceProvider;
  private final Provider<SynchronizationGuard> guardProvider;

  public TransportFactory(Provider<Context> contextProvider,
                          Provider<EventStore> storeProvider,
                          Provider<EventSource> sourceProvider,
                          Provider<SynchronizationGuard> guardProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.sourceProvider = sourceProvider;
    this.guardProvider = guardProvider;
  }

  @Override
  public WorkScheduler get() {
    // Providers are resolved in the same order as provide's parameters, so one that throws stops
    // the later ones from being fetched.
    return provide(contextProvider.get(),
        storeProvider.get(),
        sourceProvider.get(),
        guardProvider.get());
  }

  public static TransportFactory create(Provider<Context> contextProvider,
                                        Provider<EventStore> storeProvider,
                                        Provider<EventSource> sourceProvider,
                                        Provider<SynchronizationGuard> guardProvider) {
    return new TransportFactory(contextProvider, storeProvider, sourceProvider, guardProvider);
  }

  /**
   * Callers that already hold all four values can call this directly; the module, not this class,
   * decides how the scheduler is built.
   */
  public static WorkScheduler provide(Context context,
                                      EventStore eventStore,
                                      EventSource eventSource,
                                      SynchronizationGuard synchronizationGuard) {
    return Preconditions.checkNotNull(
        WorkSchedulerModule.create(context, eventStore, eventSource, synchronizationGuard));
  }
}
