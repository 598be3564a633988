package di.activity

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.data.DataSource
import app.holders.DispatcherProvider
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import app.portfolio3.PortfoliosViewModel
import app.holders.HeaderBinding
import app.viewmodel2.ViewModelEntryPoint
import app.continuation.ConnectionViewModel
import app.continuation.NewConnectionComponent
import app.home.actions.PortfolioApi
import app.mapping.ModelMapper
import app.viewmodel2.ViewModelFactories
import com.google.gson.Gson
import portfolio.connection.ui.ConnectionPortfoliosViewModel
import serverstatus.ServerStatusViewModel

/**
 * The activity component app.holders.BaseActivity casts to its injector and view-model entry
 * point (written by hand in place of Hilt's generated one). The view models the activities get
 * from the graph are built here with what the graph would hand them; any other goes to the
 * activity's own default factory.
 */
class ActivityComponent : HeaderBinding, ViewModelEntryPoint, NewConnectionComponent, addtransaction.AddTransactionComponent,
    connectsign.ConnectSignComponent,
    injection.DiscoverItemsByTypeActivityInjector, ui.portfolio.widget.PortfolioWidgetComponent,
    ui.portfolio.widget.PortfolioListWidgetComponent {

    override fun createFeatureFlags() = ViewModelFactories(
        setOf(ServerStatusViewModel::class.java.name, PortfoliosViewModel::class.java.name, ConnectionViewModel::class.java.name,
            ConnectionPortfoliosViewModel::class.java.name, addtransaction.AddTransactionViewModel::class.java.name,
            portfolio.analytics.PortfolioAnalyticsViewModel3::class.java.name),
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                ServerStatusViewModel::class.java -> ServerStatusViewModel(Gson())
                ConnectionViewModel::class.java -> ConnectionViewModel(DispatcherProvider(), ModelMapper(), PortfolioApi(Gson()))
                else -> throw IllegalArgumentException("No view model ${modelClass.name} in the activity graph")
            } as T

            // The portfolios model (shared by the Portfolio and More tabs) is built as PortfoliosMainFragment builds it.
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                if (modelClass != PortfoliosViewModel::class.java && modelClass != ConnectionPortfoliosViewModel::class.java &&
                    modelClass != addtransaction.AddTransactionViewModel::class.java &&
                    modelClass != portfolio.analytics.PortfolioAnalyticsViewModel3::class.java) return create(modelClass)
                val application = extras[ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY]!!
                val cache = PortfolioCache(Gson(), PortfolioMapper(), DataSource(application, Gson()))
                if (modelClass == addtransaction.AddTransactionViewModel::class.java)
                    return addtransaction.AddTransactionViewModel(cache, DispatcherProvider(), Gson(), com.fenmetix.crypto.models.UserSettings.get(), null, null) as T
                // the list of connections offered: the same cache counts the account's portfolios for the free limit
                // the portfolio analytics screen looks its portfolios up in the same cache
                if (modelClass == portfolio.analytics.PortfolioAnalyticsViewModel3::class.java)
                    return portfolio.analytics.PortfolioAnalyticsViewModel3(DispatcherProvider(),
                        app.mapper.PortfolioItemMapper(app.holders.StringProvider(application)), cache) as T
                if (modelClass == ConnectionPortfoliosViewModel::class.java)
                    return ConnectionPortfoliosViewModel(cache, DispatcherProvider(), PortfolioApi(Gson()), ModelMapper()) as T
                return PortfoliosViewModel(cache, DispatcherProvider(), application) as T
            }
        },
    )
}
