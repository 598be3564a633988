package base

import android.app.Application

/**
 * The application's generated base (the Hilt_App role): no annotation processor runs in this
 * build, so there is no component to create here and [com.fenmetix.crypto.App] extends it as an
 * [Application].
 */
abstract class PortfolioAsset : Application()
