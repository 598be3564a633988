package app.defi2

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.databinding.FragmentDefiReviewBinding
import com.fenmetix.crypto.defi.custom_view.DefiReviewCoinPriceView
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * Builds the binding by hand. Each listed view must exist in the layout, otherwise inflation fails
 * at once with an NPE that names the missing id.
 */
object DefiReviewBindingInflater : (LayoutInflater) -> FragmentDefiReviewBinding {

  override fun invoke(inflater: LayoutInflater): FragmentDefiReviewBinding {
    // With no parent and no attach, the caller decides where the root view goes.
    val view = inflater.inflate(2131558606, null, false)
    val btnDefiReviewCancel = view.findViewById<AppCompatButton>(2131362217)
      ?: throw missingView(view, 2131362217)
    val btnDefiReviewContinue = view.findViewById<AppCompatButton>(2131362219)
      ?: throw missingView(view, 2131362219)
    val fromCoinPriceView =
      view.findViewById<DefiReviewCoinPriceView>(2131362388)
        ?: throw missingView(view, 2131362388)
    val toCoinPriceView =
      view.findViewById<DefiReviewCoinPriceView>(2131362389)
        ?: throw missingView(view, 2131362389)
    // The layout root must be a NestedScrollView. Any other root throws ClassCastException.
    val flConstantSwap = view as NestedScrollView
    val groupCsFeeDefiReview = view.findViewById<Group>(2131362901)
      ?: throw missingView(view, 2131362901)
    val groupLdoWarning = view.findViewById<Group>(2131362902)
      ?: throw missingView(view, 2131362902)
    val ivDefiConfirmationNetwork =
      view.findViewById<AppCompatImageView>(2131363258)
        ?: throw missingView(view, 2131363258)
    val ivDefiConfirmationPortfolio =
      view.findViewById<AppCompatImageView>(2131363259)
        ?: throw missingView(view, 2131363259)
    // Required by the layout but not kept in the binding
    view.findViewById<AppCompatImageView>(2131363260)
      ?: throw missingView(view, 2131363260)
    val ivSyviNixRateLogo =
      view.findViewById<AppCompatImageView>(2131363264)
        ?: throw missingView(view, 2131363264)
    val ivQuestionSwap = view.findViewById<AppCompatImageView>(2131363267)
      ?: throw missingView(view, 2131363267)
    val llDefiReviewProvider = view.findViewById<ConstraintLayout>(2131363945)
      ?: throw missingView(view, 2131363945)
    val loadingBackground = view.findViewById<LottieAnimationView>(2131364129)
      ?: throw missingView(view, 2131364129)
    val loadingView = view.findViewById<LottieAnimationView>(2131364130)
      ?: throw missingView(view, 2131364130)
    val shadowContainer = view.findViewById<ShadowContainer>(2131364777)
      ?: throw missingView(view, 2131364777)
    val sparksGroup = view.findViewById<Group>(2131364834)
      ?: throw missingView(view, 2131364834)
    val sparksQuestion = view.findViewById<AppCompatTextView>(2131365282)
      ?: throw missingView(view, 2131365282)
    val sparks = view.findViewById<AppCompatTextView>(2131365283)
      ?: throw missingView(view, 2131365283)
    val walletName = view.findViewById<AppCompatTextView>(2131365285)
      ?: throw missingView(view, 2131365285)
    val walletAddress = view.findViewById<AppCompatTextView>(2131365286)
      ?: throw missingView(view, 2131365286)
    val gasFeeIcon = view.findViewById<AppCompatTextView>(2131365298)
      ?: throw missingView(view, 2131365298)
    val gasFee = view.findViewById<AppCompatTextView>(2131365299)
      ?: throw missingView(view, 2131365299)
    val tvDefiExchangeRate = view.findViewById<AppCompatTextView>(2131365302)
      ?: throw missingView(view, 2131365302)
    val tvDefiExchangeRateValue =
      view.findViewById<AppCompatTextView>(2131365303)
        ?: throw missingView(view, 2131365303)
    val tvSyviNixInvert = view.findViewById<AppCompatTextView>(2131365309)
      ?: throw missingView(view, 2131365309)
    val tvDefiReviewDismissOption =
      view.findViewById<AppCompatTextView>(2131365310)
        ?: throw missingView(view, 2131365310)
    val tvDefiReviewFeeSwap = view.findViewById<AppCompatTextView>(2131365311)
      ?: throw missingView(view, 2131365311)
    val questionSwap = view.findViewById<AppCompatTextView>(2131365312)
      ?: throw missingView(view, 2131365312)
    // The arguments are positional and must follow the constructor order. Many share a type (text
    // views, groups, image views), so a swap still compiles but wires the wrong view.
    return FragmentDefiReviewBinding(
      flConstantSwap,
      btnDefiReviewCancel,
      btnDefiReviewContinue,
      fromCoinPriceView,
      toCoinPriceView,
      groupCsFeeDefiReview,
      groupLdoWarning,
      ivDefiConfirmationNetwork,
      ivDefiConfirmationPortfolio,
      ivSyviNixRateLogo,
      ivQuestionSwap,
      llDefiReviewProvider,
      loadingBackground,
      loadingView,
      shadowContainer,
      sparksGroup,
      sparksQuestion,
      sparks,
      walletName,
      walletAddress,
      gasFeeIcon,
      gasFee,
      tvDefiExchangeRate,
      tvDefiExchangeRateValue,
      tvSyviNixInvert,
      tvDefiReviewDismissOption,
      tvDefiReviewFeeSwap,
      questionSwap
    )
  }

  /**
   * getResourceName turns the id into its "package:type/name" form. An id unknown to the resources
   * throws Resources.NotFoundException instead.
   */
  private fun missingView(view: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
}
