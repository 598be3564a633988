package base

import android.app.Application
import components.GeneratedComponentManager
import di.app.SingletonComponent

/**
 * The application's generated base (the Hilt_App role): no annotation processor runs in this
 * build, so it holds the hand-written application graph and [com.fenmetix.crypto.App] extends it
 * as an [Application].
 */
abstract class PortfolioAsset : Application(), GeneratedComponentManager<Any> {

    private val component by lazy { SingletonComponent() }

    override fun generatedComponent(): Any = component
}
