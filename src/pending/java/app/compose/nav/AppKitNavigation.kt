package app.compose.nav

import app.lambdas.CapturingLambda
import app.walletconnect.callback.AppKitViewModel
import app.walletconnect.callback.WalletConnectAppKitCallback
import com.valtatix.appkit.ui.navigation.Route
import com.valtatix.appkit.ui.openAppKit

object AppKitNavigation {
    /**
     * Builds the AppKit base path followed by a "chooseNetwork" path argument placeholder.
     */
    val CHOOSE_NETWORK_ROUTE = Route.APPKIT.path + "/{chooseNetwork}"

    fun showAppKit(
        appKitViewModel: AppKitViewModel,
        closeModal: WalletConnectAppKitCallback,
        composer: F0.n_2,
        changed: Int
    ) {
        val composerImpl = composer as F0.r_2
        composerImpl.V(-747472607)
        val bottomSheetState = androidx.compose.material.c_2.c(
            x0.Y_2.Hidden,
            CapturingLambda(12, appKitViewModel, closeModal),
            true,
            composerImpl,
            3078,
            2
        )

        val bottomSheetNavigator = wh.h_2(bottomSheetState)

        val navController = J4.U_2.z(arrayOf<f4.U_2>(bottomSheetNavigator), composerImpl)

        showBottomSheetHost(
            bottomSheetNavigator,
            navController,
            closeModal,
            composerImpl,
            changed shl 6 and 0x1c00 or 0x1c8
        )

        // Remembered error callback, re-created when closeModal changes
        composerImpl.T(193873416)
        // The remembered callback is rebuilt only when closeModal is flagged as changed, or is
        // uncertain and compares unequal; otherwise the cached instance is reused.
        val invalid = (changed and 0x70 xor 0x30) > 32 && composerImpl.g(closeModal) || (changed and 0x30) == 32
        var onError = composerImpl.I()
        // An empty slot is filled on the first composition.
        if (invalid || onError === F0.m_2.a) {
            onError = CallbackAdapter(closeModal, 0)
            composerImpl.d0(onError)
        }
        composerImpl.q(false)

        // Any AppKit open error closes the modal through the remembered callback.
        navController.openAppKit(onError = onError as (Throwable) -> Unit)

        val scope = composerImpl.s()
        if (scope != null) {
            // Restart re-runs the whole function with the original changed flags.
            scope.d = ComposableAdapter(appKitViewModel, closeModal, changed, 0)
        }
    }

    fun showBottomSheetHost(
        bottomSheetNavigator: wh.h_2,
        navController: f4.E_2,
        closeModal: WalletConnectAppKitCallback,
        composer: F0.n_2,
        changed: Int
    ) {
        val composerImpl = composer as F0.r_2
        composerImpl.V(-2028736553)
        val modifier = R0.n_2.a
        val insetsHolder = j0.e_2.d(composerImpl)
        val density = composerImpl.l(r1.g0_2.f) as M1.b_2
        val insets = insetsHolder.e
        // The flags keep only the navigator's change bits from the caller and add fixed bits for
        // the content lambda.
        c2.h_2.c(
            bottomSheetNavigator,
            androidx.compose.foundation.layout.a_2.i(modifier, j0.e0_2(insets, density)),
            null,
            0.0f,
            0L,
            0L,
            0L,
            N0.d_2.e(481509692, composerImpl, BottomSheetNavHost(navController, closeModal)),
            composerImpl,
            0xc00008 or (changed and 0xe)
        )
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = ScreenAdapter(bottomSheetNavigator, navController, closeModal, changed)
        }
    }

    fun preview(composer: F0.n_2, changed: Int) {
        val composerImpl = composer as F0.r_2
        composerImpl.V(-333242326)
        // With no changes and skipping allowed, the body is skipped; nothing else is drawn in
        // either case.
        if (changed == 0 && composerImpl.y()) {
            composerImpl.N()
        }
        val scope = composerImpl.s()
        if (scope != null) {
            scope.d = RestartAdapter(changed, 0)
        }
    }
}
