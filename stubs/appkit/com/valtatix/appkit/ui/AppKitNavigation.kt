// Stand-in for AppKit's UI library (com.reown:appkit's ui: the NavController extension that opens the modal; not in
// the tree).
package com.valtatix.appkit.ui

import androidx.navigation.NavController
import com.valtatix.appkit.ui.navigation.Route

/**
 * Opens AppKit's modal: the app's graph's AppKit route, its chooseNetwork argument [shouldOpenChooseNetwork]. A modal
 * already open is left as it is; a graph without the route goes to [onError].
 */
fun NavController.openAppKit(shouldOpenChooseNetwork: Boolean = false, onError: (Throwable) -> Unit = {}) {
    if (currentDestination?.route?.startsWith(Route.APPKIT.path) == true) return
    try {
        navigate(Route.APPKIT.path + "/" + shouldOpenChooseNetwork)
    } catch (e: Exception) {
        onError(e)
    }
}
