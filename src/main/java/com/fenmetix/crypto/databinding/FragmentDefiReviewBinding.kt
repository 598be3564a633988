/*
 * Bundles the swap review sheet's views. The constructor keeps the views the inflater passes, in
 * parameter order, while a few views of the transaction-started state are read through getters
 * instead. The Group-typed fields, such as the fee, warning and sparks groups, each toggle several
 * views at once.
 */
package com.fenmetix.crypto.databinding

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.defi.custom_view.DefiReviewCoinPriceView
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * View binding of res/layout/fragment_defi_review.xml (the swap's review sheet), in the order DefiReviewBindingInflater
 * passes the views.
 */
class FragmentDefiReviewBinding(
    val rootView: NestedScrollView,
    val btnDefiReviewCancel: AppCompatButton,
    val btnDefiReviewContinue: AppCompatButton,
    val fromCoinPriceView: DefiReviewCoinPriceView,
    val toCoinPriceView: DefiReviewCoinPriceView,
    val groupCsFeeDefiReview: Group,
    val groupLdoWarning: Group,
    val ivDefiConfirmationNetwork: AppCompatImageView,
    val ivDefiConfirmationPortfolio: AppCompatImageView,
    val ivSyviNixRateLogo: AppCompatImageView,
    val ivQuestionSwap: AppCompatImageView,
    val llDefiReviewProvider: ConstraintLayout,
    val loadingBackground: LottieAnimationView,
    val loadingView: LottieAnimationView,
    val shadowContainer: ShadowContainer,
    val sparksGroup: Group,
    val sparksQuestion: AppCompatTextView,
    val sparks: AppCompatTextView,
    val walletName: AppCompatTextView,
    val walletAddress: AppCompatTextView,
    val gasFeeIcon: AppCompatTextView,
    val gasFee: AppCompatTextView,
    val tvDefiExchangeRate: AppCompatTextView,
    val tvDefiExchangeRateValue: AppCompatTextView,
    val tvSyviNixInvert: AppCompatTextView,
    val tvDefiReviewDismissOption: AppCompatTextView,
    val tvDefiReviewFeeSwap: AppCompatTextView,
    val questionSwap: AppCompatTextView,
) : ViewBinding {
    /**
     * getRoot returns the scroll view itself, typed as NestedScrollView for Kotlin callers.
     */
    override fun getRoot() = rootView

    // The transaction-started state's views (DefiSwapCallback), which the inflater does not pass.
    val tvDefiReviewTitle: AppCompatTextView get() = rootView.findViewById(R.id.tvDefiReviewTitle)
    /**
     * Each getter calls findViewById on every access, searches the whole root each time and keeps
     * nothing. A caller reading one several times should hold it in a local.
     */
    val tvDefiReviewInitiatedTitle: AppCompatTextView get() = rootView.findViewById(R.id.tvDefiReviewInitiatedTitle)
    val ivDefiReviewInitiated: AppCompatImageView get() = rootView.findViewById(R.id.ivDefiReviewInitiated)
    /**
     * Typed as Group, so setting its visibility shows or hides all of the rate views it references
     * together.
     */
    val groupDefiReviewRate: Group get() = rootView.findViewById(R.id.groupDefiReviewRate)
    val tvDefiReviewTransactionStarted: AppCompatTextView get() = rootView.findViewById(R.id.tvDefiReviewTransactionStarted)
}
