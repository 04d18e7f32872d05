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
    public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, WorkScheduler workScheduler,
            EventStore eventStore, SynchronizationGuard guard) {
    }
}
