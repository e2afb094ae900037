/*
 * Builds EventDispatcher instances from five Providers: an Executor, a BackendRegistry, a
 * WorkScheduler, an EventStore and a SynchronizationGuard. get resolves every provider on each
 * call and passes the values to provide, so each call yields a new EventDispatcher; whether its
 * dependencies are shared depends on the providers. create wraps providers in a factory, while
 * provide builds a dispatcher from values already in hand.
 */
package app.transport;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class EventDispatcherFactory implements Factory<EventDispatcher> {
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendRegistryProvider;
  /**
   * The WorkScheduler provider is stored as eventCounterProvider, matching the name
   * EventDispatcher gives the same dependency.
   */
  private final Provider<WorkScheduler> eventCounterProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<SynchronizationGuard> transactionRunnerProvider;

  public EventDispatcherFactory(Provider<Executor> executor,
                                Provider<BackendRegistry> registry,
                                Provider<WorkScheduler> counter,
                                Provider<EventStore> store,
                                Provider<SynchronizationGuard> transactionRunner) {
    executorProvider = executor;
    backendRegistryProvider = registry;
    eventCounterProvider = counter;
    eventStoreProvider = store;
    transactionRunnerProvider = transactionRunner;
  }

  @Override
  public EventDispatcher get() {
    // Arguments follow the EventDispatcher constructor order: executor, registry, work scheduler,
    // store, guard. All five types differ, so a swapped pair would fail to compile rather than
    // miswire.
    return provide(
        executorProvider.get(),
        backendRegistryProvider.get(),
        eventCounterProvider.get(),
        eventStoreProvider.get(),
        transactionRunnerProvider.get());
  }

  public static EventDispatcherFactory create(Provider<Executor> executor,
                                              Provider<BackendRegistry> registry,
                                              Provider<WorkScheduler> counter,
                                              Provider<EventStore> store,
                                              Provider<SynchronizationGuard> transactionRunner) {
    return new EventDispatcherFactory(executor, registry, counter, store, transactionRunner);
  }

  /**
   * Callers that already hold the five values can use this to skip the providers; it adds nothing
   * beyond the constructor call.
   */
  public static EventDispatcher provide(Executor executor,
                                        BackendRegistry backendRegistry,
                                        WorkScheduler eventCounter,
                                        EventStore eventStore,
                                        SynchronizationGuard transactionRunner) {
    return new EventDispatcher(executor, backendRegistry, eventCounter, eventStore,
        transactionRunner);
  }
}
