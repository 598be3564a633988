/*
 * Runs one of three fragment actions, chosen by the type code, and returns either Unit or a new
 * list adapter. Type 0 logs the universal QR click and starts the scanner through the fragment's
 * launcher. Type 1 builds the portfolio list adapter. Any other type passes a null code to
 * processQrCode.
 */
package app.onboarding

import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.onboarding.fragment.OnboardingPortfolioConnectionFragment
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import ui.listitems.ListItemAdapter
import android.content.Intent
import kotlin.jvm.functions.Function0

class OnboardingConnectionActions(private val fragment: OnboardingPortfolioConnectionFragment,
                                  private val type: Int)
    : Function0<Any> {

    override fun invoke(): Any {
        return when (type) {
            0 -> {
                AnalyticsTracker.trackUniversalQrClicked("onboarding")
                val scanQrIntent = Intent(fragment.requireContext(), ScanQrActivity::class.java)
                fragment.scanQrLauncher.launch(scanQrIntent)
                Unit
            }
            // The adapter's callbacks reuse these classes: handler type 3 opens a chosen
            // portfolio, action type 2 sends a null QR code, and action type 0 opens the scanner.
            1 -> {
                // Creates the adapter for the portfolio list
                ListItemAdapter(
                        OnboardingConnectionHandlers(fragment, type = 3),
                        OnboardingConnectionActions(fragment, type = 2),
                        OnboardingConnectionActions(fragment, type = 0),
                        fragment.viewModel.retryAction
                )
            }
            else -> {
                fragment.processQrCode(null)
                Unit
            }
        }
    }
}
