/*
 * Implements a provider whose get() builds a new object on every call, choosing by providerId: 0
 * builds a JobWorkScheduler, 1 a WorkBootstrapper, 2 a MainRepository, and any other id a
 * TaskManager. Each constructor fixes which id and which dependency types get() will later cast
 * to. The dependencies' own get() methods are called fresh each time, inside the chosen branch.
 */
package app.transport;

import android.app.Application;
import android.content.Context;

import app.session.SessionManager;
import app.support.PortfolioDataSource;
import app.values.ValuesRepository;

import config.AppConfig;

import coroutines.CoroutineContextHolder;

import factories.ClockFactory;
import factories.SchedulerConfigFactory;

import inject.ViewModelProvider;

import modules.ApplicationContextFactory;

import persistence.EventRepository;

import providers.DelegateProvider;

import repository.MainRepository;
import repository.RemoteSource;

import scheduling.JobWorkScheduler;
import scheduling.SchedulingConfig;
import scheduling.WorkBootstrapper;

import synchronization.SyncGuard;

import tasks.TaskManager;
import tasks.TaskRunner;

import time.ClockModule;
import time.TimeSource;

import java.util.concurrent.Executor;

public final class ComponentProvider implements ViewModelProvider {
    /**
     * Picks the switch branch in get(). It is set once per constructor: 0, the caller's
     * componentId, or 3.
     */
    public final int providerId;
    public final ViewModelProvider dependency1;
    public final ViewModelProvider dependency2;
    public final ViewModelProvider dependency3;
    /**
     * Typed Object because the third constructor stores a PortfolioDataSource here instead of a
     * provider. The other branches cast it back to ViewModelProvider.
     */
    public final Object dependency4;

    /**
     * Always id 0. The fourth dependency is taken from ClockModule.clockFactory instead of from a
     * parameter.
     */
    public ComponentProvider(ApplicationContextFactory contextFactory, ViewModelProvider viewModelProvider, SchedulerConfigFactory configFactory) {
        this.providerId = 0;
        ClockFactory clockFactory = ClockModule.clockFactory;
        this.dependency1 = contextFactory;
        this.dependency2 = viewModelProvider;
        this.dependency3 = configFactory;
        this.dependency4 = clockFactory;
    }

    /**
     * componentId should be 1 or 2. A 0 would route to the scheduler branch, and 3 or more to the
     * default branch, which casts dependency4 to PortfolioDataSource.
     */
    public ComponentProvider(ViewModelProvider viewModelProvider, ViewModelProvider chatRepositoryProvider, ViewModelProvider databaseProvider, ViewModelProvider keySpecResolverProvider, int componentId) {
        this.providerId = componentId;
        this.dependency1 = viewModelProvider;
        this.dependency2 = chatRepositoryProvider;
        this.dependency3 = databaseProvider;
        this.dependency4 = keySpecResolverProvider;
    }

    /**
     * Always id 3. The data source sits in dependency4 so that the default branch can read its
     * fields directly.
     */
    public ComponentProvider(PortfolioDataSource portfolioDataSource, ViewModelProvider savedStateHandleProvider, DelegateProvider portfolioProvider, DelegateProvider cashProvider) {
        this.providerId = 3;
        this.dependency4 = portfolioDataSource;
        this.dependency1 = savedStateHandleProvider;
        this.dependency2 = portfolioProvider;
        this.dependency3 = cashProvider;
    }

    /**
     * Each call constructs a new instance, so repeated calls do not share results.
     */
    @Override
    public final Object get() {
        switch (this.providerId) {
            case 0: {
                Context context = (Context) this.dependency1.get();
                EventRepository eventRepository = (EventRepository) this.dependency2.get();
                SchedulingConfig config = (SchedulingConfig) this.dependency3.get();
                // The time source is resolved but not passed to the scheduler.
                TimeSource timeSource = (TimeSource) ((ViewModelProvider) this.dependency4).get();
                return new JobWorkScheduler(context, eventRepository, config);
            }
            // Builds the bootstrapper from an executor, an event repository, the JobWorkScheduler
            // produced by an id-0 provider, and a sync guard.
            case 1:
                return new WorkBootstrapper((Executor) this.dependency1.get(), (EventRepository) this.dependency2.get(), (JobWorkScheduler) this.dependency3.get(), (SyncGuard) ((ViewModelProvider) this.dependency4).get());
            case 2:
                return new MainRepository((ValuesRepository) this.dependency1.get(), (SessionManager) this.dependency2.get(), (CoroutineContextHolder) this.dependency3.get(), (RemoteSource) ((ViewModelProvider) this.dependency4).get());
            default:
                // Passes dependency1 itself, not its value, to TaskManager, and takes first and
                // third from the data source without calling any provider.
                return new TaskManager(this.dependency1, (ValuesRepository) ((PortfolioDataSource) this.dependency4).first, (Application) this.dependency2.get(), (AppConfig) ((PortfolioDataSource) this.dependency4).third, (TaskRunner) this.dependency3.get());
        }
    }
}
