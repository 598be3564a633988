/*
 * Supplies the bottom-sheet destination's content: each call sets AppKit's chains, then composes
 * AppKitComponent with onClose, taking the composer from the third argument.
 */
package app.compose.nav

import app.walletconnect.WalletConnectConfig
import app.walletconnect.callback.WalletConnectAppKitCallback
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.ui.components.internal.AppKitComponentKt
import androidx.compose.runtime.Composer
import android.os.Build

/**
 * Content of the AppKit bottom sheet.
 */
class BottomSheetContent(onClose: WalletConnectAppKitCallback) : (Any?, Any?, Any?, Any?) -> Any? {
    val onClose: () -> Unit = onClose

    override fun invoke(
        bottomSheet: Any?,
        it: Any?,
        composer: Any?,
        p3: Any?
    ): Any? {
        // Initialize chains only on API 23+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Chains go in as primary, then secondary, then extra values, with map keys dropped;
            // this runs on every invocation and is skipped below API 23.
            AppKit.setChains(
                WalletConnectConfig.primaryChains.values.toList() +
                    WalletConnectConfig.secondaryChains.values.toList() +
                    WalletConnectConfig.extraChains.values.toList()
            )
        }
        AppKitComponentKt.AppKitComponent(false, onClose, composer as Composer, 6)
        return Unit
    }
}
