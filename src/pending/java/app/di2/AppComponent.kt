/*
 * Builds the app's object graph: the constructor keeps the context module and creates one
 * InstanceProvider per binding through ProviderFactory, each bound to this component. The override
 * methods build fresh objects on every call, pulling shared objects from those providers and
 * casting them to the types they need. The factory methods feed each other: createClient calls
 * createStore and createCache, createStore calls createCache, and createRegistry calls createCache
 * directly and again for its DefiUiMapper. createCache, createStore and createClient build their
 * settings-based objects from the object the dataStore provider returns.
 */
package app.di2

import adapters.CurrencyAdapter
import alerts.CreateOrEditAlertModelMapper
import android.content.Context
import android.content.pm.PackageManager
import app.home.actions.PortfolioApi
import app.holders.CurrencySettings
import app.holders.StringProvider
import app.labels.OverviewMapper
import app.portfolio.mapping.CoinMapper
import app.portfolio.mapping.MultiConverter
import app.session.UserDataSource
import clients.ApiClient
import com.google.gson.k_2
import app.mapping.AppHelper
import app.mapping.CurrencyIntentFactory
import app.mapping.FilterPortfoliosUseCase
import app.mapping.ModelMapper
import app.mapping.SessionHandler
import components.ComponentRoot
import composite.CompositeMapper
import contextmodule.ContextModule
import contextmodule.ContextModuleProviders
import converters.ValueConverter
import discover.mapper.DiscoverItemMapper
import entry.AppEntryPoint
import formatters.ValueFormatter
import formatting.CodeFormatter
import generated.ComponentMarker
import holding.StoreHolder
import inject.InstanceProvider
import io.sentry.hints.i_2
import managers.ManagedComponent
import media.ImagePicker
import network.adapter.DefiUiMapper
import pickers.PickerConfig
import portfolio.PortfolioMapper
import progress.ProgressTracker
import sessions.SessionStore
import storage.CurrencyStore
import utils.AddressUtils
import validation.InputValidator
import wiring.ProviderFactory
import wrappers.MapperWrapper

class AppComponent(
    module: ContextModule,
    val inputValidator: InputValidator,
) : AppGraph,
    AppEntryPoint,
    ComponentMarker,
    ComponentRoot,
    ManagedComponent {
    val self = this

    /**
     * Kept as a property so that providePackageManager and createAppInfo can reach the module's
     * context after construction.
     */
    val module: ContextModule = module

    // Each provider is bound to its binding index in the provider factory.
    val dataStore: InstanceProvider = ProviderFactory.create(this, 0)

    /**
     * Its object is cast to StringProvider in createClient, and any other type makes that cast
     * throw.
     */
    val preferences: InstanceProvider = ProviderFactory.create(this, 1)

    /**
     * createSerializer and createConverter cast this provider's object to k_2, so it must return
     * that type.
     */
    val gson: InstanceProvider = ProviderFactory.create(this, 2)

    val clientFactory: InstanceProvider = ProviderFactory.create(this, 3)

    val jsonReader: InstanceProvider = ProviderFactory.create(this, 4)

    val serviceProvider: InstanceProvider = ProviderFactory.create(this, 5)

    val logger: InstanceProvider = ProviderFactory.create(this, 6)

    val analytics: InstanceProvider = ProviderFactory.create(this, 8)

    val httpCache: InstanceProvider = ProviderFactory.create(this, 7)

    val tokenStore: InstanceProvider = ProviderFactory.create(this, 10)

    val cryptoHelper: InstanceProvider = ProviderFactory.create(this, 9)

    val eventBus: InstanceProvider = ProviderFactory.create(this, 12)

    val sessionManager: InstanceProvider = ProviderFactory.create(this, 11)

    val crashReporter: InstanceProvider = ProviderFactory.create(this, 14)

    val featureFlags: InstanceProvider = ProviderFactory.create(this, 13)

    val notificationHelper: InstanceProvider = ProviderFactory.create(this, 17)

    val locationTracker: InstanceProvider = ProviderFactory.create(this, 16)

    val imageLoader: InstanceProvider = ProviderFactory.create(this, 15)

    val syncScheduler: InstanceProvider = ProviderFactory.create(this, 18)

    val mediaPlayer: InstanceProvider = ProviderFactory.create(this, 19)

    companion object {
        // Static accessor that returns the given component's own serviceProvider field, with no
        // new provider created.
        fun getServiceProvider(instance: AppComponent): InstanceProvider =
            instance.serviceProvider

        // Reads the context from the module at call time, so it works only once the module holds a
        // context.
        fun providePackageManager(instance: AppComponent): PackageManager {
            val context: Context? = instance.module.context
            // A null context fails here with this message instead of returning null.
            if (context == null) throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            return context.packageManager
        }

        // Needs no component state: every call builds a new PortfolioMapper from newly made
        // collaborators, two of them separate CoinMapper instances.
        fun createPortfolioMapper(): PortfolioMapper =
            PortfolioMapper(
                ValueConverter(),
                MultiConverter(12), 
                ValueConverter(),
                MapperWrapper(CoinMapper()),
                FilterPortfoliosUseCase(),
                CurrencyIntentFactory(),
                DiscoverItemMapper(),
                AddressUtils(),
                CoinMapper()
            )
    }

    /**
     * Each call builds two separate OverviewMapper objects through createCache, one for the picker
     * and one inside the DefiUiMapper, and reads the dataStore provider twice.
     */
    override fun createRegistry(): ImagePicker {
        return ImagePicker(
            PickerConfig(
                AppHelper(6)
            ),
            createCache(),
            dataStore.get() as CurrencySettings,
            DefiUiMapper(createCache(), InputValidator(19), dataStore.get() as CurrencySettings),
            i_2()
        )
    }

    /**
     * The gson provider's object is cast once and passed first, followed by a PortfolioMapper
     * built entirely from new objects.
     */
    override fun createSerializer(): ImagePicker {
        val gson = gson.get() as k_2
        return ImagePicker(
            gson, PortfolioMapper(
                SessionHandler(), CodeFormatter(23),
                ModelMapper(), AppHelper(24),
                CreateOrEditAlertModelMapper(
                    ProgressTracker(), SessionHandler()
                ),
                CompositeMapper(0, InputValidator(24), SessionHandler()),
                SessionStore(23), CurrencyIntentFactory(), FilterPortfoliosUseCase()
            ), ValueFormatter(), i_2(), InputValidator(23)
        )
    }

    /**
     * The base for createStore and createClient: wraps the dataStore provider's CurrencySettings
     * in a new OverviewMapper on every call.
     */
    override fun createCache(): OverviewMapper {
        return OverviewMapper(dataStore.get() as CurrencySettings, 8)
    }

    /**
     * Gives the market API the same k_2 object that the gson provider hands out to
     * createSerializer.
     */
    override fun createConverter(): PortfolioApi {
        val gson = gson.get() as k_2
        return PortfolioApi(gson, 0)
    }

    /**
     * Wraps the context obtained from the module through ContextModuleProviders in a new
     * UserDataSource.
     */
    override fun createAppInfo(): UserDataSource =
        UserDataSource(
            ContextModuleProviders.provideContext(module)
        )

    /**
     * Builds two OverviewMapper objects directly and a third one inside createStore, which means
     * three createCache calls per client.
     */
    override fun createClient(): ApiClient {
        return ApiClient(
            CurrencyAdapter(createCache(), dataStore.get() as CurrencySettings, 1), StoreHolder(createStore()),
            AddressUtils(), createCache(), CurrencyIntentFactory(),
            ValueConverter(), preferences.get() as StringProvider
        )
    }

    /**
     * Pairs the dataStore settings with a new OverviewMapper, so every store gets its own cache
     * object.
     */
    override fun createStore(): CurrencyStore =
        CurrencyStore(dataStore.get() as CurrencySettings, createCache())
}
