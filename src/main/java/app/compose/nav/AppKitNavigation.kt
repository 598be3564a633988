/*
 * Hosts the AppKit flow in a modal bottom sheet. showAppKit builds a hidden sheet state that skips
 * the half-expanded stop and wraps it in a BottomSheetNavigator. It remembers a nav controller
 * with that navigator and composes showBottomSheetHost with both. Once per nav controller, a
 * LaunchedEffect calls openAppKit, and any error it reports runs closeModal through
 * CallbackAdapter kind 0. showBottomSheetHost pads the sheet above the navigation bar and renders
 * RouteContent; preview only opens and closes a restart group.
 */
package app.compose.nav

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.lambdas.CapturingLambda
import app.walletconnect.callback.AppKitViewModel
import app.walletconnect.callback.WalletConnectAppKitCallback
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.valtatix.appkit.ui.navigation.Route
import com.valtatix.appkit.ui.openAppKit

object AppKitNavigation {
    /**
     * The braces mark a navigation argument named chooseNetwork, the same name CallbackAdapter
     * kind 1 declares with navArgument when it registers this route as a bottom sheet.
     */
    val CHOOSE_NETWORK_ROUTE = Route.APPKIT.path + "/{chooseNetwork}"

    // (composer plumbing of the R8 form mended to its source form: the Compose compiler makes the groups and the
    // restart scope, ComposableAdapter kind 0)
    @OptIn(ExperimentalMaterialNavigationApi::class)
    @Composable
    fun showAppKit(
        appKitViewModel: AppKitViewModel,
        closeModal: WalletConnectAppKitCallback,
    ) {
        // Material asks the lambda before every proposed state change and keeps the current state
        // when it returns false; skipHalfExpanded makes the sheet move only between hidden and
        // fully expanded.
        val bottomSheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            confirmValueChange = CapturingLambda(12, appKitViewModel, closeModal) as (ModalBottomSheetValue) -> Boolean,
            skipHalfExpanded = true,
        )

        val bottomSheetNavigator = BottomSheetNavigator(bottomSheetState)

        val navController = rememberNavController(bottomSheetNavigator)

        showBottomSheetHost(
            bottomSheetNavigator,
            navController,
            closeModal,
        )

        // Remembered error callback, re-created when closeModal changes
        val onError = remember(closeModal) { CallbackAdapter(closeModal, 0) }

        // Keyed on navController, the effect runs once after the first composition and restarts
        // only if a different controller instance is remembered.
        LaunchedEffect(navController) {
            navController.openAppKit(onError = onError as (Throwable) -> Unit)
        }
    }

    @OptIn(ExperimentalMaterialNavigationApi::class)
    @Composable
    fun showBottomSheetHost(
        bottomSheetNavigator: BottomSheetNavigator,
        navController: NavHostController,
        closeModal: WalletConnectAppKitCallback,
    ) {
        val modifier = Modifier
        val density = LocalDensity.current
        val insets = WindowInsets.navigationBars
        ModalBottomSheetLayout(
            bottomSheetNavigator,
            modifier.padding(insets.asPaddingValues(density)),
        ) {
            RouteContent(navController, closeModal).invoke(currentComposer, 0)
        }
    }

    /**
     * Opens a restart group and closes it with no content; when changed is 0 and the composer is
     * skipping, it skips to the group end, and registering ComponentInvoker lets the scope be
     * recomposed later.
     */
    fun preview(composer: Composer, changed: Int) {
        val composerImpl = composer.startRestartGroup(-333242326)
        if (changed == 0 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        }
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.updateScope(ComponentInvoker(changed, 0) as (Composer, Int) -> Unit)
        }
    }
}
