/*
 * Routes a click to one of many screens and list rows through a single listener class: each
 * instance pairs a target object with an integer kind, and onClick casts the target to the type
 * that kind expects and runs that screen's action. The actions fall into a few shapes: closing a
 * dialog or sheet, going back through the back dispatcher, forwarding to a callback the target
 * holds, sending an analytics event before acting, or starting another activity. No state is kept
 * between clicks; everything is read from the target when the click arrives. Every matched branch
 * casts without checking, so the kind must be chosen to fit the target's type.
 */
package app.account

import android.view.View
import android.content.Intent
import androidx.appcompat.widget.AppCompatCheckBox
import app.analytics.getAppCompatActivity
import app.placeholder.MultiTypeViewHolder2
import app.ui.ToastUtils
import app.ui.binding.NewHomeBannerBinding
import app.ui.binding.PortfolioItemBinding
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanFragment
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.earn.WaitToConfirmDefiActionBottomSheetFragment
import com.fenmetix.crypto.defi.earn.pool.EarnProtocolDetailFragment
import com.fenmetix.crypto.defi.fragment.ActionPortfolioInitiatedDialogFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import java.util.Locale
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioBottomSheet
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.parseDoubleOrZero
import app.analytics.makeViewInvisible
import com.fenmetix.crypto.defi.earn.pool.SafetyScoreView
import app.earn.model.EarnProtocolViewHolder
import app.dialog.CallbackAdapter
import app.session.SessionManager
import app.ui.binding.FragmentSessionLoginBinding
import app.util4.InputValidator
import com.fenmetix.crypto.login.session_login.SessionLoginDialogFragment
import com.fenmetix.crypto.defi.activity.EarnActivity
import com.fenmetix.crypto.defi.earn.protocol.EarnProtocolsFragment
import com.fenmetix.crypto.home.more.edit_username.EditUsernameFragment
import com.fenmetix.crypto.usergoal.activity.SetUpUserGoalActivity
import com.fenmetix.crypto.portfolio.edit.parent.EditParentPortfolioFragment
import editparent.EditParentViewModel
import com.fenmetix.crypto.usergoal.fragment.GoalInfoMoreBottomSheet

/**
 * The kind decides both the target's expected type and the action, so one class serves as the
 * click listener for many unrelated views; a target of the wrong type for its kind throws
 * ClassCastException on the first click.
 */
class ClickRouter(val target: Any, val kind: Int) : View.OnClickListener {

    /**
     * Copying target into a local lets each as-cast smart-cast t for the rest of its branch.
     */
    override fun onClick(v: View) {
        val t = target
        when (kind) {
            1 -> {
                t as SetUpUserGoalActivity
                // Going through the back dispatcher rather than finishing directly gives any
                // registered back callbacks their turn first.
                t.onBackPressedDispatcher.onBackPressed()
            }
            2 -> {
                t as ActionPortfolioFragment
                t.dismiss()
            }
            3 -> {
                t as WaitToConfirmDefiActionBottomSheetFragment
                t.dismiss()
            }
            4 -> {
                t as DalmeTixFragment
                // The keyboard is hidden before going back so it does not stay open over the
                // screen that is returned to.
                ToastUtils.hideKeyboard(v.context, v)
                t.requireActivity().onBackPressedDispatcher.onBackPressed()
            }
            5 -> {
                t as MultiTypeViewHolder2
                val binding = t.binding as PortfolioItemBinding
                val checkBox = binding.header as AppCompatCheckBox
                // Flipping isChecked in code also fires the box's own change listener, so the row
                // behaves as if the box itself had been tapped.
                checkBox.isChecked = !checkBox.isChecked
            }
            7 -> {
                t as EarnProtocolDetailFragment
                ToastUtils.hideKeyboard(v.context, v)
                // Same keyboard-then-back order as kind 4, with the activity reached through
                // getAppCompatActivity.
                t.requireActivity().getAppCompatActivity().onBackPressedDispatcher.onBackPressed()
            }
            8 -> {
                t as SafetyScoreView
                t.makeViewInvisible()
            }
            9 -> {
                t as AddPortfolioBottomSheet
                t.dismiss()
            }
            // kind 10
            10 -> {
                t as MultiTypeViewHolder2
                // The row's bound sub-portfolio (MultiTypeViewHolder2 kind 20)
                val subPortfolioModel = t.boundItem as com.fenmetix.crypto.portfolio.edit.parent.EditSubPortfolioModel
                // The row's listener is given the portfolio held inside the sub-portfolio model,
                // not the wrapper; the cast below checks only that listener is a one-argument
                // function, since its parameter type is erased.
                val portfolioModel = subPortfolioModel.portfolioModel
                (t.listener as Function1<com.fenmetix.crypto.portfolio_v2.model.PortfolioModel, Unit>).invoke(portfolioModel)
            }
            11 -> {
                t as EarnProtocolViewHolder
                // a row not bound yet opens nothing
                val earnProtocolModel = t.model ?: return
                val listener = t.listener
                val earnProtocolName = earnProtocolModel.name
                // The event, carrying the protocol's name, is sent before the details open.
                AnalyticsTracker.dispatchEvent(
                    "earn_protocol_clicked",
                    true,
                    true,
                    false,
                    AnalyticsParam("name", earnProtocolName),
                )
                // the listener holds the protocol screen's open-details callback
                listener.onOpen(earnProtocolModel)
            }
            12 -> {
                // The host activity is cast to EarnActivity, so this kind only works inside it;
                // under any other activity the cast throws.
                t as EarnProtocolsFragment
                (t.requireActivity() as EarnActivity).onBackPressedDispatcher.onBackPressed()
            }
            13 -> {
                t as EditUsernameFragment
                t.submit()
            }
            14 -> {
                t as UpgradePlanFragment
                t.dismiss()
            }
            15 -> {
                t as ActionPortfolioInitiatedDialogFragment
                // The home screen is opened with a tab extra and a portfolio model naming this
                // dialog's portfolioId and the HISTORY tab; setFlags replaces whatever flags the
                // intent had instead of adding to them.
                val intent = Intent(t.requireContext(), HomeActivity::class.java)
                intent.putExtra("EXTRA_KEY_TAB", 3)
                    .putExtra(
                        "extra_key_portfolio_intent_model",
                        PortfolioIntentModel(t.portfolioId, PortfolioTabModel.HISTORY)
                    )
                    .setFlags(268468224)
                t.requireActivity().startActivity(intent)
            }
            21 -> {
                t as app.brinonex.VerticalFeedHolder
                val listener2 = t.headerAction
                // A holder with no header action set ignores the click.
                listener2?.invoke()
            }
            23 -> {
                t as app.brinonex.BrinoNexHolder
                val events = t.onShareRequest
                // Unlike kind 21, the share callback is invoked without a null check.
                events.invoke()
            }
            24 -> {
                t as NewHomeBannerBinding
                // performClick runs the action button's own listener, so a tap on the view this
                // router is attached to does the same as tapping the button.
                t.actionButton.performClick()
            }
            26 -> {
                t as SessionLoginDialogFragment
                val application = t.requireActivity().application
                val binding2 = t.binding as FragmentSessionLoginBinding
                // The session text is trimmed first, so input such as "  abc " is sent as "abc".
                val sessionText = binding2.sessionInput.getText().toString().trim()
                val callback2 = CallbackAdapter(t, 2)
                // The profile request gets the application rather than the fragment, and reports
                // back through a CallbackAdapter bound to this fragment.
                SessionManager.fetchUserProfile(InputValidator(22), callback2, application, sessionText, true, true, false)
            }
            27 -> {
                t as PortfolioAnalyticsActivity
                val trackingType = t.viewModel.portfolioSelectionType.name.lowercase(Locale.ROOT)
                // A null connection is reported as all_assets, so the event always carries a
                // connection_id.
                val connectionId = if (t.viewModel.connectionId == null) {
                    "all_assets"
                } else {
                    t.viewModel.connectionId
                }
                AnalyticsTracker.dispatchEvent(
                    "portfolio_analytics_closed",
                    false,
                    true,
                    false,
                    AnalyticsParam("portfolio_tracking_type", trackingType),
                    AnalyticsParam("connection_id", connectionId),
                )
                // finish comes after the event, so the close is recorded on every tap.
                t.finish()
            }
            // The custom goal sheet's save (SetupCustomUserGoalFragment)
            // and the goal info's more sheet's button (ClickRouter.2.kt)
            18 -> {
                t as GoalInfoMoreBottomSheet
                // With no callback set the tap does nothing, and this branch never dismisses the
                // sheet.
                val callback = t.callback ?: return
                callback()
            }
            19 -> {
                t as com.fenmetix.crypto.usergoal.fragment.SetupCustomUserGoalFragment
                val listener = t.listener
                // The sheet is dismissed below whether or not a listener is set, so a save with no
                // listener just closes it.
                if (listener != null) {
                    val binding = t.binding as app.ui.binding.FragmentSetupCustomUserGoalBinding
                    // The typed goal goes through parseDoubleOrZero before reaching the listener.
                    listener(binding.etCustomGoal.getText().toString().parseDoubleOrZero())
                }
                t.dismiss()
            }
            // The exit-strategy portfolio's sort headers (LorreVikPortfolioFragment)
            17 -> {
                t as com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
                t.refreshViews()
                val vm = t.viewModel
                val assetsSortType = vm.sortType
                // One listener serves every sort header: the clicked view's id, together with the
                // current sort type, selects the new sort type.
                vm.sortType = vm.assetRepository.getSortType(v.id, assetsSortType)
                vm.refreshSummary()
                val vm2 = t.viewModel
                // The sorted list is rebuilt last, after sortType has been stored, so it uses the
                // new sort.
                vm2.updateSortedAssets()
            }
            // The edit parent portfolio's add-address button (EditParentPortfolioFragment)
            6 -> {
                t as EditParentPortfolioFragment
                val viewModel = t.viewModel as EditParentViewModel
                val portfolio = viewModel.portfolio
                // Nothing is logged or emitted when the portfolio has no connection model or its
                // id is null.
                portfolio.connectionModel?.id?.let { connectionId ->
                    AnalyticsTracker.dispatchEvent(
                        "multi_address_wallet_add_new_address_clicked",
                        false,
                        true,
                        false,
                        AnalyticsParam("connection_id", connectionId),
                        AnalyticsParam("source", "edit_portfolio"),
                    )
                    // The same connection id that was logged is then pushed to
                    // onAddNewAddressClicked.
                    viewModel.onAddNewAddressClicked.setValue(connectionId)
                }
            }
            else -> {
                // the other kinds are in ClickRouter.2.kt (pending): their targets are not in the build
            }
        }
    }
}
