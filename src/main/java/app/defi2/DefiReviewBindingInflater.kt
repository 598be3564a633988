/*
 * Builds a FragmentDefiReviewBinding by hand. It inflates the review layout, looks up each child
 * view by id, and throws a NullPointerException naming the resource as soon as any lookup returns
 * null. The object is itself a function from LayoutInflater to binding, so it can be passed
 * wherever a binding factory is expected. The root is cast to NestedScrollView instead of being
 * looked up. The collected views are passed in a fixed positional order to the binding
 * constructor.
 */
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
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentDefiReviewBinding
import com.fenmetix.crypto.defi.custom_view.DefiReviewCoinPriceView
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * Holds no state; each invoke inflates a new view tree, so two calls never share views.
 */
object DefiReviewBindingInflater : (LayoutInflater) -> FragmentDefiReviewBinding {

  override fun invoke(inflater: LayoutInflater): FragmentDefiReviewBinding {
    // The null parent with attachToRoot false returns a detached root whose layout_ attributes are
    // not applied; adding it to a hierarchy is left to the caller.
    val view = inflater.inflate(R.layout.fragment_defi_review, null, false)
    // Each lookup ends in the elvis operator, so a removed or renamed id fails here at inflation
    // with its resource name instead of on first use of the field.
    val btnDefiReviewCancel = view.findViewById<AppCompatButton>(R.id.btnDefiReviewCancel)
      ?: throw missingView(view, R.id.btnDefiReviewCancel)
    val btnDefiReviewContinue = view.findViewById<AppCompatButton>(R.id.btnDefiReviewContinue)
      ?: throw missingView(view, R.id.btnDefiReviewContinue)
    // Several binding fields are named differently from their layout ids, for example
    // defiReviewFromCoinPriceView is stored as fromCoinPriceView.
    val fromCoinPriceView =
      view.findViewById<DefiReviewCoinPriceView>(R.id.defiReviewFromCoinPriceView)
        ?: throw missingView(view, R.id.defiReviewFromCoinPriceView)
    val toCoinPriceView =
      view.findViewById<DefiReviewCoinPriceView>(R.id.defiReviewToCoinPriceView)
        ?: throw missingView(view, R.id.defiReviewToCoinPriceView)
    // Casting the root means a layout whose root is not a NestedScrollView throws
    // ClassCastException rather than the NullPointerException used for children.
    val flConstantSwap = view as NestedScrollView
    val groupCsFeeDefiReview = view.findViewById<Group>(R.id.groupCsFeeDefiReview)
      ?: throw missingView(view, R.id.groupCsFeeDefiReview)
    val groupLdoWarning = view.findViewById<Group>(R.id.groupLdoWarning)
      ?: throw missingView(view, R.id.groupLdoWarning)
    val ivDefiConfirmationNetwork =
      view.findViewById<AppCompatImageView>(R.id.ivDefiConfirmationNetwork)
        ?: throw missingView(view, R.id.ivDefiConfirmationNetwork)
    val ivDefiConfirmationPortfolio =
      view.findViewById<AppCompatImageView>(R.id.ivDefiConfirmationPortfolio)
        ?: throw missingView(view, R.id.ivDefiConfirmationPortfolio)
    // Required by the layout but not kept in the binding
    view.findViewById<AppCompatImageView>(R.id.ivDefiConfirmationWallet)
      ?: throw missingView(view, R.id.ivDefiConfirmationWallet)
    val ivSyviNixRateLogo =
      view.findViewById<AppCompatImageView>(R.id.ivSyviNixRateLogo)
        ?: throw missingView(view, R.id.ivSyviNixRateLogo)
    val ivQuestionSwap = view.findViewById<AppCompatImageView>(R.id.ivQuestionSwap)
      ?: throw missingView(view, R.id.ivQuestionSwap)
    val llDefiReviewProvider = view.findViewById<ConstraintLayout>(R.id.llDefiReviewProvider)
      ?: throw missingView(view, R.id.llDefiReviewProvider)
    val loadingBackground = view.findViewById<LottieAnimationView>(R.id.defiReviewLoadingBackground)
      ?: throw missingView(view, R.id.defiReviewLoadingBackground)
    val loadingView = view.findViewById<LottieAnimationView>(R.id.defiReviewLoadingView)
      ?: throw missingView(view, R.id.defiReviewLoadingView)
    val shadowContainer = view.findViewById<ShadowContainer>(R.id.defiReviewShadowContainer)
      ?: throw missingView(view, R.id.defiReviewShadowContainer)
    // Groups are ConstraintLayout helpers; the handler toggles this one's visibility to show or
    // hide all of its referenced views together.
    val sparksGroup = view.findViewById<Group>(R.id.defiReviewSparksGroup)
      ?: throw missingView(view, R.id.defiReviewSparksGroup)
    val sparksQuestion = view.findViewById<AppCompatTextView>(R.id.defiReviewSparksQuestion)
      ?: throw missingView(view, R.id.defiReviewSparksQuestion)
    val sparks = view.findViewById<AppCompatTextView>(R.id.defiReviewSparks)
      ?: throw missingView(view, R.id.defiReviewSparks)
    val walletName = view.findViewById<AppCompatTextView>(R.id.defiReviewWalletName)
      ?: throw missingView(view, R.id.defiReviewWalletName)
    val walletAddress = view.findViewById<AppCompatTextView>(R.id.defiReviewWalletAddress)
      ?: throw missingView(view, R.id.defiReviewWalletAddress)
    val gasFeeIcon = view.findViewById<AppCompatTextView>(R.id.defiReviewGasFeeIcon)
      ?: throw missingView(view, R.id.defiReviewGasFeeIcon)
    val gasFee = view.findViewById<AppCompatTextView>(R.id.defiReviewGasFee)
      ?: throw missingView(view, R.id.defiReviewGasFee)
    val tvDefiExchangeRate = view.findViewById<AppCompatTextView>(R.id.tvDefiExchangeRate)
      ?: throw missingView(view, R.id.tvDefiExchangeRate)
    val tvDefiExchangeRateValue =
      view.findViewById<AppCompatTextView>(R.id.tvDefiExchangeRateValue)
        ?: throw missingView(view, R.id.tvDefiExchangeRateValue)
    val tvSyviNixInvert = view.findViewById<AppCompatTextView>(R.id.tvSyviNixInvert)
      ?: throw missingView(view, R.id.tvSyviNixInvert)
    val tvDefiReviewDismissOption =
      view.findViewById<AppCompatTextView>(R.id.tvDefiReviewDismissOption)
        ?: throw missingView(view, R.id.tvDefiReviewDismissOption)
    val tvDefiReviewFeeSwap = view.findViewById<AppCompatTextView>(R.id.tvDefiReviewFeeSwap)
      ?: throw missingView(view, R.id.tvDefiReviewFeeSwap)
    val questionSwap = view.findViewById<AppCompatTextView>(R.id.defiReviewQuestionSwap)
      ?: throw missingView(view, R.id.defiReviewQuestionSwap)
    // Twenty-eight non-null views go in, root first; order decides which field gets which view,
    // and swapping two of the same type, such as two AppCompatTextView, would still compile.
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
   * Returns the exception instead of throwing it, so each call site can write throw on the right
   * of the elvis; getResourceName turns the int id into package:type/name for the message.
   */
  private fun missingView(view: View, id: Int): NullPointerException =
    NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
}
