package app.compose.nav

import app.lambdas.KindLambda
import app.walletconnect.callback.WalletConnectAppKitCallback
import coil.compose.AsyncImagePainter.State.Success
import io.intercom.android.sdk.m5.home.ui.header.HomeHeaderBackdropKt
import io.intercom.android.sdk.survey.ui.questiontype.choice.OtherOptionKt
import io.intercom.android.sdk.survey.ui.questiontype.files.FileActionSheetKt
import io.intercom.android.sdk.ui.preview.data.IntercomPreviewFile

/**
 * Single-argument function that forwards to the captured callback; [kind] selects the behaviour.
 */
class CallbackAdapter(val callback: () -> Any?, val kind: Int) : (Any?) -> Any? {
    /**
     * Every branch ignores p1 except 1, 6, 7 and 8, which cast it to the type their target
     * expects; a wrong argument type throws ClassCastException.
     */
    override operator fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val closeModal = callback
                closeModal()
                Unit
            }
            1 -> {
                val closeModal = callback
                val navGraph = p1 as f4.C_2
                // The empty route is registered before the AppKit route so the graph still has a
                // destination when AppKit registration fails.
                H.h_2.O(navGraph, "empty_route", null, null, null, null, null, EmptyRouteContent.content, 254)
                // Any failure while registering the AppKit sheet closes the modal
                try {
                    val route = AppKitNavigation.CHOOSE_NETWORK_ROUTE
                    val arguments = sg.i_2.E(E.c_2.A(KindLambda(5), "chooseNetwork"))
                    // The cast assumes the captured callback is a WalletConnectAppKitCallback; any
                    // other function type throws here and is then caught, closing the modal.
                    val content = BottomSheetContent(closeModal as WalletConnectAppKitCallback)
                    com.bumptech.glide.c_2.g(navGraph, route, arguments, N0.c_2(content, 1529291115, true))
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

            6 -> {
                val onCardClick = callback
                HomeHeaderBackdropKt.b(onCardClick, p1 as Success)
            }

            7 -> {
                val onOtherChanged = callback
                OtherOptionKt.b(onOtherChanged, p1 as String)
            }

            8 -> {
                val onPreviewFile = callback
                FileActionSheetKt.e(onPreviewFile, p1 as IntercomPreviewFile)
            }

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
