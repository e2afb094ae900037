/*
 * Moves event scheduling off the caller's thread. schedule queues a task on the injected Executor,
 * which looks up the backend named by the TransportContext and lets it decorate the event. It then
 * stores the event and asks the WorkScheduler for work inside one SynchronizationGuard critical
 * section. The outcome goes to the TransportScheduleCallback: null on success, or the exception on
 * failure.
 */
package app.transport;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import javax.inject.Inject;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public class EventDispatcher implements Scheduler {
  private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
  private final BackendRegistry backendRegistry;
  private final Executor executor;
  private final WorkScheduler eventCounter;
  private final EventStore eventStore;
  private final SynchronizationGuard transactionRunner;

  @Inject
  public EventDispatcher(Executor dashboardEditorExecutor,
                         BackendRegistry transportBackendRegistry,
                         WorkScheduler eventCounter,
                         EventStore eventStore,
                         SynchronizationGuard settingsWrapper) {
    executor = dashboardEditorExecutor;
    backendRegistry = transportBackendRegistry;
    this.eventCounter = eventCounter;
    this.eventStore = eventStore;
    transactionRunner = settingsWrapper;
  }

  @Override
  public void schedule(TransportContext transportContext, EventInternal event, TransportScheduleCallback callback) {
    // schedule returns as soon as the task is queued; the callback runs later on whatever thread
    // the Executor uses.
    executor.execute(() -> {
      try {
        TransportBackend transportBackend = backendRegistry.get(transportContext.getBackendName());
        // An unknown backend name is not thrown but reported to the callback as an
        // IllegalArgumentException carrying the same text that is logged.
        if (transportBackend == null) {
          String errorMessage = String.format("Transport backend '%s' is not registered",
              transportContext.getBackendName());
          logger.warning(errorMessage);
          callback.onSchedule(new IllegalArgumentException(errorMessage));
        } else {
          // The event returned by decorate, not the one passed in, is what gets persisted.
          EventInternal encodedEvent = transportBackend.decorate(event);
          // Persisting the event and scheduling work run inside the same runCriticalSection call;
          // keep both steps inside it.
          transactionRunner.runCriticalSection(() -> {
            eventStore.persist(transportContext, encodedEvent);
            eventCounter.schedule(transportContext, 1);
            // The critical section has to yield a value; null is returned because nothing is
            // needed from it.
            return null;
          });
          // Success is reported only after the critical section returns without throwing.
          callback.onSchedule(null);
        }
      } catch (Exception e) {
        logger.warning("Error scheduling event " + e.getMessage());
        callback.onSchedule(e);
      }
    });
  }
}
