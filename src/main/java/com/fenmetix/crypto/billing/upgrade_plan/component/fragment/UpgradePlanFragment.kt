/*
 * Shows the portfolio-limits popup as a dialog and finishes the host activity when it is
 * dismissed. On view creation it reads the limits model from the activity's intent and reports an
 * analytics event with the user level and each field's current value. It then hands the model to
 * the view model, or dismisses if there is no model. An error status removes the close actions and
 * makes the dialog non-cancelable. Buttons forward to the view model, handler objects take its
 * field, banner and warning streams, and its screen stream drives open.
 */
package com.fenmetix.crypto.billing.upgrade_plan.component.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.analytics.Orientation
import app.analytics.StatsItemDecoration
import app.analytics.getFragmentDpToPixels
import app.analytics.getFragmentThemeColor
import app.analytics.onClick
import app.analytics.setDialogCancelable
import app.analytics.setDialogNavigationBarColor
import app.billing.BillingManager
import app.billing2.PortfolioSyncViewModel
import intent.IntentExtras
import app.earn.adapter.EarnPoolAdapter
import app.earn.adapter.GradientTitleAdapter
import app.ui.binding.FragmentUpgradePlanBinding
import app.ui.callbacks2.UpgradePlanActionHandler
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import com.fenmetix.crypto.R
import java.util.LinkedHashMap

// (@AndroidEntryPoint: its Hilt base is written by hand)
class UpgradePlanFragment : Hilt_UpgradePlanFragment<FragmentUpgradePlanBinding>() {

    var resultLauncher: ActivityResultLauncher<Intent>? = null
        private set

    // Lazy fields: UpgradePlanActionHandler (kinds 1 and 2) takes their values.
    val titleAdapter = lazy { GradientTitleAdapter() }
    val poolAdapter = lazy { EarnPoolAdapter() }

    internal val viewModel by viewModels<PortfolioSyncViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {}
    }

    override fun onDestroyView() {
        // The launcher is unregistered before super runs. After that, resultLauncher stays null
        // until onCreate runs again.
        resultLauncher?.unregister()
        resultLauncher = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal ends the host activity, including the one made when no limits are
        // present.
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.let { setDialogNavigationBarColor(it, getFragmentThemeColor(R.attr.colorF5And03)) }

        (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            IntentExtras.getPortfolioLimits(requireActivity().intent) as? PortfolioLimitsModel
        } else {
            @Suppress("DEPRECATION")
            requireActivity().intent.getParcelableExtra<Parcelable>("extra_key_portfolio_limits") as? PortfolioLimitsModel
        })?.also {
            // Non-premium users are always reported as "basic". A premium user with an empty API
            // level gets no user_level parameter at all.
            val userLevel = if (AppPreferences.isPremium()) AppPreferences.getUserLevelApi() else "basic"
            // If two fields share an id, the later field's current value wins.
            val limitsMap = it.fields.associateBy({ field -> field.id }, { field -> field.current })
            // Insertion order is kept, so user_level comes first, and a field whose id is
            // user_level overwrites that value in place. For example, level basic with fields
            // portfolios=3 and watchlists=null gives user_level=basic, portfolios=3, watchlists=""
            // in that order.
            val params = LinkedHashMap<String, String>()
            if (userLevel.isNotEmpty()) {
                params["user_level"] = userLevel
            }
            for ((key, value) in limitsMap) {
                params[key] = value ?: ""
            }
            params.map { (key, value) -> AnalyticsParam(key, value) }.run {
                AnalyticsTracker.dispatchEvent("limit_popup_opened", false, true, false, *toTypedArray())
            }
            viewModel.limits = it
        } ?: run {
            // Dismissing does not stop the rest of onViewCreated. viewModel.limits keeps whatever
            // value it already had, and the checks below use that value.
            dismiss()
        }

        // With an error status the action bar is emptied and the dialog cannot be cancelled, so it
        // has no built-in way to close. Otherwise the bar's right action dismisses the dialog.
        viewModel.limits?.takeIf { it.status == "error" }?.let {
            binding.appActionBar.removeAllViews()
            setDialogCancelable(false)
        } ?: run {
            binding.appActionBar.setRightActionClickListener {
                dismiss()
            }
        }

        (viewModel.limits?.status == "error").let {
            // The image and date show only for the error status, so they stay hidden when the
            // model is missing.
            binding.imageView.isVisible = it
            binding.tvUpgradePlanDate.isVisible = it
        }

        binding.run {
            btnUpgradePlan.onClick { viewModel.openUpgradeMenu() }
            tvUpgradePlanViewAll.onClick { viewModel.openPoolsList() }
            actionButton.onClick { viewModel.openManagePortfoliosMenu() }
            // Reading value creates each lazy adapter here, on first use.
            firstRecyclerView.adapter = titleAdapter.value
            firstRecyclerView.addItemDecoration(StatsItemDecoration(Orientation.VERTICAL, getFragmentDpToPixels(8)))
            secondRecyclerView.adapter = poolAdapter.value
            secondRecyclerView.addItemDecoration(StatsItemDecoration(Orientation.VERTICAL, getFragmentDpToPixels(20)))
            viewModel.fields.observe(viewLifecycleOwner, UpgradePlanActionHandler(this@UpgradePlanFragment, 1))
            viewModel.banner.observe(viewLifecycleOwner, UpgradePlanActionHandler(this@UpgradePlanFragment, 2))
            viewModel.warning.observe(viewLifecycleOwner, UpgradePlanActionHandler(this@UpgradePlanFragment, 3))
            // The value is cleared before navigating, so a later observer, such as one added after
            // the view is recreated, does not replay the same screen. The null emission this
            // causes is skipped by the let.
            viewModel.screen.observe(viewLifecycleOwner) { it?.let { screen -> viewModel.screen.value = null; open(screen) } }
            // For any level other than "degen", purchase state changes go to the view model for as
            // long as the view lives.
            if (AppPreferences.getUserLevelApi() != "degen") {
                BillingManager.purchaseState.observe(
                    viewLifecycleOwner,
                    viewModel::handlePurchaseState
                )
            }
        }
        // Called last, so every observer above is attached before fresh limits arrive.
        viewModel.refreshLimits()
    }

    /** What the view model asks for: the plan options sheet, the manage-portfolios screen, or closing. */
    private fun open(screen: Int) {
        // Any value other than the two known screens closes the dialog. State loss is allowed, so
        // this also works after the state has been saved.
        when (screen) {
            // UpgradePlanActionHandler's last branch: the plan options sheet
            PortfolioSyncViewModel.SCREEN_PLAN_OPTIONS -> UpgradePlanActionHandler(this, 5)(null)
            PortfolioSyncViewModel.SCREEN_MANAGE_PORTFOLIOS -> UpgradePlanActionHandler(this, 0)(null)
            else -> dismissAllowingStateLoss()
        }
    }
}
