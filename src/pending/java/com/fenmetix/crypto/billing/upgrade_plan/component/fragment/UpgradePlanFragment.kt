package com.fenmetix.crypto.billing.upgrade_plan.component.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import androidx.fragment.app.e0_2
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
import app.compat.getPortfolioLimits
import app.earn.adapter.EarnPoolAdapter
import app.earn.adapter.GradientTitleAdapter
import app.ui.binding.UpgradePlanBinding
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import dagger.hilt.android.AndroidEntryPoint
import java.util.LinkedHashMap

@AndroidEntryPoint
class UpgradePlanFragment : BaseBillingMenuFragment<UpgradePlanBinding>(UpgradePlanBinding::inflate) {

    var resultLauncher: ActivityResultLauncher<Intent>? = null
        private set

    private val titleAdapter by lazy { GradientTitleAdapter() }
    private val poolAdapter by lazy { EarnPoolAdapter() }

    private val viewModel by viewModels<PortfolioSyncViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resultLauncher = registerForActivityResult(
            e0_2(4)
        ) {}
    }

    override fun onDestroyView() {
        resultLauncher?.unregister()
        resultLauncher = null
        super.onDestroyView()
    }

    /**
     * Dismissing the dialog also finishes the host activity.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        requireActivity().finish()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.let { setDialogNavigationBarColor(it, getFragmentThemeColor(2130968943)) }

        (if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            getPortfolioLimits(requireActivity().intent)
        } else {
            @Suppress("DEPRECATION")
            requireActivity().intent.getParcelableExtra<Parcelable>("extra_key_portfolio_limits") as? PortfolioLimitsModel
        })?.also {
            // Non-premium users are reported as "basic". An empty level is left out of the event.
            val userLevel = if (AppPreferences.isPremium()) AppPreferences.getUserLevelApi() else "basic"
            // Each field's id maps to its current value; a duplicate id keeps the last one. The
            // insertion order is user_level, then the fields. Example: level basic and field
            // portfolios=3 give user_level=basic, portfolios=3. A field named user_level would
            // overwrite the level.
            val limitsMap = it.fields.associateBy({ field -> field.id }, { field -> field.current })
            val params = LinkedHashMap<String, String>()
            if (userLevel.isNotEmpty()) {
                params["user_level"] = userLevel
            }
            for ((key, value) in limitsMap) {
                params[key] = value
            }
            params.map { (key, value) -> AnalyticsParam(key, value) }.run {
                AnalyticsTracker.dispatchEvent("limit_popup_opened", false, true, false, *toTypedArray())
            }
            viewModel.limits = it
        } ?: run {
            dismiss()
        }

        // With error status the banner is cleared and the dialog cannot be cancelled. Otherwise
        // the banner's right action closes it.
        viewModel.limits?.takeIf { it.status == "error" }?.let {
            binding.bannerView.removeAllViews()
            setDialogCancelable(false)
        } ?: run {
            binding.bannerView.setRightActionClickListener {
                dismiss()
            }
        }

        (viewModel.limits?.status == "error").let {
            binding.ivUpgradePlanWarning.isVisible = it
            binding.tvUpgradePlanWarning.isVisible = it
        }

        binding.run {
            btnUpgradePlanUpgrade.onClick { viewModel.openUpgradeMenu() }
            tvUpgradePlanBannerViewAll.onClick { viewModel.openPoolsList() }
            btnUpgradePlanManagePortfolios.onClick { viewModel.openManagePortfoliosMenu() }
            titleRecyclerView.adapter = titleAdapter
            titleRecyclerView.addItemDecoration(StatsItemDecoration(Orientation.VERTICAL, getFragmentDpToPixels(8)))
            poolRecyclerView.adapter = poolAdapter
            poolRecyclerView.addItemDecoration(StatsItemDecoration(Orientation.VERTICAL, getFragmentDpToPixels(20)))
            viewModel.fields.observe(viewLifecycleOwner) { titleAdapter.submitList(it) }
            viewModel.banner.observe(viewLifecycleOwner) { poolAdapter.submitList(it) }
            viewModel.warning.observe(viewLifecycleOwner) { tvUpgradePlanWarning.text = it }
            // Purchase state is not observed for the "degen" level.
            if (AppPreferences.getUserLevelApi() != "degen") {
                BillingManager.purchaseStateAlias.observe(
                    viewLifecycleOwner,
                    viewModel::handlePurchaseState
                )
            }
        }
        // Limits are refreshed only after every observer is attached.
        viewModel.refreshLimits()
    }
}
