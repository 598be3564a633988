/*
 * Click handler for the chooser sheet: kind 0 closes the sheet; any other kind opens
 * AddPortfolioActivity through the sheet's addPortfolioLauncher.
 */
package portfolio.chooser

import android.content.Intent
import android.view.View
import com.fenmetix.crypto.defi.portfolio_chooser.ActionPortfolioChooserBottomSheet
import com.fenmetix.crypto.portfolio.add_new.AddPortfolioActivity

class EmptyPortfolioClickListener(
    val kind: Int,
    val sheet: ActionPortfolioChooserBottomSheet
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> sheet.dismiss()
            else -> {
                val intent = Intent(sheet.requireContext(), AddPortfolioActivity::class.java)
                intent.putExtra("EXTRA_KEY_SOURCE", "portfolio_empty")
                intent.putExtra("extra_key_add_manual_hidden", false)
                intent.putExtra("extra_key_click_add_manual", false)
                // Launched through the launcher, not startActivity, so the sheet receives the
                // activity's result.
                sheet.addPortfolioLauncher.launch(intent, null)
            }
        }
    }
}
