/*
 * Builds the view binding for the action portfolio screen by inflating one layout and resolving
 * each required child view by resource ID into a typed reference. The invoke method walks the IDs
 * in a fixed order and casts each lookup to the view class the binding expects. At the first
 * absent ID it calls missingView, which throws with that ID's resource name. A nested placeholder
 * layout is first found as a plain view, then its three children are looked up inside it and
 * wrapped in their own binding before being passed on. invoke keeps no state of its own between
 * calls, and each call inflates a new view tree.
 */
package com.fenmetix.crypto.defi.base

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.widgets.AppActionBar
import com.fenmetix.crypto.widgets.SeekBarWithDots
import com.fenmetix.crypto.widgets.ShadowContainer
import com.facebook.shimmer.ShimmerFrameLayout
import com.walletconnect.FragmentActionPortfolioBinding
import com.walletconnect.FunctionReference
import com.walletconnect.Function1
import com.walletconnect.LayoutActionPortfolioPlaceholderBinding
import com.walletconnect.ViewFinder.findChildViewById

// Inflates the action portfolio fragment and binds every required view, failing on the first one missing.
object ActionPortfolioBindingInflater :
    FunctionReference(
        1,
        FragmentActionPortfolioBinding::class.java,
        "inflate",
        "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentActionPortfolioBinding;",
        0
    ),
    Function1<LayoutInflater, FragmentActionPortfolioBinding> {
    /**
     * Takes the inflater as its only argument, matching the arity of 1 given to the
     * FunctionReference constructor, so this object can be passed anywhere a function from
     * LayoutInflater to the binding is expected. It either returns a fully populated binding or
     * throws; it never returns a partly filled one.
     */
    override fun invoke(p0: LayoutInflater): FragmentActionPortfolioBinding {
        // Inflating with a null parent and attachToParent false returns the layout's own root and
        // leaves attaching it to the caller; with no parent, the layout_ attributes on the root
        // element are not turned into layout params here.
        val rootView: View = p0.inflate(com.fenmetix.crypto.portfolio.R.layout.fragment_action_portfolio, null, false)
        // One mutable id is reused for every top-level lookup so that the elvis branch reports the
        // ID that was just searched. It must be reassigned before each lookup, or a failure would
        // be reported under the previous ID's name.
        var id: Int = com.fenmetix.crypto.portfolio.R.id.action_bar_action_portfolio
        // The cast is to a nullable type, so a null lookup result passes through the cast and
        // reaches missingView. A view that exists but has another class fails here with
        // ClassCastException instead. Because missingView returns Nothing, the elvis result is
        // typed as a non-null AppActionBar.
        val actionBarActionPortfolio = findChildViewById(rootView, id) as AppActionBar? ?: missingView(
            rootView,
            id
        )

        // Lookups run in this order, so when several IDs are absent only the first one in the
        // sequence is named in the exception; for example, if both action_portfolio and
        // defi_to_balance were missing, the message names action_portfolio.
        id = com.fenmetix.crypto.portfolio.R.id.action_portfolio
        val actionPortfolio = findChildViewById(rootView, id) as ConstraintLayout? ?: missingView(
            rootView,
            id
        )

        // The cast needs a view whose class is AppCompatButton or a subclass; a found view of any
        // other class throws ClassCastException even though its ID exists.
        id = com.fenmetix.crypto.portfolio.R.id.btn_action_portfolio_connect_portfolio
        val btnActionPortfolioConnectPortfolio =
            findChildViewById(rootView, id) as AppCompatButton? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.container_action_portfolio_connect_portfolio
        val containerActionPortfolioConnectPortfolio = findChildViewById(
            rootView,
            id
        ) as ShadowContainer? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.container_defi_action
        val containerDefiAction =
            findChildViewById(rootView, id) as ShadowContainer? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.container_defi_action_small
        val containerDefiActionSmall =
            findChildViewById(rootView, id) as ShadowContainer? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_action_small
        val defiActionSmall =
            findChildViewById(rootView, id) as ConstraintLayout? ?: missingView(rootView, id)

        // The from and to sides use parallel sets of IDs (balance, balance max, coin arrow, coin
        // image, coin layout, coin symbol), and both sets must be complete for the binding to be
        // built.
        id = com.fenmetix.crypto.portfolio.R.id.defi_from_balance
        val defiFromBalance =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_from_balance_max
        val defiFromBalanceMax =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_from_layout
        val defiFromLayout =
            findChildViewById(rootView, id) as ConstraintLayout? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_from_selected_coin_arrow
        val defiFromSelectedCoinArrow =
            findChildViewById(rootView, id) as AppCompatImageView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_from_selected_coin_image
        val defiFromSelectedCoinImage =
            findChildViewById(rootView, id) as AppCompatImageView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_from_selected_coin_layout
        val defiFromSelectedCoinLayout =
            findChildViewById(rootView, id) as ConstraintLayout? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_from_selected_coin_symbol
        val defiFromSelectedCoinSymbol =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        // Group is the ConstraintLayout helper that applies visibility to the views it references;
        // it is looked up and required like any other view.
        id = com.fenmetix.crypto.portfolio.R.id.defi_no_wallet_group
        val defiNoWalletGroup = findChildViewById(rootView, id) as Group? ?: missingView(
            rootView,
            id
        )

        id = com.fenmetix.crypto.portfolio.R.id.defi_selected_wallet_address
        val defiSelectedWalletAddress =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_selected_wallet_group
        val defiSelectedWalletGroup = findChildViewById(rootView, id) as Group? ?: missingView(
            rootView,
            id
        )

        id = com.fenmetix.crypto.portfolio.R.id.defi_selected_wallet_image
        val defiSelectedWalletImage =
            findChildViewById(rootView, id) as AppCompatImageView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_selected_wallet_layout
        val defiSelectedWalletLayout =
            findChildViewById(rootView, id) as ConstraintLayout? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_selected_wallet_name
        val defiSelectedWalletName =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_sub_portfolio_image
        val defiSubPortfolioImage =
            findChildViewById(rootView, id) as AppCompatImageView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_to_balance
        val defiToBalance =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_to_balance_max
        val defiToBalanceMax =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_to_selected_coin_arrow
        val defiToSelectedCoinArrow =
            findChildViewById(rootView, id) as AppCompatImageView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_to_selected_coin_image
        val defiToSelectedCoinImage =
            findChildViewById(rootView, id) as AppCompatImageView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_to_selected_coin_layout
        val defiToSelectedCoinLayout =
            findChildViewById(rootView, id) as ConstraintLayout? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.defi_to_selected_coin_symbol
        val defiToSelectedCoinSymbol =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        // The shimmer container and the text value beside it have separate IDs, and each must be
        // present on its own.
        id = com.fenmetix.crypto.portfolio.R.id.earn_est_daily_income_shimmer
        val earnEstDailyIncomeShimmer =
            findChildViewById(rootView, id) as ShimmerFrameLayout? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.earn_est_daily_income_value
        val earnEstDailyIncomeValue =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.earn_est_daily_title
        val earnEstDailyTitle =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.earn_estimation_allocation_layout
        val earnEstimationAllocationLayout =
            findChildViewById(rootView, id) as ConstraintLayout? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.earn_estimation_allocation_title
        val earnEstimationAllocationTitle =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        // Only the RecyclerView itself is resolved here; no adapter is set, so the code that
        // receives the binding must attach one before any items appear.
        id = com.fenmetix.crypto.portfolio.R.id.earn_pool_assets_recycler
        val earnPoolAssetsRecycler =
            findChildViewById(rootView, id) as RecyclerView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.earn_pool_share_shimmer
        val earnPoolShareShimmer =
            findChildViewById(rootView, id) as ShimmerFrameLayout? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.earn_pool_share_title
        val earnPoolShareTitle =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.earn_pool_share_value
        val earnPoolShareValue =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        // from_group is cast to ConstraintLayout, while to_group further down is cast to Group, so
        // the layout must keep these two different view classes for both casts to succeed.
        id = com.fenmetix.crypto.portfolio.R.id.from_group
        val fromGroup =
            findChildViewById(rootView, id) as ConstraintLayout? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.gas_settings_group
        val gasSettingsGroup =
            findChildViewById(rootView, id) as Group? ?: missingView(
                rootView,
                id
            )

        id = com.fenmetix.crypto.portfolio.R.id.group_defi_selected_wallet_status
        val groupDefiSelectedWalletStatus = findChildViewById(
            rootView,
            id
        ) as Group? ?: missingView(rootView, id)

        // Guidelines are ConstraintLayout helpers used in constraint solving; they still need
        // their ID present here, or building the binding fails.
        id = com.fenmetix.crypto.portfolio.R.id.guideline_from
        val guidelineFrom =
            findChildViewById(rootView, id) as Guideline? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.guideline_to
        val guidelineTo =
            findChildViewById(rootView, id) as Guideline? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.image_arrow
        val imageArrow =
            findChildViewById(rootView, id) as AppCompatImageView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.image_arrow_advanced_options
        val imageArrowAdvancedOptions = findChildViewById(
            rootView,
            id
        ) as AppCompatImageView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.image_replace
        val imageReplace =
            findChildViewById(rootView, id) as AppCompatImageView? ?: missingView(rootView, id)

        // The amount inputs are typed as the platform EditText rather than an AppCompat class, so
        // any EditText subclass in the layout satisfies this cast.
        id = com.fenmetix.crypto.portfolio.R.id.input_defi_from
        val inputDefiFrom =
            findChildViewById(rootView, id) as EditText? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.input_defi_to
        val inputDefiTo =
            findChildViewById(rootView, id) as EditText? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.iv_action_portfolio_shrimpy_icon
        val ivActionPortfolioShrimpyIcon = findChildViewById(
            rootView,
            id
        ) as AppCompatImageView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_action_portfolio
        val labelActionPortfolio =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_action_portfolio_name
        val labelActionPortfolioName =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        // Unlike the neighbouring label IDs, which are cast to AppCompatTextView, this ID is cast
        // to AppCompatButton, so the layout element must be a button of that class.
        id = com.fenmetix.crypto.portfolio.R.id.label_action_portfolio_small
        val labelActionPortfolioSmall =
            findChildViewById(rootView, id) as AppCompatButton? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_advanced_options_title
        val labelAdvancedOptionsTitle =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_defi_action_close
        val labelDefiActionClose =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_defi_from
        val labelDefiFrom =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_defi_from_input_symbol
        val labelDefiFromInputSymbol =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_defi_from_price
        val labelDefiFromPrice =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_defi_to
        val labelDefiTo =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_defi_to_input_symbol
        val labelDefiToInputSymbol =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_defi_to_price
        val labelDefiToPrice =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_fee_description
        val labelFeeDescription =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_gas_price_item
        val labelGasPriceItem =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_gas_price_type
        val labelGasPriceType =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_gas_settings_title
        val labelGasSettingsTitle =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_insufficient_funds
        val labelInsufficientFunds =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_minimum_received
        val labelMinimumReceived =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_minimum_received_amount
        val labelMinimumReceivedAmount =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_minimum_received_amount_small
        val labelMinimumReceivedAmountSmall =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_minimum_received_price
        val labelMinimumReceivedPrice =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_minimum_received_price_small
        val labelMinimumReceivedPriceSmall =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_slippage
        val labelSlippage =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_slippage_title
        val labelSlippageTitle =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.label_to_amount_percent
        val labelToAmountPercent =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        // The placeholder root is taken as a plain View with no cast. A missing ID still fails
        // through missingView, but a wrong class is only caught later, when the placeholder
        // binding is built.
        id = com.fenmetix.crypto.portfolio.R.id.layout_action_portfolio_placeholder
        val _layoutActionPortfolioPlaceholder = findChildViewById(rootView, id)
            ?: missingView(rootView, id)
        // The placeholder's own children are looked up inside it and reported against it when missing.
        var placeholderId: Int = com.fenmetix.crypto.portfolio.R.id.view_action_portfolio_placeholder_image
        // The three children stay typed as plain View, so any view class is accepted for them and
        // only their presence is checked.
        val viewActionPortfolioPlaceholderImage = findChildViewById(_layoutActionPortfolioPlaceholder, placeholderId)
            ?: missingView(_layoutActionPortfolioPlaceholder, placeholderId)
        placeholderId = com.fenmetix.crypto.portfolio.R.id.view_action_portfolio_placeholder_name
        val viewActionPortfolioPlaceholderName = findChildViewById(_layoutActionPortfolioPlaceholder, placeholderId)
            ?: missingView(_layoutActionPortfolioPlaceholder, placeholderId)
        placeholderId = com.fenmetix.crypto.portfolio.R.id.view_action_portfolio_placeholder_value
        val viewActionPortfolioPlaceholderValue = findChildViewById(_layoutActionPortfolioPlaceholder, placeholderId)
            ?: missingView(_layoutActionPortfolioPlaceholder, placeholderId)
        // The ConstraintLayout cast happens only here, after all three children were found, so a
        // placeholder root of another class surfaces as ClassCastException rather than as a
        // missing-view error.
        val layoutActionPortfolioPlaceholder = LayoutActionPortfolioPlaceholderBinding(
            _layoutActionPortfolioPlaceholder as ConstraintLayout,
            viewActionPortfolioPlaceholderImage,
            viewActionPortfolioPlaceholderName,
            viewActionPortfolioPlaceholderValue
        )

        id = com.fenmetix.crypto.portfolio.R.id.layout_advanced_options
        val layoutAdvancedOptions =
            findChildViewById(rootView, id) as ConstraintLayout? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.lottie_action_portfolio
        val lottieActionPortfolio =
            findChildViewById(rootView, id) as LottieAnimationView? ?: missingView(rootView, id)

        // Only the class of the SeekBarWithDots widget is checked here; setting it up is left to
        // the code that receives the binding.
        id = com.fenmetix.crypto.portfolio.R.id.seek_bar_amount_percent
        val seekBarAmountPercent =
            findChildViewById(rootView, id) as SeekBarWithDots? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.selected_portfolio_connection_status
        val selectedPortfolioConnectionStatus =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.selected_portfolio_connection_status_image
        val selectedPortfolioConnectionStatusImage =
            findChildViewById(rootView, id) as AppCompatImageView? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.shimmer_action_portfolio_page_from_coin
        val shimmerActionPortfolioPageFromCoin =
            findChildViewById(rootView, id) as ShimmerFrameLayout? ?: missingView(rootView, id)

        // The full and small minimum-received groups are separate IDs, each required on its own,
        // so removing either one from the layout fails the whole inflation.
        id = com.fenmetix.crypto.portfolio.R.id.swap_minimum_received_group
        val swapMinimumReceivedGroup =
            findChildViewById(rootView, id) as Group? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.swap_minimum_received_group_small
        val swapMinimumReceivedGroupSmall =
            findChildViewById(rootView, id) as Group? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.to_group
        val toGroup =
            findChildViewById(rootView, id) as Group? ?: missingView(rootView, id)

        id = com.fenmetix.crypto.portfolio.R.id.tv_action_portfolio_connect_portfolio
        val tvActionPortfolioConnectPortfolio =
            findChildViewById(rootView, id) as AppCompatTextView? ?: missingView(rootView, id)

        // The divider is accepted as any View, so only its presence is enforced.
        id = com.fenmetix.crypto.portfolio.R.id.view_divider_from_to
        val viewDividerFromTo =
            findChildViewById(rootView, id) ?: missingView(rootView, id)


        // Arguments are positional, and many neighbours share a type, such as the
        // AppCompatTextView labels. Reordering them would still compile but would bind views to
        // the wrong fields, so the order must follow the binding constructor's parameter list. The
        // root cast means the layout's top element must be a ConstraintLayout, and it is checked
        // only after every child lookup has succeeded.
        return FragmentActionPortfolioBinding(
            rootView as ConstraintLayout,
            actionBarActionPortfolio,
            actionPortfolio,
            btnActionPortfolioConnectPortfolio,
            containerDefiAction,
            containerDefiActionSmall,
            defiActionSmall,
            defiFromBalance,
            defiFromBalanceMax,
            defiFromSelectedCoinImage,
            defiFromSelectedCoinLayout,
            defiFromSelectedCoinSymbol,
            defiNoWalletGroup,
            defiSelectedWalletAddress,
            defiSelectedWalletGroup,
            defiSelectedWalletImage,
            defiSelectedWalletLayout,
            defiSelectedWalletName,
            defiSubPortfolioImage,
            defiToBalance,
            defiToBalanceMax,
            defiToSelectedCoinImage,
            defiToSelectedCoinLayout,
            defiToSelectedCoinSymbol,
            earnEstDailyIncomeShimmer,
            earnEstDailyIncomeValue,
            earnEstimationAllocationLayout,
            earnPoolAssetsRecycler,
            earnPoolShareShimmer,
            earnPoolShareValue,
            fromGroup,
            gasSettingsGroup,
            groupDefiSelectedWalletStatus,
            imageReplace,
            inputDefiFrom,
            inputDefiTo,
            ivActionPortfolioShrimpyIcon,
            labelActionPortfolio,
            labelActionPortfolioName,
            labelActionPortfolioSmall,
            labelDefiActionClose,
            labelDefiFrom,
            labelDefiFromInputSymbol,
            labelDefiFromPrice,
            labelDefiTo,
            labelDefiToPrice,
            labelFeeDescription,
            labelGasPriceItem,
            labelGasPriceType,
            labelInsufficientFunds,
            labelMinimumReceivedAmount,
            labelMinimumReceivedAmountSmall,
            labelMinimumReceivedPrice,
            labelMinimumReceivedPriceSmall,
            labelSlippage,
            labelSlippageTitle,
            labelToAmountPercent,
            layoutActionPortfolioPlaceholder,
            layoutAdvancedOptions,
            lottieActionPortfolio,
            seekBarAmountPercent,
            selectedPortfolioConnectionStatus,
            selectedPortfolioConnectionStatusImage,
            shimmerActionPortfolioPageFromCoin,
            swapMinimumReceivedGroup,
            swapMinimumReceivedGroupSmall,
            toGroup,
            viewDividerFromTo
        )
    }

    /**
     * Returns Nothing, so callers can put it on the right of an elvis operator and keep non-null
     * types. The message comes from getResourceName, which gives the package:type/entry form, for
     * example a name ending in id/defi_to_balance. getResourceName itself throws
     * Resources.NotFoundException if the ID is not defined in the view's resources. Code that
     * catches the missing-view case must catch NullPointerException.
     */
    private fun missingView(view: View, id: Int): Nothing =
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                view.resources.getResourceName(id)
            )
        )
}
