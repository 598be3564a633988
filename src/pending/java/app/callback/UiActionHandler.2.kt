// The rest of UiActionHandler: every kind but 5 (the universal wallet field's value listener), 1 (a tag-gated amount field), 6 (the edit parent portfolio's add-address answer), 9 (the username edit's captcha answer), 0 (a
// notable portfolio row's tap), 21/22 (the portfolio analytics screen's page and message), 27 (an items list filter chip), 28 (the analytics vertical list's share), 7 (the newer add-portfolio sheet's connection chip), 8 (the exit price row's percent field), 20 (the new home's web ad answer),
// 13 (the edit wallet portfolio's notifications switch), 24 (the category screen's currency pick: skipNextRefresh is the
// fragment's initialLoad, refresh is CoinListViewModel.refreshCoinList) and 26 (the analytics empty state's learn-more
// link), which are in UiActionHandler.kt; their screens and view models are not in the build. Kind 25 waits for
// PortfolioAnalyticsEmptyStateView.model (the built view binds its model in setValues and keeps none). Move each kind
// back into it when its callers compile, then delete this file.
package app.callback

import Nm.q_2
import ads.actions.AppGlobals
import ads.AdPlacement
import app.ads2.ListAd
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.b_2
import androidx.lifecycle.M
import androidx.lifecycle.Observer
import assets.AssetsAdapter
import base.BaseKtActivity
import app.captcha.CaptchaResult
import com.fenmetix.crypto.R
import com.fenmetix.crypto.ads.NewHomeBanner
import com.fenmetix.crypto.category.CategoryDetailsActivity
import com.fenmetix.crypto.defi.earn.ActionPortfolioFragment
import com.fenmetix.crypto.defi.fragment.DefiReviewFragment
import com.fenmetix.crypto.defi.fragment.GasOptionsBottomSheetFragment
import com.fenmetix.crypto.defi.fragment.SwapRatesFragment
import com.fenmetix.crypto.login.sign_in.SignInFragment
import com.fenmetix.crypto.portfolio.connection.NewConnectionActivity
import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import com.fenmetix.crypto.portfolio.connection.add_portfolio.AddPortfolioFragment
import com.fenmetix.crypto.portfolio.connection.model.ConnectionPortfolio
import com.fenmetix.crypto.portfolio.connection.support_portfolios.ConnectionPortfoliosActivity
import com.fenmetix.crypto.portfolio.edit.parent.EditParentPortfolioFragment
import com.fenmetix.crypto.portfolio_analytics.components.PortfolioAnalyticsActivity
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.PortfolioAnalyticsEmptyStateView
import com.fenmetix.crypto.portfolio_analytics.components.fragment.ItemsListDetailsFragment
import com.fenmetix.crypto.portfolio_analytics.components.fragment.VerticalParentListFragment
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsEmptyStateModel
import com.fenmetix.crypto.portfolio_analytics.models.model.AnalyticsFilterModel
import com.fenmetix.crypto.portfolio_v2.custom_view.DalmeTixInputField
import com.fenmetix.crypto.portfolio_v2.selection_view.PortfolioSelectionView
import com.fenmetix.crypto.usergoal.activity.GoalSharingActivity
import com.fenmetix.crypto.usergoal.custom_view.ExitPriceInputView
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import com.fenmetix.crypto.usergoal.fragment.SetUpLorreVikFragment
import com.fenmetix.crypto.usergoal.fragment.SetUpUserGoalFragment
import com.fenmetix.crypto.usergoal.fragment.SetupCustomUserGoalFragment
import com.fenmetix.crypto.usergoal.fragment.SetupLorreVikAutofillFragment
import com.fenmetix.crypto.usergoal.model.ExitInputType
import com.fenmetix.crypto.usergoal.model.UserGoalLorreVikModel
import com.fenmetix.crypto.widgets.AutoScaleEditText
import com.fenmetix.crypto.widgets.CurrencyActionView
import connection.dto.ConnectionFilterType
import app.ui.binding.ActionPortfolioBinding
import app.ui.binding.DashboardBinding2
import databinding.DefiReviewBinding
import app.ui.binding.FragmentSetupLorreVikBinding
import app.ui.binding.FragmentSignInUpBinding
import app.ui.binding.ListScreenBinding
import app.ui.binding.PageBinding
import databinding.SetupCustomUserGoalBinding
import app.ui.binding.SetupLorreVikAutofillBinding
import app.ui.binding.SwapRatesBinding
import drawables.ContextDrawables
import editparent.EditParentViewModel
import errors.ErrorNotifier
import exit.ExitItemsAdapter
import app.exitprice.ExitPriceItemView
import handlers.ExitAssetsCallback
import home.NotablePortfolioViewHolder
import input.InputValidator
import home.model.NotablePortfolioModel
import profile.username.EditUsernameViewModel
import app.callbacks2.CoinOverviewRunnable
import app.session.SessionManager
import toast.ToastUtils
import usergoal2.LorreVikItemsViewModel
import usergoal2.LorreVikViewModel
import usergoal2.UserGoalViewModel
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import util.AppPreferences
import util.Event
import util.onGlobalLayout
import util.openLink
import util.shareTextFromView
import util.shareViewImage
import util.showView
import app.coroutine.ConnectWalletViewModel
import java.math.BigDecimal
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class UiActionHandler(val caseId: Int, val captured: Any?, val outer: Any?) : Function1<Any?, Unit> {
    /**
     * Takes a function as captured and forwards it unchanged to the primary constructor; branches
     * 19 and 25 cast captured back to a function type before calling it.
     */
    constructor(caseId: Int, captured: Function1<*, *>, outer: Any?) : this(caseId, captured as Any?, outer)

    /**
     * The branch is chosen by caseId, and every caseId without its own branch falls through to
     * else, which expects a source with an AtomicBoolean flag and an Observer.
     */
    override fun invoke(it: Any?) {
        when (caseId) {
            2 -> {
                val position = it as Int
                val activity = captured as NewConnectionActivity
                // skipNextTabEvent swallows exactly one tab event: while it is set, the next
                // selection only clears it, and every later selection dispatches
                // connection_tab_selected again.
                if (!activity.state.skipNextTabEvent) {
                    AnalyticsTracker.dispatchEvent(
                        "connection_tab_selected", true, true, false,
                        AnalyticsParam("source", activity.source),
                        AnalyticsParam("connection_id", activity.connectionPortfolio.getId()),
                        AnalyticsParam("connection_type", (outer as List<*>?)?.get(position) as String?)
                    )
                } else {
                    activity.state.skipNextTabEvent = false
                }
                Unit
            }
            3 -> {
                val binding = captured as DashboardBinding2
                val activity = outer as GoalSharingActivity
                AnalyticsTracker.trackGoalShareClicked("other")
                // The share text comes from the activity's view model, and the chooser title comes
                // from a string resource of the activity.
                shareTextFromView(
                    binding.root,
                    activity.viewModel.shareText,
                    activity.getString(2132019412)
                )
                Unit
            }
            4 -> {
                val fragment = captured as ActionPortfolioFragment
                val binding = outer as ActionPortfolioBinding
                // The connect start is tracked with the action's request type before the
                // connection list opens, filtered to ALL and preselected with the view model's
                // coin.
                AnalyticsTracker.trackConnectStarted(fragment.viewModel.getActionType().requestType)
                val intent = ConnectionPortfoliosActivity.createIntent(
                    binding.getRoot().context,
                    ConnectionFilterType.ALL,
                    fragment.viewModel.selectedCoin
                )
                fragment.launcher.launch(intent, null)
                Unit
            }
            // kind 5 (the universal wallet field's value listener) is in UiActionHandler
            // kind 6 (the edit parent portfolio's add-address answer) is in UiActionHandler
            // kind 8 (the exit price row's percent field) and kind 20 (the new home's web ad answer) are in UiActionHandler
            10 -> {
                val fragment = captured as DefiReviewFragment
                val binding = outer as DefiReviewBinding
                // When the review is already confirmed, the confirmation is reset and the button
                // text is rebuilt from the connection name, then the review model is republished.
                // Otherwise the button and its shadow are disabled, the loading animation is shown
                // and onAction runs if it is set.
                if (fragment.viewModel.isConfirmed) {
                    val viewModel = fragment.viewModel
                    viewModel.isConfirmed = false
                    viewModel.reviewModel?.let { model ->
                        model.buttonText = viewModel.resourceProvider.getString(2132020472, model.connectionName)
                    }
                    viewModel.reviewModel?.let { viewModel.reviewLiveData.value = it }
                    val currentViewModel = fragment.viewModel
                    currentViewModel.reviewModel?.let { currentViewModel.reviewLiveData.value = it }
                } else {
                    binding.actionButton.setEnabled(false)
                    binding.shadowButton.setEnableShadow(false)
                    showView(binding.lottieDefiReviewAction)
                    fragment.onAction?.invoke()
                }
                Unit
            }
            11 -> {
                var newValue = it as Double
                val fragment = captured as GasOptionsBottomSheetFragment
                val editText = outer as EditText
                val viewModel = fragment.viewModel
                if (newValue !in 0.0..100.0) {
                    // drops the last typed character when the value leaves the allowed range
                    editText.setText(editText.text.subSequence(0, editText.text.length - 1).toString())
                    editText.setSelection(editText.text.length)
                    // The value is re-parsed from the trimmed text so that selectedValue matches
                    // what the field shows. For example, typing "101" after "10" gives 101.0,
                    // which is out of range, so the field goes back to "10" and selectedValue
                    // becomes 10.0.
                    newValue = editText.text.toString().toDouble()
                }
                viewModel.selectedValue = newValue
                Unit
            }
            12 -> {
                var newValue = it as Double
                val editText = captured as AppCompatEditText
                val fragment = outer as SwapRatesFragment
                val parts = editText.text?.toString()
                    ?.split(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator)
                // keeps at most three digits after the decimal separator
                if ((parts?.size ?: 0) > 1) {
                    // Worked example for a locale whose separator is a comma: "1,2345" splits into
                    // "1" and "2345". Four decimals exceed three, so the last character is
                    // dropped, giving "1,234", and this is re-parsed as 1.234 after the comma is
                    // replaced with a dot.
                    if ((parts?.get(1)?.length ?: 0) > 3) {
                        editText.setText(editText.text?.subSequence(0, (editText.text?.length ?: 1) - 1)?.toString())
                        editText.setSelection(editText.text?.length ?: 0)
                        newValue = editText.text?.toString()
                            ?.replace(DecimalFormatSymbols(Locale.getDefault()).decimalSeparator, '.')
                            ?.toDouble() ?: 0.0
                    }
                }
                // amount is stored before the checks below, so both of them read the trimmed value
                // rather than the raw one.
                fragment.amount = newValue
                // The container background is swapped only for amounts in (0, 50]; nothing in this
                // branch restores it for amounts outside that range.
                if (newValue > 0 && newValue <= 50) {
                    (fragment.bindingHolder as SwapRatesBinding?)!!.container.background =
                        ContextDrawables.getDrawable(fragment.requireContext(), 2131232132)
                }
                (fragment.bindingHolder as SwapRatesBinding?)!!.apply {
                    // The warning shows for amounts above 2. For example, 1.5 hides it, while 3
                    // shows it and also gets the background swap above.
                    tvSwapRatesWarning.visibility =
                        if (fragment.amount > 2) View.VISIBLE else View.GONE
                }
                Unit
            }
            // kind 13 (the edit wallet portfolio's transaction notifications switch) is in UiActionHandler
            14 -> {
                val model = it as List<Any>
                val fragment = captured as LorreVikPortfolioFragment
                // An empty list shows the empty layout and hides the header, and a non-empty list
                // does the reverse. Either way, the list is submitted to the assets adapter
                // together with an ExitAssetsCallback of kind 2 built from this fragment and view
                // model.
                val viewModel = outer as LorreVikViewModel

                (fragment.bindingHolder as ListScreenBinding).layoutPortfolioAssetsEmpty.visibility =
                    if (model.isEmpty()) View.VISIBLE else View.GONE
                (fragment.bindingHolder as ListScreenBinding).headerBinding.root.visibility =
                    if (model.isEmpty()) View.GONE else View.VISIBLE

                (fragment.adapter.value as AssetsAdapter).submit(model,
                    ExitAssetsCallback(
                    2,
                    fragment,
                    viewModel
                ))
                Unit
            }
            15 -> {
                val modelResult = it as List<Any>
                val viewModel = captured as LorreVikItemsViewModel
                val fragment = outer as SetUpLorreVikFragment

                // The empty state needs both an empty list and blank search text. An empty search
                // result therefore keeps the app bar and hides the empty layout, and the same flag
                // picks which of two strings the action button shows.
                val hasEmptyState = modelResult.isEmpty() && viewModel.searchText.isNullOrBlank()
                (fragment.bindingHolder as FragmentSetupLorreVikBinding).appBarLorreVik
                    .visibility = if (hasEmptyState) View.GONE else View.VISIBLE
                (fragment.bindingHolder as FragmentSetupLorreVikBinding).layoutLorreVikEmpty
                    .visibility = if (hasEmptyState) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                (fragment.exitItemsAdapter.value as ExitItemsAdapter).submit(q_2.o1(modelResult))
                (fragment.bindingHolder as FragmentSetupLorreVikBinding).apply {
                    // The action view and button are shown on every update, whether or not the
                    // list is empty.
                    showView(viewLorreVikAction)
                    showView(btnLorreVikAction)
                    btnLorreVikAction.setText(
                        fragment.getString(
                            if (hasEmptyState) {
                                2132020240
                            } else {
                                2132017745
                            }
                        )
                    )
                }
                Unit
            }
            16 -> {
                val model = it as UserGoalLorreVikModel
                val viewModel = captured as UserGoalViewModel
                val fragment = outer as SetUpUserGoalFragment

                b_2.A(AppPreferences.preferences, "selected_goal_or_exit_strategy", true)
                // Uses the captured view model's isDirty. When it is set and the fragment is
                // attached, the model is returned as an RESULT_OK result and the activity
                // finishes. Otherwise the toolbar is set up and the screen stays open.
                if (viewModel.isDirty) {
                    fragment.activity?.let { activity ->
                        val data = Intent()
                        // coins is cleared on the model itself before it is put into the result
                        // intent, so the returned model carries no coin list.
                        model.coins = null
                        data.putExtra("extra_key_goal_model", model)
                        activity.setResult(Activity.RESULT_OK, data)
                        activity.finish()
                    }
                } else {
                    (fragment.requireActivity() as BaseKtActivity).setupToolbar(2131362050)
                }

                // Analytics fire only when the model has a user goal. If the fragment's view model
                // already had a goal, goal_changed is sent; otherwise goal_set is sent with source
                // portfolio or onboarding, depending on that view model's isDirty.
                model.getUserGoal()?.let { userGoal ->
                    if (fragment.viewModel.hasUserGoal) {
                        AnalyticsTracker.dispatchEvent(
                            "goal_changed", false, true, false,
                            AnalyticsParam("goal_amount", userGoal.amount)
                        )
                    } else {
                        AnalyticsTracker.dispatchEvent(
                            "goal_set", true, true, false,
                            AnalyticsParam(
                                "source",
                                if (fragment.viewModel.isDirty) "portfolio" else "onboarding"
                            ),
                            AnalyticsParam("goal_amount", userGoal.amount)
                        )
                    }
                }
                Unit
            }
            17 -> {
                val value = it as Double
                val fragment = captured as SetupCustomUserGoalFragment
                // amountText copies the auto-scaled edit view's text size in pixel units, so both
                // views show the same size. The confirm button is enabled at full alpha only for
                // values above 0; 0 or less disables it at 0.4 alpha.
                val view = outer as AutoScaleEditText
                (fragment.bindingHolder as SetupCustomUserGoalBinding).amountText
                    .setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize());
                (fragment.bindingHolder as SetupCustomUserGoalBinding).confirmButton
                    .setEnabled(value > 0)
                (fragment.bindingHolder as SetupCustomUserGoalBinding).confirmButton
                    .setAlpha(if (value > 0) 1.0F else 0.4F)
                Unit
            }
            18 -> {
                val fragment = captured as SetupLorreVikAutofillFragment
                val binding = outer as SetupLorreVikAutofillBinding
                // The sheet is dismissed first, then onSelected, if set, gets whether the
                // selection view is currently selected.
                fragment.dismissAllowingStateLoss()
                fragment.onSelected?.invoke(binding.selectionView.isSelected)
                Unit
            }
            19 -> {
                val viewModel = outer as ConnectWalletViewModel
                @Suppress("UNCHECKED_CAST") val block = captured as (String?) -> Unit
                val value = it as CaptchaResult
                // Same flow as the username captcha answer, except that success also clears
                // SessionManager.isUpgradeScreenOpen and raises loadingLiveData, and failure wraps
                // the data in an Event posted to liveEvent.
                if (value.success) {
                    SessionManager.isUpgradeScreenOpen = false
                    viewModel.loadingLiveData.value = true
                    block(value.data)
                } else viewModel.liveEvent.value = Event(value.data)
                Unit
            }
            23 -> {
                val fragment = captured as SignInFragment
                val binding = outer as FragmentSignInUpBinding
                // Navigates back through the activity's back dispatcher first, then shows the
                // binding's message using the fragment's context.
                fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                ToastUtils.showMessage(fragment.context, binding.message)
                Unit
            }
            // kind 24 (a category's currency pick) is in UiActionHandler
            25 -> {
                @Suppress("UNCHECKED_CAST") val listener = captured as (AnalyticsEmptyStateModel?) -> Unit
                // The listener receives the empty-state view's current model at the moment of the
                // call.
                listener((outer as PortfolioAnalyticsEmptyStateView).model)
                Unit
            }
            // kind 27 (an items list filter chip) is in UiActionHandler
            else -> { // delivers a pending value to the observer only once
                val source = captured as M<*>
                @Suppress("UNCHECKED_CAST") val observer = outer as Observer<Any?>
                // compareAndSet turns the flag from true to false atomically, and only the call
                // that wins this swap forwards the value. Any invocation while the flag is false,
                // including a second one after a single true, drops the value without notifying
                // the observer.
                if ((source.m as AtomicBoolean).compareAndSet(true, false)) {
                    observer.onChanged(it)
                }
            }
        }
    }
}
