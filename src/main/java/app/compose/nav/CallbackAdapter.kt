package app.compose.nav

import app.lambdas.KindLambda
import app.walletconnect.callback.WalletConnectAppKitCallback
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet

/**
 * Single-argument function that forwards to the captured callback; [kind] selects the behaviour.
 */
class CallbackAdapter(val callback: () -> Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * Every branch ignores p1 except 1, 6, 7 and 8, which cast it to the type their target
     * expects; a wrong argument type throws ClassCastException.
     */
    @OptIn(ExperimentalMaterialNavigationApi::class)
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val closeModal = callback
                closeModal()
                Unit
            }
            1 -> {
                val closeModal = callback
                val navGraph = p1 as NavGraphBuilder
                // The empty route is registered before the AppKit route so the graph still has a
                // destination when AppKit registration fails.
                navGraph.composable("empty_route", content = composableContent(ComposeConstants.composable))
                // Any failure while registering the AppKit sheet closes the modal
                try {
                    val route = AppKitNavigation.CHOOSE_NETWORK_ROUTE
                    val arguments = listOf(navArgument("chooseNetwork", KindLambda(5) as androidx.navigation.NavArgumentBuilder.() -> Unit))
                    // The cast assumes the captured callback is a WalletConnectAppKitCallback; any
                    // other function type throws here and is then caught, closing the modal.
                    val content = BottomSheetContent(closeModal as WalletConnectAppKitCallback)
                    navGraph.bottomSheet(route, arguments, content = composableContent(composableLambdaInstance(1529291115, true, content)))
                } catch (e: Exception) {
                    // Calls the same callback that was cast above, so it runs even when that cast
                    // was the thing that failed.
                    closeModal()
                }
                Unit
            }

            2 -> {
                val listener = callback
                listener()
                Unit
            }

            3 -> {
                val onUniversalClickListener = callback
                onUniversalClickListener()
                Unit
            }

            4 -> {
                val onUniversalQRClickListener = callback
                onUniversalQRClickListener()
                Unit
            }

            5 -> {
                val listener = callback
                listener()
                Unit
            }

            // (kinds 6, 7 and 8: Intercom's and Coil's, in CallbackAdapter.2.kt until they are built)
            9 -> {
                val listener = callback
                listener()
                Unit
            }

            10 -> {
                val listener = callback
                listener()
                Unit
            }

            11 -> {
                val listener = callback
                listener()
                Unit
            }

            12 -> {
                val onTogglePositions = callback
                // Unlike the other no-argument branches, this returns the callback's own result
                // instead of Unit.
                onTogglePositions()
            }

            else -> {
                // Any kind outside 0 to 12, including negatives, falls through to calling the
                // callback with no argument.
                val doAfter = callback
                doAfter()
                Unit
            }
        }
    }
}

/**
 * A composable lambda object as a destination's content (navigation-compose's screen or accompanist's bottom sheet;
 * a checked `as` to a composable function type tests the arity its composer parameters add, which the lambda
 * object's first interface does not show).
 */
@Suppress("UNCHECKED_CAST")
private fun <T> composableContent(lambda: Any): T = lambda as T
