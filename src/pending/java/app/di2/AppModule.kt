/*
 * Builds objects from the providers of an AppComponent: instance methods construct formatters,
 * mappers, repositories and converters, and static companion functions either build larger graphs
 * from a given module or inject fields into screens, an editor and a widget view model. Every
 * factory constructs new objects with constructor calls on each invocation, while shared inputs
 * such as Gson, string resources, currency and locale settings come from the component's providers
 * through get(). Injectors call the module's own instance factories, so an injected field is
 * exactly what the matching instance method returns. The class also holds 164 ServiceFactory
 * fields, each given the component, this module and its own index.
 */
package app.di2

import adapters.SelectionAdapter
import address.AddressUtils
import alerts.CreateOrEditAlertModelMapper
import alerts.FragmentHost
import alerts.SearchHistoryStore
import amounts.AmountValidator
import analytics.AnalyticsProvider
import androidx.appcompat.widget.n1
import binding.BindingFactory
import cache.EmptyCache
import cart.ProductCartView
import coins.CoinProvider
import coins.CoinSource
import com.facebook.login.O_2
import config.ConfigProvider
import converters.DataConverter
import portfolio.currency.CurrencyConfig
import currencylabels.CurrencyLabelFormatter
import currencymapping.CurrencyMapper
import app.delegate.TaggedDelegate
import editor.AlertEditor
import factories.AdapterFactory
import factories.ViewFactory
import formatting.CoinFormatter
import formatting.PortfolioItemMapper
import home.HomeScreen
import hosting.ComponentHost
import identity.IdentityMapper
import intents.CurrencyIntentHelper
import jsonparsing.GsonParser
import labels.LabelFormatter
import app.labels2.LabelProvider
import labels.PriceLabelFormatter
import lifecycle.ComponentLifecycle
import locale.LocalizedFormatter
import mappers.DefaultMapper
import mappers.EmptyMapper
import mappers.IndexedMapper
import markdown.MarkdownParserConfig
import models.ModelProvider
import modules.ProxyFactory
import network.ApiInterceptor
import parsing.ResponseParser
import portfolio.PortfolioDataSource
import preferences.PreferencesScreen
import pricing.CurrencyFormatter
import repository.AlertRepository
import repository.RepositoryFactory
import responses.ResponseMapper
import selection.SelectionType
import serialization.GsonSerializer
import storage.JsonConverter
import strings.StringFormatter
import text.TextFormatter
import tracking.Analytics
import util.DateFormatter
import util.TimeFormatter
import util.TimeSource
import util.ValueFormatter
import validation.InputValidator
import wallet.FennoLiaRepository
import widgets.BaseWidgetViewModel

/**
 * Implements ComponentHost and ComponentLifecycle, and passes itself into every ServiceFactory
 * field while it is still being constructed, so those factories receive a module whose later
 * fields may not yet be initialized. The component is a public JVM field because the companion
 * functions reach it as module.component. Instance factories take no arguments; everything they
 * need comes from component or from other instance factories.
 */
class AppModule(
    @JvmField val component: AppComponent,
    options: ModuleOptions,
) : ComponentHost, ComponentLifecycle {
    // Each provider resolves its binding through the index it is created with.
    @JvmField val provider0 = ServiceFactory<Any>(component, this, 0)
    /**
     * For every provider field from provider0 to provider163 the name suffix equals the index
     * argument; inside this class the index is the only argument that differs between them, so
     * adding or reordering fields must keep suffix and index in step.
     */
    @JvmField val provider1 = ServiceFactory<Any>(component, this, 1)
    @JvmField val provider2 = ServiceFactory<Any>(component, this, 2)
    @JvmField val provider3 = ServiceFactory<Any>(component, this, 3)
    @JvmField val provider4 = ServiceFactory<Any>(component, this, 4)
    @JvmField val provider5 = ServiceFactory<Any>(component, this, 5)
    @JvmField val provider6 = ServiceFactory<Any>(component, this, 6)
    @JvmField val provider7 = ServiceFactory<Any>(component, this, 7)
    @JvmField val provider8 = ServiceFactory<Any>(component, this, 8)
    @JvmField val provider9 = ServiceFactory<Any>(component, this, 9)
    @JvmField val provider10 = ServiceFactory<Any>(component, this, 10)
    @JvmField val provider11 = ServiceFactory<Any>(component, this, 11)
    @JvmField val provider12 = ServiceFactory<Any>(component, this, 12)
    @JvmField val provider13 = ServiceFactory<Any>(component, this, 13)
    @JvmField val provider14 = ServiceFactory<Any>(component, this, 14)
    @JvmField val provider15 = ServiceFactory<Any>(component, this, 15)
    @JvmField val provider16 = ServiceFactory<Any>(component, this, 16)
    @JvmField val provider17 = ServiceFactory<Any>(component, this, 17)
    @JvmField val provider18 = ServiceFactory<Any>(component, this, 18)
    @JvmField val provider19 = ServiceFactory<Any>(component, this, 19)
    @JvmField val provider20 = ServiceFactory<Any>(component, this, 20)
    @JvmField val provider21 = ServiceFactory<Any>(component, this, 21)
    @JvmField val provider22 = ServiceFactory<Any>(component, this, 22)
    @JvmField val provider23 = ServiceFactory<Any>(component, this, 23)
    @JvmField val provider24 = ServiceFactory<Any>(component, this, 24)
    @JvmField val provider25 = ServiceFactory<Any>(component, this, 25)
    @JvmField val provider26 = ServiceFactory<Any>(component, this, 26)
    @JvmField val provider27 = ServiceFactory<Any>(component, this, 27)
    @JvmField val provider28 = ServiceFactory<Any>(component, this, 28)
    @JvmField val provider29 = ServiceFactory<Any>(component, this, 29)
    @JvmField val provider30 = ServiceFactory<Any>(component, this, 30)
    @JvmField val provider31 = ServiceFactory<Any>(component, this, 31)
    @JvmField val provider32 = ServiceFactory<Any>(component, this, 32)
    @JvmField val provider33 = ServiceFactory<Any>(component, this, 33)
    @JvmField val provider34 = ServiceFactory<Any>(component, this, 34)
    @JvmField val provider35 = ServiceFactory<Any>(component, this, 35)
    @JvmField val provider36 = ServiceFactory<Any>(component, this, 36)
    @JvmField val provider37 = ServiceFactory<Any>(component, this, 37)
    @JvmField val provider38 = ServiceFactory<Any>(component, this, 38)
    @JvmField val provider39 = ServiceFactory<Any>(component, this, 39)
    @JvmField val provider40 = ServiceFactory<Any>(component, this, 40)
    @JvmField val provider41 = ServiceFactory<Any>(component, this, 41)
    @JvmField val provider42 = ServiceFactory<Any>(component, this, 42)
    @JvmField val provider43 = ServiceFactory<Any>(component, this, 43)
    @JvmField val provider44 = ServiceFactory<Any>(component, this, 44)
    @JvmField val provider45 = ServiceFactory<Any>(component, this, 45)
    @JvmField val provider46 = ServiceFactory<Any>(component, this, 46)
    @JvmField val provider47 = ServiceFactory<Any>(component, this, 47)
    @JvmField val provider48 = ServiceFactory<Any>(component, this, 48)
    @JvmField val provider49 = ServiceFactory<Any>(component, this, 49)
    @JvmField val provider50 = ServiceFactory<Any>(component, this, 50)
    @JvmField val provider51 = ServiceFactory<Any>(component, this, 51)
    @JvmField val provider52 = ServiceFactory<Any>(component, this, 52)
    @JvmField val provider53 = ServiceFactory<Any>(component, this, 53)
    @JvmField val provider54 = ServiceFactory<Any>(component, this, 54)
    @JvmField val provider55 = ServiceFactory<Any>(component, this, 55)
    @JvmField val provider56 = ServiceFactory<Any>(component, this, 56)
    @JvmField val provider57 = ServiceFactory<Any>(component, this, 57)
    @JvmField val provider58 = ServiceFactory<Any>(component, this, 58)
    @JvmField val provider59 = ServiceFactory<Any>(component, this, 59)
    @JvmField val provider60 = ServiceFactory<Any>(component, this, 60)
    @JvmField val provider61 = ServiceFactory<Any>(component, this, 61)
    @JvmField val provider62 = ServiceFactory<Any>(component, this, 62)
    @JvmField val provider63 = ServiceFactory<Any>(component, this, 63)
    @JvmField val provider64 = ServiceFactory<Any>(component, this, 64)
    @JvmField val provider65 = ServiceFactory<Any>(component, this, 65)
    @JvmField val provider66 = ServiceFactory<Any>(component, this, 66)
    @JvmField val provider67 = ServiceFactory<Any>(component, this, 67)
    @JvmField val provider68 = ServiceFactory<Any>(component, this, 68)
    @JvmField val provider69 = ServiceFactory<Any>(component, this, 69)
    @JvmField val provider70 = ServiceFactory<Any>(component, this, 70)
    @JvmField val provider71 = ServiceFactory<Any>(component, this, 71)
    @JvmField val provider72 = ServiceFactory<Any>(component, this, 72)
    @JvmField val provider73 = ServiceFactory<Any>(component, this, 73)
    @JvmField val provider74 = ServiceFactory<Any>(component, this, 74)
    @JvmField val provider75 = ServiceFactory<Any>(component, this, 75)
    @JvmField val provider76 = ServiceFactory<Any>(component, this, 76)
    @JvmField val provider77 = ServiceFactory<Any>(component, this, 77)
    @JvmField val provider78 = ServiceFactory<Any>(component, this, 78)
    @JvmField val provider79 = ServiceFactory<Any>(component, this, 79)
    @JvmField val provider80 = ServiceFactory<Any>(component, this, 80)
    @JvmField val provider81 = ServiceFactory<Any>(component, this, 81)
    @JvmField val provider82 = ServiceFactory<Any>(component, this, 82)
    @JvmField val provider83 = ServiceFactory<Any>(component, this, 83)
    @JvmField val provider84 = ServiceFactory<Any>(component, this, 84)
    @JvmField val provider85 = ServiceFactory<Any>(component, this, 85)
    @JvmField val provider86 = ServiceFactory<Any>(component, this, 86)
    @JvmField val provider87 = ServiceFactory<Any>(component, this, 87)
    @JvmField val provider88 = ServiceFactory<Any>(component, this, 88)
    @JvmField val provider89 = ServiceFactory<Any>(component, this, 89)
    @JvmField val provider90 = ServiceFactory<Any>(component, this, 90)
    @JvmField val provider91 = ServiceFactory<Any>(component, this, 91)
    @JvmField val provider92 = ServiceFactory<Any>(component, this, 92)
    @JvmField val provider93 = ServiceFactory<Any>(component, this, 93)
    @JvmField val provider94 = ServiceFactory<Any>(component, this, 94)
    @JvmField val provider95 = ServiceFactory<Any>(component, this, 95)
    @JvmField val provider96 = ServiceFactory<Any>(component, this, 96)
    @JvmField val provider97 = ServiceFactory<Any>(component, this, 97)
    @JvmField val provider98 = ServiceFactory<Any>(component, this, 98)
    @JvmField val provider99 = ServiceFactory<Any>(component, this, 99)
    @JvmField val provider100 = ServiceFactory<Any>(component, this, 100)
    @JvmField val provider101 = ServiceFactory<Any>(component, this, 101)
    @JvmField val provider102 = ServiceFactory<Any>(component, this, 102)
    @JvmField val provider103 = ServiceFactory<Any>(component, this, 103)
    @JvmField val provider104 = ServiceFactory<Any>(component, this, 104)
    @JvmField val provider105 = ServiceFactory<Any>(component, this, 105)
    @JvmField val provider106 = ServiceFactory<Any>(component, this, 106)
    @JvmField val provider107 = ServiceFactory<Any>(component, this, 107)
    @JvmField val provider108 = ServiceFactory<Any>(component, this, 108)
    @JvmField val provider109 = ServiceFactory<Any>(component, this, 109)
    @JvmField val provider110 = ServiceFactory<Any>(component, this, 110)
    @JvmField val provider111 = ServiceFactory<Any>(component, this, 111)
    @JvmField val provider112 = ServiceFactory<Any>(component, this, 112)
    @JvmField val provider113 = ServiceFactory<Any>(component, this, 113)
    @JvmField val provider114 = ServiceFactory<Any>(component, this, 114)
    @JvmField val provider115 = ServiceFactory<Any>(component, this, 115)
    @JvmField val provider116 = ServiceFactory<Any>(component, this, 116)
    @JvmField val provider117 = ServiceFactory<Any>(component, this, 117)
    @JvmField val provider118 = ServiceFactory<Any>(component, this, 118)
    @JvmField val provider119 = ServiceFactory<Any>(component, this, 119)
    @JvmField val provider120 = ServiceFactory<Any>(component, this, 120)
    @JvmField val provider121 = ServiceFactory<Any>(component, this, 121)
    @JvmField val provider122 = ServiceFactory<Any>(component, this, 122)
    @JvmField val provider123 = ServiceFactory<Any>(component, this, 123)
    @JvmField val provider124 = ServiceFactory<Any>(component, this, 124)
    @JvmField val provider125 = ServiceFactory<Any>(component, this, 125)
    @JvmField val provider126 = ServiceFactory<Any>(component, this, 126)
    @JvmField val provider127 = ServiceFactory<Any>(component, this, 127)
    @JvmField val provider128 = ServiceFactory<Any>(component, this, 128)
    @JvmField val provider129 = ServiceFactory<Any>(component, this, 129)
    @JvmField val provider130 = ServiceFactory<Any>(component, this, 130)
    @JvmField val provider131 = ServiceFactory<Any>(component, this, 131)
    @JvmField val provider132 = ServiceFactory<Any>(component, this, 132)
    @JvmField val provider133 = ServiceFactory<Any>(component, this, 133)
    @JvmField val provider134 = ServiceFactory<Any>(component, this, 134)
    @JvmField val provider135 = ServiceFactory<Any>(component, this, 135)
    @JvmField val provider136 = ServiceFactory<Any>(component, this, 136)
    @JvmField val provider137 = ServiceFactory<Any>(component, this, 137)
    @JvmField val provider138 = ServiceFactory<Any>(component, this, 138)
    @JvmField val provider139 = ServiceFactory<Any>(component, this, 139)
    @JvmField val provider140 = ServiceFactory<Any>(component, this, 140)
    @JvmField val provider141 = ServiceFactory<Any>(component, this, 141)
    @JvmField val provider142 = ServiceFactory<Any>(component, this, 142)
    @JvmField val provider143 = ServiceFactory<Any>(component, this, 143)
    @JvmField val provider144 = ServiceFactory<Any>(component, this, 144)
    @JvmField val provider145 = ServiceFactory<Any>(component, this, 145)
    @JvmField val provider146 = ServiceFactory<Any>(component, this, 146)
    @JvmField val provider147 = ServiceFactory<Any>(component, this, 147)
    @JvmField val provider148 = ServiceFactory<Any>(component, this, 148)
    @JvmField val provider149 = ServiceFactory<Any>(component, this, 149)
    @JvmField val provider150 = ServiceFactory<Any>(component, this, 150)
    @JvmField val provider151 = ServiceFactory<Any>(component, this, 151)
    @JvmField val provider152 = ServiceFactory<Any>(component, this, 152)
    @JvmField val provider153 = ServiceFactory<Any>(component, this, 153)
    @JvmField val provider154 = ServiceFactory<Any>(component, this, 154)
    @JvmField val provider155 = ServiceFactory<Any>(component, this, 155)
    @JvmField val provider156 = ServiceFactory<Any>(component, this, 156)
    @JvmField val provider157 = ServiceFactory<Any>(component, this, 157)
    @JvmField val provider158 = ServiceFactory<Any>(component, this, 158)
    @JvmField val provider159 = ServiceFactory<Any>(component, this, 159)
    @JvmField val provider160 = ServiceFactory<Any>(component, this, 160)
    @JvmField val provider161 = ServiceFactory<Any>(component, this, 161)
    @JvmField val provider162 = ServiceFactory<Any>(component, this, 162)
    @JvmField val provider163 = ServiceFactory<Any>(component, this, 163)

    /**
     * Returns a new n1 built from seven arguments in this order: AdapterFactory(9),
     * ViewFactory(9), an EmptyCache, a LabelFormatter with 10, an AddressUtils, a
     * CurrencyLabelFormatter with 4, and a second, separate AddressUtils instance.
     * coinRepositoryFactory builds n1 from seven different arguments, so the position of each
     * argument matters and must not be swapped.
     */
    fun viewBinder(): n1 {
        return n1(
            AdapterFactory(9),
            ViewFactory(9),
            EmptyCache(),
            LabelFormatter(component.stringResourceProvider.get(), 10),
            AddressUtils(),
            CurrencyLabelFormatter(component.currencySettingsProvider.get(), 4),
            AddressUtils(),
        )
    }

    /**
     * Takes string resources from two separate get() calls, one passed directly and one wrapped in
     * a TextFormatter with 6, so a maintainer should not assume the mapper and its formatter share
     * one instance unless the provider makes them share it.
     */
    fun portfolioItemMapper(): PortfolioItemMapper {
        return PortfolioItemMapper(
            component.dataRepository(),
            component.currencySettingsProvider.get(),
            component.stringResourceProvider.get(),
            ProductCartView(12),
            TextFormatter(component.stringResourceProvider.get(), 6),
        )
    }

    /**
     * Differs from summaryLabelProvider() only in the integer passed, 6 here against 4 there.
     */
    fun detailLabelProvider(): LabelProvider {
        return LabelProvider(component.stringResourceProvider.get(), 6)
    }

    /**
     * One of five SearchHistoryStore factories here; this one passes three arguments (Gson, an
     * EmptyMapper, an AnalyticsProvider), while amountSearchHistoryStore and
     * responseSearchHistoryStore pass four, so the class has several constructors chosen by
     * argument types.
     */
    fun analyticsSearchHistoryStore(): SearchHistoryStore {
        return SearchHistoryStore(component.gsonProvider.get(), EmptyMapper(), AnalyticsProvider())
    }

    /**
     * Uses 12, while compactLabelFormatter() uses 6; labelRepositoryFactory() wraps this result,
     * so changing the number here also changes what that repository factory receives.
     */
    fun labelFormatter(): LabelFormatter {
        return LabelFormatter(component.stringResourceProvider.get(), 12)
    }

    /**
     * Passes currency settings and the constant 0; no other method in this class calls it.
     */
    fun currencyMapper(): CurrencyMapper {
        return CurrencyMapper(component.currencySettingsProvider.get(), 0)
    }

    /**
     * Uses 2; injectBaseWidgetViewModel assigns this result to the view model's textFormatter.
     */
    fun textFormatter(): TextFormatter {
        return TextFormatter(component.stringResourceProvider.get(), 2)
    }

    fun summaryLabelProvider(): LabelProvider {
        return LabelProvider(component.stringResourceProvider.get(), 4)
    }

    /**
     * Calls get() on the string resource provider twice here and a third time inside
     * labelFormatter(): the outer LabelFormatter is built from string resources plus another
     * LabelFormatter (12), a different constructor from the integer one used elsewhere.
     * injectBaseWidgetViewModel assigns the result.
     */
    fun labelRepositoryFactory(): RepositoryFactory {
        return RepositoryFactory(
            component.stringResourceProvider.get(),
            LabelFormatter(component.stringResourceProvider.get(), labelFormatter()),
        )
    }

    /**
     * Built from Gson and a new ValueFormatter rather than string resources; injectAlertEditor
     * assigns it, while the widget view model receives the label-based labelRepositoryFactory()
     * instead.
     */
    fun valueRepositoryFactory(): RepositoryFactory {
        return RepositoryFactory(component.gsonProvider.get(), ValueFormatter())
    }

    /**
     * Uses 6 and is the formatter injectHomeScreen assigns; headerStringFormatter() differs only
     * by using 3.
     */
    fun stringFormatter(): StringFormatter {
        return StringFormatter(component.stringResourceProvider.get(), 6)
    }

    /**
     * Uses 6 against the 12 of labelFormatter(); injectHomeScreen assigns this one, not
     * labelFormatter().
     */
    fun compactLabelFormatter(): LabelFormatter {
        return LabelFormatter(component.stringResourceProvider.get(), 6)
    }

    /**
     * Gson from the provider plus the constant 3; jsonConverter() has the same shape with 2.
     */
    fun gsonParser(): GsonParser {
        return GsonParser(component.gsonProvider.get(), 3)
    }

    /**
     * Built with a no-argument constructor and then two property assignments, so both
     * stringResource and labelFormatter must be set before the mapper is returned; the two values
     * come from separate get() calls, and the LabelFormatter is created with 0. injectAlertEditor
     * assigns the result.
     */
    fun createOrEditAlertModelMapper(): CreateOrEditAlertModelMapper {
        val stringResource = component.stringResourceProvider.get()
        val labelStringResource = component.stringResourceProvider.get()
        val labelFormatter = LabelFormatter(labelStringResource, 0)
        val mapper = CreateOrEditAlertModelMapper()
        mapper.stringResource = stringResource
        mapper.labelFormatter = labelFormatter
        return mapper
    }

    /**
     * Same as stringFormatter() except for the integer 3.
     */
    fun headerStringFormatter(): StringFormatter {
        return StringFormatter(component.stringResourceProvider.get(), 3)
    }

    /**
     * Gson plus the constant 2; gsonSerializer in the companion has the same shape.
     */
    fun jsonConverter(): JsonConverter {
        return JsonConverter(component.gsonProvider.get(), 2)
    }

    /**
     * Built from string resources, currency settings and the data repository. Compare
     * gsonFennoLiaRepository(), which uses a different constructor.
     */
    fun fennoLiaRepository(): FennoLiaRepository {
        return FennoLiaRepository(
            component.stringResourceProvider.get(),
            component.currencySettingsProvider.get(),
            component.dataRepository(),
        )
    }

    /**
     * Takes no string resources or data repository, unlike fennoLiaRepository(). It only needs
     * Gson, a tagged mapper and an interceptor that shares the Gson provider.
     */
    fun gsonFennoLiaRepository(): FennoLiaRepository {
        // Gson is requested twice through separate get() calls, once for the repository itself and
        // once for the ApiInterceptor; the delegate wraps IndexedMapper(3) with the tag value 19.
        return FennoLiaRepository(
            component.gsonProvider.get(),
            TaggedDelegate(IndexedMapper(3), 19),
            ApiInterceptor(DefaultMapper(), component.gsonProvider.get()),
        )
    }

    /**
     * Functions here are JvmStatic, so Java callers reach them as static methods of AppModule;
     * those that need dependencies take the module as a parameter and read module.component
     * instead of using an instance receiver.
     */
    companion object {
        @JvmStatic
        fun createAnalytics(): Analytics {
            // Needs no module; each call creates a new Analytics over a new AnalyticsProvider.
            return Analytics(AnalyticsProvider())
        }

        @JvmStatic
        fun selectionType(module: AppModule): SelectionType {
            // Builds SelectionType from a CoinProvider, a value from
            // com.google.android.play.core.appupdate.l made from IndexedMapper(9) and a
            // DefaultMapper, and an EmptyCache; portfolioDataSource builds its own SelectionType
            // from a TextFormatter and two EmptyCache objects instead.
            return SelectionType(
                CoinProvider(),
                com.google.android.play.core.appupdate.l(IndexedMapper(9), DefaultMapper()),
                EmptyCache(),
            )
        }

        @JvmStatic
        fun gsonSerializer(module: AppModule): GsonSerializer {
            // Gson from the module's component plus the constant 2.
            return GsonSerializer(module.component.gsonProvider.get(), 2)
        }

        @JvmStatic
        fun portfolioDataSource(module: AppModule): PortfolioDataSource {
            // Nests a SelectionType (TextFormatter with 7 and two EmptyCache objects) inside a
            // SelectionAdapter, and passes that adapter last after Gson and a ResponseParser over
            // a DefaultMapper.
            return PortfolioDataSource(
                module.component.gsonProvider.get(),
                ResponseParser(DefaultMapper()),
                SelectionAdapter(
                    SelectionType(
                        TextFormatter(module.component.stringResourceProvider.get(), 7),
                        EmptyCache(),
                        EmptyCache(),
                    )
                ),
            )
        }

        @JvmStatic
        fun localizedDataConverter(module: AppModule): DataConverter {
            val appComponent = module.component
            // Locale settings and string resources are each requested twice: once inside
            // LocalizedFormatter and once as direct FragmentHost arguments; InputValidator uses
            // 12. labelDataConverter builds DataConverter from string resources and a
            // LabelFormatter instead of Gson.
            return DataConverter(
                appComponent.gsonProvider.get(),
                FragmentHost(
                    InputValidator(12),
                    LocalizedFormatter(
                        appComponent.localeSettingsProvider.get(),
                        appComponent.stringResourceProvider.get(),
                    ),
                    appComponent.stringResourceProvider.get(),
                    appComponent.localeSettingsProvider.get(),
                ),
            )
        }

        @JvmStatic
        fun markdownParserConfig(module: AppModule): MarkdownParserConfig {
            // Creates a new TimeSource on each call and passes 16; nothing is read from the
            // module.
            return MarkdownParserConfig(TimeSource(), 16)
        }

        @JvmStatic
        fun currencyConfig(module: AppModule): CurrencyConfig {
            // Currency settings are fetched twice, once for CurrencyConfig and once for the
            // CurrencyFormatter built with 0.
            return CurrencyConfig(
                module.component.currencySettingsProvider.get(),
                CurrencyFormatter(module.component.currencySettingsProvider.get(), 0),
            )
        }

        @JvmStatic
        fun labelDataConverter(module: AppModule): DataConverter {
            val appComponent = module.component
            // LabelFormatter here is created with 2, unlike the 0, 6, 10 and 12 used by other
            // factories in this class.
            return DataConverter(
                appComponent.stringResourceProvider.get(),
                LabelFormatter(appComponent.stringResourceProvider.get(), 2),
            )
        }

        @JvmStatic
        fun injectBaseWidgetViewModel(module: AppModule, viewModel: BaseWidgetViewModel) {
            // Each call sets both fields to newly built objects, so injecting the same view model
            // twice replaces the earlier repository factory and formatter rather than reusing
            // them.
            viewModel.repositoryFactory = module.labelRepositoryFactory()
            viewModel.textFormatter = module.textFormatter()
        }

        @JvmStatic
        fun injectPreferencesScreen(module: AppModule, screen: PreferencesScreen) {
            val appComponent = module.component
            // userManager comes from the static AppComponent.userManager(appComponent) call rather
            // than a provider field; the other two fields come from get() on the component's
            // providers.
            screen.appSettings = appComponent.appSettingsProvider.get()
            screen.userSession = appComponent.userSessionProvider.get()
            screen.userManager = AppComponent.userManager(appComponent)
        }

        @JvmStatic
        fun injectHomeScreen(module: AppModule, screen: HomeScreen) {
            val appComponent = module.component
            // Sets nine fields in sequence; if any get() or factory call throws, the fields
            // already assigned stay set and the rest keep their previous values. The app context
            // comes from ProxyFactory.provide over the component's applicationModule.
            screen.appContext = ProxyFactory.provide(appComponent.applicationModule)
            screen.userSession = appComponent.userSessionProvider.get()
            // Uses the Gson-based repository variant, not fennoLiaRepository(). The two
            // variants take different constructor arguments.
            screen.fennoLiaRepository = module.gsonFennoLiaRepository()
            screen.preferenceStore = appComponent.preferenceStoreProvider.get()
            screen.eventTracker = appComponent.eventTracker()
            screen.appSettings = appComponent.appSettingsProvider.get()
            screen.stringFormatter = module.stringFormatter()
            screen.labelFormatter = module.compactLabelFormatter()
            screen.userManager = AppComponent.userManager(appComponent)
        }

        @JvmStatic
        fun injectAlertEditor(module: AppModule, editor: AlertEditor) {
            // The repository factory is the Gson and ValueFormatter variant, and the mapper
            // arrives with both of its properties already set by createOrEditAlertModelMapper().
            editor.repositoryFactory = module.valueRepositoryFactory()
            editor.modelMapper = module.createOrEditAlertModelMapper()
            editor.appSettings = module.component.appSettingsProvider.get()
        }

        @JvmStatic
        fun amountSearchHistoryStore(module: AppModule): SearchHistoryStore {
            val appComponent = module.component
            return SearchHistoryStore(
                appComponent.gsonProvider.get(),
                CurrencyFormatter(appComponent.currencySettingsProvider.get(), 3),
                AlertRepository(
                    AmountValidator(
                        appComponent.dataRepository(),
                        InputValidator(19),
                        appComponent.currencySettingsProvider.get(),
                    ),
                    15,
                ),
                StringFormatter(appComponent.stringResourceProvider.get(), 1),
            )
        }

        @JvmStatic
        fun currencySearchHistoryStore(module: AppModule): SearchHistoryStore {
            val appComponent = module.component
            val gson = appComponent.gsonProvider.get()
            val currencySettings = appComponent.currencySettingsProvider.get()
            val currencyFormatter = CurrencyFormatter(currencySettings, 4)
            val modelCurrencySettings = appComponent.currencySettingsProvider.get()
            val identityMapper = IdentityMapper(26)
            val currencyModel = O_2()
            currencyModel.a_4 = modelCurrencySettings
            currencyModel.b = identityMapper
            return SearchHistoryStore(gson, currencyFormatter, currencyModel)
        }

        @JvmStatic
        fun coinRepositoryFactory(module: AppModule): RepositoryFactory {
            val appComponent = module.component
            return RepositoryFactory(
                appComponent.gsonProvider.get(),
                n1(
                    ResponseParser(CoinFormatter(CoinSource(), appComponent.currencySettingsProvider.get(), 1)),
                    CurrencyFormatter(appComponent.currencySettingsProvider.get(), 8),
                    BindingFactory(ViewFactory(12)),
                    CurrencyFormatter(appComponent.currencySettingsProvider.get(), 9),
                    CoinFormatter(CoinSource(), appComponent.currencySettingsProvider.get(), 0),
                    AdapterFactory(12),
                    CurrencyIntentHelper(DateFormatter()),
                ),
            )
        }

        @JvmStatic
        fun currencyMessageModel(module: AppModule): com.google.firebase.messaging.m_2 {
            val dateFormatter = DateFormatter()
            val timeFormatter = TimeFormatter()
            val appComponent = module.component
            val currencySettings = appComponent.currencySettingsProvider.get()
            val priceLabelFormatter = PriceLabelFormatter(currencySettings, 0)
            val modelCurrencySettings = appComponent.currencySettingsProvider.get()
            val messageModel = com.google.firebase.messaging.m_2()
            messageModel.a = dateFormatter
            messageModel.b = timeFormatter
            messageModel.c = priceLabelFormatter
            messageModel.d = modelCurrencySettings
            return messageModel
        }

        @JvmStatic
        fun responseSearchHistoryStore(module: AppModule): SearchHistoryStore {
            val appComponent = module.component
            return SearchHistoryStore(
                appComponent.gsonProvider.get(),
                CoinProvider(),
                com.google.firebase.messaging.m_2(
                    ResponseMapper(appComponent.gsonProvider.get(), EmptyCache()),
                    AddressUtils(),
                    ModelProvider(DateFormatter()),
                    CoinSource(),
                ),
                io.sentry.util.m_2(CoinProvider(), 11),
            )
        }

        @JvmStatic
        fun configProvider(module: AppModule): ConfigProvider {
            val appComponent = module.component
            return ConfigProvider(appComponent.dataRepository(), appComponent.currencySettingsProvider.get(), 2)
        }
    }
}
