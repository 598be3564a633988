package base

import android.app.Application
import app.compat.ImagePicker
import app.data.DataSource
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
abstract class PortfolioAsset : Application(), WidgetModelHolder {

    private val portfolioCache by lazy { PortfolioCache(Gson(), PortfolioMapper(), DataSource(this, Gson())) }

    override val clientFactory = Supplier<Any> { portfolioCache }

    override fun createSerializer(): ImagePicker = ImagePicker(JsonParser.gson())
}
