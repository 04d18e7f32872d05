package scheduler;

import backend.BackendRegistry;

import java.util.concurrent.Executor;

import persistence.EventStore;

import scheduling.WorkScheduler;

import synchronization.SynchronizationGuard;

/**
 * datatransport's DefaultScheduler: stores events on its executor and schedules their upload.
 */
public final class DefaultScheduler {
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final WorkScheduler workScheduler;
    public final EventStore eventStore;
    public final SynchronizationGuard guard;

    public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, WorkScheduler workScheduler,
            EventStore eventStore, SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }
}
