/*
 * Routes clicks to their targets by kind in the same cast-then-act way as the other ClickRouter:
 * this class focuses the email field, picks a gas multiplier, opens a currency picker for a
 * converter row, forwards the vertical feed's cart and the top ad, and toggles a date picker,
 * while any other kind goes to a text-field branch that clears its input. Each branch reads what
 * it needs from the target at click time and keeps no state of its own.
 */
package app.account

// The rest of ClickRouter: its kinds whose targets are not in the build (account, DeFi action,
// goal, converter, stories, analytics and date-picker screens; kinds 2-7, 9, 14, 15, 17-19, 24 and 27 are in
// ClickRouter), or whose members the built targets lack. Move each kind back into
// ClickRouter when its target compiles, then delete this file.

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import app.analytics.makeViewInvisible
import app.analytics.parseDoubleOrZero
import app.coinlist.CoinViewHolder
import app.common.ToastUtils
import app.earn.model.EarnProtocolViewHolder
import app.placeholder.MultiTypeViewHolder2
import app.purchase.DeeplinkType
import app.brinonex.VerticalFeedHolder
import app.brinonex.VerticalFeedView
import app.ui.binding.CustomUserGoalBinding
import app.ui.binding.DashboardBinding
import app.ui.binding.GasOptionsBinding
import app.ui.binding.NewHomeBannerBinding
import app.ui.binding.PortfolioItemBinding
import com.fenmetix.crypto.ads.TopAdView
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanFragment
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.earn.WaitToConfirmDefiActionBottomSheetFragment
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.earn.pool.SafetyScoreView
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.defi.fragment.ActionPortfolioInitiatedDialogFragment
import com.fenmetix.crypto.defi.fragment.GasOptionsBottomSheetFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.converter.ConverterFragment
import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioBottomSheet
import com.fenmetix.crypto.portfolio.edit.parent.EditParentPortfolioFragment
import com.fenmetix.crypto.portfolio.edit.parent.EditSubPortfolioModel
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.UserCurrenciesAndBaseListLoader
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import com.fenmetix.crypto.usergoal.fragment.SetupCustomUserGoalFragment
import com.google.android.material.datepicker.MaterialDatePicker
import editparent.EditParentViewModel
import usergoal2.LorreVikViewModel
import java.util.Locale

/**
 * A target whose type does not match its kind throws ClassCastException when clicked; unlike the
 * other ClickRouter, no branch ignores an unknown kind.
 */
class ClickRouter(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val t = target
        when (kind) {
            0 -> {
                t as DashboardBinding
                t.etEditEmail.requestFocus()
            }
            // kind 6 (the edit parent portfolio's add-address button) is in ClickRouter
            // kind 10 (a parent's sub-portfolio row tapped) is in ClickRouter
            16 -> {
                t as GasOptionsBottomSheetFragment
                val optionsBinding = t.binding as GasOptionsBinding
                // One listener serves both multiplier views, told apart by comparing the clicked
                // view with each binding view: a tap on multiplierThreeView selects 3.0, and any
                // other view is ignored.
                when (v) {
                    optionsBinding.multiplierTwoView -> t.selectMultiplier(2.0)
                    optionsBinding.multiplierThreeView -> t.selectMultiplier(3.0)
                }
            }
            // kind 17 (the exit-strategy portfolio's sort headers) is in ClickRouter
            // kind 18 (the goal info's more sheet's button) is in ClickRouter
            // kind 19 (the custom goal sheet's save) is in ClickRouter
            20 -> {
                t as CoinViewHolder
                val listener = t.adapter.listener
                // The position is read at click time, so it reflects moves made since the row was
                // bound.
                val absoluteAdapterPosition = t.absoluteAdapterPosition
                val fragment = listener.fragment as ConverterFragment
                // The keyboard is hidden with the converter fragment's activity context before the
                // currency picker opens.
                ToastUtils.hideKeyboard(fragment.activityContext, v)
                val intent = SelectCurrencyActivity.createIntent(fragment.activityContext, UserCurrenciesAndBaseListLoader())
                // selectedPosition is set before the launch, so it already names the tapped row
                // when the picker's result comes back.
                fragment.selectedPosition = absoluteAdapterPosition
                fragment.launcher2.launch(intent, null)
            }
            22 -> {
                t as VerticalFeedView
                // The click is handed to VerticalFeedView's companion handler together with the
                // view itself.
                VerticalFeedView.onCartClicked(t)
            }
            25 -> {
                t as TopAdView
                val listener3 = t.clickListener
                // With no click listener set nothing happens; otherwise it receives the top_ad
                // deeplink type.
                listener3?.invoke(DeeplinkType.top_ad)
            }
            28 -> {
                t as MaterialDatePicker<*>
                app.dispatch7.A.setEnabled(t.t().isSelectionComplete())
                t.y.toggle()
                // Flips the value: 1 becomes 0 and any other value becomes 1.
                t.n = if (t.n != 1) 1 else 0
                t.x(t.y)
                t.w()
            }
            else -> {
                // Every kind not listed above lands here, so its target must be of this text-field
                // type.
                t as com.google.android.material.textfield.c_2
                // Returns before q when there is no edit text; otherwise q runs after the text is
                // cleared, or straight away when the text is null.
                val editText = t.i ?: return
                val text = editText.text
                if (text != null) {
                    text.clear()
                }
                t.q()
            }
        }
    }
}
