/*
 * Holds the executor, backend store, job scheduler, event repository and sync guard supplied at
 * construction in final fields, and implements the memberless TransportRuntimeComponent.
 */
package app.transport;

import backends.BackendStore;

import persistence.EventRepository;

import runtime.TransportClient;

import scheduling.JobWorkScheduler;

import synchronization.SyncGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class TransportRuntime implements TransportRuntimeComponent {
    public final EventRepository synchronizer;
    public final BackendStore workScheduler;
    public final Executor executor;
    public final JobWorkScheduler uploader;
    public final SyncGuard guard;
    /**
     * Named after TransportClient, so records logged here appear under that class's logger name.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportClient.class.getName());

    public TransportRuntime(Executor executor, BackendStore workScheduler, JobWorkScheduler uploader, EventRepository synchronizer, SyncGuard guard) {
        this.executor = executor;
        this.workScheduler = workScheduler;
        this.uploader = uploader;
        this.synchronizer = synchronizer;
        this.guard = guard;
    }
}
