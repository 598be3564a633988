/*
 * Returns one dependency chosen by a numeric slot fixed at construction: get() switches on
 * providerId and either calls a static factory, forwards to a provider held by the component, or
 * assembles a fresh object graph from new helper objects and component dependencies. Nothing is
 * cached here, so every get() call runs its branch again and builds new objects where the branch
 * constructs them. Many branches read Gson from component.gsonProvider, while slot 16 uses
 * exposeGsonProvider. Ids outside 0 to 19 fall through to the else branch and throw AssertionError
 * carrying the id.
 */
package app.di2

import address.AddressUtils
import adapters.ListenerAdapter
import app.analytics2.AnalyticsRepository
import app.callbacks2.CoinItemClickListener
import app.chart2.ChartLabelMapper
import app.chart2.ChartValueFormatter
import app.chart2.StackedChartMapper
import app.defi.repository.DefiRepository
import app.delegate.TaggedDelegate
import app.gson.GsonModule
import app.holders.DispatcherProvider
import app.holders.LinkItemViewHolder
import app.holders.StringProvider
import app.labels.OverviewMapper
import app.mapping.AppHelper
import app.mapping.CurrencyIntentFactory
import app.mapping.ModelMapper
import app.mapping.SessionHandler
import app.market.DefiCoinMapper
import app.modules.AppModule
import app.nft.NftStatsRepository
import app.portfolio.mapping.MultiConverter
import app.portfolio2.PortfolioCache
import binding.ItemBinder
import coins.CoinConfigsProvider
import com.fenmetix.crypto.models.UserSettings
import com.facebook.login.O_2
import currency.CurrencyConverter
import defi.DefiTotalCalculator
import dto.ChainNode
import dto.DefiDtoMapper
import dto.FragmentHost
import inject.InstanceProvider
import io.realm.Realm
import io.sentry.l1_2
import json.JsonParser
import json.JsonTypeAdapter
import models.ModelFactory
import network.adapter.DefiUiMapper
import parsers.ParsedValueMapper
import parsing.DoubleParser
import pricing.PriceFormatter
import progress.ProgressTracker
import results.ResultMapper
import session.SessionStore
import usergoal.LorreVikRepository
import validation.CurrencyFormatter
import validation.InputValidator
import wallet.auth.AuthSignWalletRepository
import wallets.MultiWalletRepository
import widgets.WidgetResourceProvider

class SwitchingProvider : InstanceProvider {

    /**
     * Source of the context, Gson, currency settings and the other providers that the branches
     * read.
     */
    val component: AppComponent
    /**
     * Selects the branch taken in get(); it cannot change after construction.
     */
    val providerId: Int

    constructor(component: AppComponent, providerId: Int) : super() {
        this.component = component
        this.providerId = providerId
    }

    override fun get(): Any {
        return when (providerId) {
            0 -> {
                val settings = UserSettings.get()
                settings
            }
            1 -> {
                // applicationContext may be null; the branch then throws NullPointerException with
                // this message instead of building a StringProvider around null. Slot 4 repeats
                // the same check.
                val context = component.contextModule.applicationContext
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                StringProvider(context)
            }
            2 -> {
                GsonModule.provideCustomGson()
            }
            3 -> {
                // Slot 3 combines the component's Gson and config registry with parsing and
                // conversion helpers created anew on each call.
                val gson = component.gsonProvider.get()
                val registry = AppComponent.configRegistry()
                PortfolioCache(
                    gson,
                    registry,
                    MultiConverter(JsonTypeAdapter(12)),
                    DoubleParser(JsonParser()),
                    CoinConfigsProvider(),
                    JsonParser(),
                    AddressUtils()
                )
            }
            4 -> {
                val context = component.contextModule.applicationContext
                    ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
                LinkItemViewHolder(context)
            }
            5 -> {
                DispatcherProvider()
            }
            6 -> {
                // Realm.getDefaultInstance opens a Realm reference on the calling thread at each
                // call; Realm requires every such instance to be closed, here by whoever receives
                // it.
                val defaultInstance = Realm.getDefaultInstance()
                defaultInstance
            }
            7 -> {
                // Slots 7, 9, 11, 13 and 15 only forward to a provider on the component, so the
                // type returned and any sharing are decided there.
                component.walletRepositoryProvider.get()
            }
            8 -> {
                val gson = component.gsonProvider.get()
                AuthSignWalletRepository(gson, ModelMapper(), AppHelper(26))
            }
            9 -> {
                component.defiRepositoryProvider.get()
            }
            10 -> {
                val gson = component.gsonProvider.get()
                val packageManager = AppComponent.packageManager(component)
                // Slot 10 asks currencySettingsProvider for settings three times and calls
                // currencyConverter twice; unless those are scoped in the component, the
                // validator, formatter and coin mapper each receive their own instance.
                val currencySettings = component.currencySettingsProvider.get()
                val currencyFormatter = CurrencyFormatter(component.currencySettingsProvider.get(), 0)
                val inputValidator =
                    InputValidator(currencySettings, currencyFormatter, component.currencyConverter())
                val registry = AppComponent.configRegistry()
                val coinMapper = DefiCoinMapper(
                    component.stringProviderProvider.get(),
                    component.currencySettingsProvider.get(),
                    component.currencyConverter()
                )
                // The coin mapper feeds the DTO mapper, which together with the validator,
                // registry and package manager makes up the DefiRepository.
                val dtoMapper = DefiDtoMapper(27, coinMapper, SessionHandler())
                DefiRepository(gson, packageManager, inputValidator, registry, dtoMapper, SessionStore(21))
            }
            11 -> {
                component.lorreVikRepositoryProvider.get()
            }
            12 -> {
                val gson = component.gsonProvider.get()
                // Slot 12 calls component.imagePicker() twice, once for the host and once for the
                // repository, so they share an instance only if the component returns the same
                // one.
                val host = FragmentHost(
                    ResultMapper(19),
                    ModelFactory(),
                    component.imagePicker(),
                    ParsedValueMapper(JsonParser(), 12),
                    14
                )
                LorreVikRepository(gson, host, component.imagePicker())
            }
            13 -> {
                component.defiTotalCalculatorProvider.get()
            }
            14 -> {
                val gson = component.gsonProvider.get()
                // Slot 14 nests its collaborators: the intent factory is wrapped in a
                // TaggedDelegate, placed in a ChainNode, and that node is wrapped in a second
                // TaggedDelegate before reaching DefiTotalCalculator.
                val intentDelegate = TaggedDelegate(CurrencyIntentFactory(), 14)
                val chainNode = ChainNode(intentDelegate, AppModule(6), DefiUiMapper(SessionHandler()))
                DefiTotalCalculator(gson, TaggedDelegate(chainNode, 15))
            }
            15 -> {
                component.analyticsRepositoryProvider.get()
            }
            16 -> {
                // Slot 16 builds the coin mapper and the thirteen arguments of OverviewMapper,
                // then returns an AnalyticsRepository over them and this Gson.
                val gson = component.exposeGsonProvider.get()
                val coinMapper = DefiCoinMapper(SessionStore(28), CurrencyIntentFactory(), io.sentry.hints.i_2(), 20)

                val loginIntentFactory = CurrencyIntentFactory()
                val loginSettings = component.currencySettingsProvider.get()
                // Fields are assigned after construction, before the object is handed to
                // OverviewMapper.
                val loginHolder = O_2()
                loginHolder.a_4 = loginIntentFactory
                loginHolder.b = loginSettings

                val sentryHolder = l1_2(CurrencyIntentFactory(), component.currencySettingsProvider.get())
                val priceFormatter = PriceFormatter(component.currencySettingsProvider.get(), 1)
                val converterFive = CurrencyConverter(component.currencySettingsProvider.get(), 5)
                val walletRepository = MultiWalletRepository(
                    StackedChartMapper(component.currencyConverter(), component.currencySettingsProvider.get(), 0),
                    CurrencyIntentFactory(),
                    io.sentry.hints.i_2(),
                    18
                )
                // A second StackedChartMapper with the same arguments as the one inside
                // walletRepository; the two are separate objects.
                val chartMapper =
                    StackedChartMapper(component.currencyConverter(), component.currencySettingsProvider.get(), 0)
                val resultHolder = io.sentry.util.m_2(ResultMapper(28), 3)
                val converterFour = CurrencyConverter(component.currencySettingsProvider.get(), 4)
                val currencyFormatter = CurrencyFormatter(component.currencySettingsProvider.get(), 1)
                val labelMapper = ChartLabelMapper(
                    ChartValueFormatter(component.currencySettingsProvider.get()),
                    component.currencySettingsProvider.get()
                )
                val itemBinder = ItemBinder(
                    ListenerAdapter(CoinItemClickListener(component.currencySettingsProvider.get(), 5), 14),
                    11
                )

                val widgetSettings = component.currencySettingsProvider.get()
                val widgetIntentFactory = CurrencyIntentFactory()
                // Like loginHolder, widgetResources receives its settings and intent factory by
                // field assignment rather than through its constructor.
                val widgetResources = WidgetResourceProvider()
                widgetResources.currencySettings = widgetSettings
                widgetResources.intentFactory = widgetIntentFactory

                val messagingIntentFactory = CurrencyIntentFactory()
                val messagingHint = io.sentry.hints.i_2()
                val doubleParser = DoubleParser(JsonParser())
                val stringProvider = component.stringProviderProvider.get()
                // Assembled from the inside out: updateHolder gets its parser and strings, is
                // wrapped with a ProgressTracker into progressHolder, which then goes into
                // messagingHolder.
                val updateHolder = com.google.android.play.core.appupdate.l()
                updateHolder.a_4 = doubleParser
                updateHolder.b = stringProvider
                val progressHolder = l1_2(2, updateHolder, ProgressTracker())
                val messagingHolder = com.google.firebase.messaging.m_2(
                    messagingIntentFactory,
                    messagingHint,
                    progressHolder,
                    SessionStore(28)
                )

                val overviewMapper = OverviewMapper(
                    loginHolder,
                    sentryHolder,
                    priceFormatter,
                    converterFive,
                    walletRepository,
                    chartMapper,
                    resultHolder,
                    converterFour,
                    currencyFormatter,
                    labelMapper,
                    itemBinder,
                    widgetResources,
                    messagingHolder
                )
                AnalyticsRepository(gson, coinMapper, overviewMapper)
            }
            17 -> {
                // Slot 17 calls the factory on every get(), whereas slot 19 returns
                // GsonModule.gsonWithExposeParser.value.
                GsonModule.provideCustomGsonWithExposeParser()
            }
            18 -> {
                NftStatsRepository(component.gsonProvider.get())
            }
            19 -> {
                GsonModule.gsonWithExposeParser.value
            }
            else -> throw AssertionError(providerId)
        }
    }
}
