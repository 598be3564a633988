/*
 * Handles the swap review screen's UI callbacks through one function object, with an integer
 * action code choosing the branch. Code 0 fills the bound views from a review model and then
 * refreshes the rate text and rendering, while code 1 only re-renders. Codes 2 and 3 forward to
 * the fragment's optional listeners, and codes 4 to 6 each open an info bottom sheet. Code 7 flips
 * the rate direction, and any other value, negatives included, sends the user to the portfolio
 * history on the home screen.
 */
package app.defi2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.showDialogFragment
import app.image.ImageLoader
import app.purchase.DeeplinkType
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.FragmentDefiReviewBinding
import com.fenmetix.crypto.defi.fragment.DefiReviewFragment
import com.fenmetix.crypto.defi.model.DefiReviewModel
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioTabModel
import paywall.PurchaseSource

class DefiReviewActionHandler(
  private val fragment: DefiReviewFragment,
  private val action: Int
) : Function1<Any?, Unit> {

  override fun invoke(value: Any?) {
    when (action) {
      0 -> {
        // value is cast to DefiReviewModel, so codes 0 and 1 throw ClassCastException for any
        // other argument type; the other codes ignore value.
        val model = value as DefiReviewModel
        (fragment.binding as FragmentDefiReviewBinding).run {
          ImageLoader.loadImage(model.portfolioIcon, ivDefiConfirmationPortfolio)
          ImageLoader.loadImage(model.networkIcon, ivDefiConfirmationNetwork)
          gasFee.text = model.gasFee
          sparks.text = model.sparks
          // GONE rather than INVISIBLE, so a hidden sparks or fee row takes no layout space.
          sparksGroup.visibility = if (model.showSparks) View.VISIBLE else View.GONE
          groupCsFeeDefiReview.visibility = if (model.showCSFee) View.VISIBLE else View.GONE
          fromCoinPriceView.setConfirmationCoin(
            model.fromCoinIcon,
            model.fromCoinSymbol,
            model.fromValueWithSymbol,
            model.fromPriceFormatted,
          )
          toCoinPriceView.setConfirmationCoin(
            model.toCoinIcon,
            model.toCoinSymbol,
            model.toValueWithSymbol,
            model.toPriceFormatted,
          )
          ImageLoader.loadImage(model.rateLogo, ivSyviNixRateLogo)
          walletName.text = model.walletName
          walletAddress.text = model.walletAddress
        }
        // The rate text is refreshed from the fragment after all fields are set and before the
        // model is rendered.
        fragment.updateRateText()
        fragment.renderReviewModel(model)
      }
      // Unlike code 0, this renders the model without rewriting the images, texts and group
      // visibility.
      1 -> fragment.renderReviewModel(value as DefiReviewModel)
      2 -> fragment.onFeeListener?.invoke()
      // Both listeners are nullable and a null one makes the tap do nothing, but code 3 still
      // records swap as the purchase source afterwards.
      3 -> {
        fragment.onCancelListener?.invoke()
        PurchaseSource.setPurchaseSource(DeeplinkType.swap)
      }
      4 -> {
        // Codes 4, 5 and 6 differ only in their title and text string pair; each passes the model
        // in the arguments under the key info_model.
        val infoModel = InfoModel(
          fragment.getString(R.string.defi_review_swap_info_title),
          fragment.getString(R.string.defi_review_swap_info_text)
        )
        // Shown on childFragmentManager, so the sheet belongs to this fragment rather than to the
        // activity.
        InfoBottomSheetFragment().apply {
          arguments = Bundle().apply { putParcelable("info_model", infoModel) }
        }.showDialogFragment(fragment.childFragmentManager)
      }
      5 -> {
        val infoModel = InfoModel(
          fragment.getString(R.string.defi_review_sparks_info_title),
          fragment.getString(R.string.defi_review_sparks_info_text)
        )
        InfoBottomSheetFragment().apply {
          arguments = Bundle().apply { putParcelable("info_model", infoModel) }
        }.showDialogFragment(fragment.childFragmentManager)
      }
      6 -> {
        val infoModel = InfoModel(
          fragment.getString(R.string.defi_review_fee_info_title),
          fragment.getString(R.string.defi_review_fee_info_text)
        )
        InfoBottomSheetFragment().apply {
          arguments = Bundle().apply { putParcelable("info_model", infoModel) }
        }.showDialogFragment(fragment.childFragmentManager)
      }
      7 -> {
        // Toggles and then redraws, so two taps bring the rate back to its first direction.
        fragment.viewModel.isRateInverted = !fragment.viewModel.isRateInverted
        fragment.updateRateText()
      }
      else -> {
        fragment.onRateListener?.invoke()
        // Opens HomeActivity on tab 3, with a portfolio intent model for the HISTORY tab;
        // portfolioId is null when no review model has been set.
        val intent = Intent(fragment.requireContext(), HomeActivity::class.java)
        intent.putExtra(
          "EXTRA_KEY_TAB",
          3
        )
        val portfolioIntentModel = PortfolioIntentModel(
          fragment.viewModel.reviewModel?.portfolioId,
          PortfolioTabModel.HISTORY
        )
        intent.putExtra(
          "extra_key_portfolio_intent_model",
          portfolioIntentModel
        )
        // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with NEW_TASK; the pair clears the
        // current task so HomeActivity becomes its root, and this screen goes with the rest of the
        // task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        fragment.requireActivity().startActivity(intent)
      }
    }
  }
}
