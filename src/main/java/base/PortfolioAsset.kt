package base

import android.app.Application
import app.compat.ImagePicker
import app.data.DataSource
import app.di2.AppComponent
import app.home.actions.PortfolioApi
import app.session.UserSession
import javax.inject.Provider
import portfolio.widget.PortfolioWidgetBuilder
import app.json.JsonParser
import app.mapper.PortfolioMapper
import app.portfolio2.PortfolioCache
import app.widget.WidgetModelHolder
import com.google.gson.Gson
import java.util.function.Supplier

/**
 * The application's generated base (the Hilt_App role): no annotation processor runs in this
 * build, so [com.fenmetix.crypto.App] extends it as an [Application]; it holds the app-wide
 * objects its graph hands out ([WidgetModelHolder]: the portfolio cache a session change clears, the
 * config serializer).
 */
abstract class PortfolioAsset : Application(), WidgetModelHolder, AppComponent {

    private val portfolioCache by lazy { PortfolioCache(Gson(), PortfolioMapper(), DataSource(this, Gson())) }

    override val clientFactory = Supplier<Any> { portfolioCache }

    override fun createSerializer(): ImagePicker = ImagePicker(JsonParser.gson())

    /** [AppComponent]: what the portfolio widget refresh takes. */
    override fun gsonCode(): Provider<Gson> = Provider { Gson() }

    override fun clientCode(): Provider<PortfolioCache> = Provider { portfolioCache }

    override fun userSessionCode(): UserSession = UserSession

    override fun portfolioWidgetBuilder(): PortfolioWidgetBuilder = PortfolioWidgetBuilder()

    override fun createConverter(): PortfolioApi = PortfolioApi(Gson())
}
