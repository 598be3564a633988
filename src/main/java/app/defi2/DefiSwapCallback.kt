/*
 * Handles two kinds of swap-screen events in one callable, and the constructor used to build it
 * picks which. Mode 0 takes a transaction id string. It clears the view model's transaction
 * details and stops its quote refresh job. It then switches the child review fragment into its
 * started state, with a track-progress button and a clickable link that carries the id. Mode 1
 * takes a chosen coin model, puts it in the swap fragment's price selection view, and enables
 * input only when both a from coin and a to coin are chosen.
 */
package app.defi2

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import app.analytics.getFragmentDpToPixels
import app.analytics.getFragmentThemeColor
import app.analytics.hideView
import app.analytics.setMargins
import app.analytics.showView
import app.defi4.SwapViewModel
import app.util.CommonUtils.isSimpleClassNameOf
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.fragment.DefiReviewFragment
import com.fenmetix.crypto.defi.fragment.SwapFragment
import com.fenmetix.crypto.defi.model.DefiCoinModel
import databinding.FragmentSwapBinding
import java.util.Locale

class DefiSwapCallback : (Any?) -> Unit {
    val mode: Int
    val fragment: SwapFragment
    val viewModel: SwapViewModel

    /**
     * Argument order picks the mode: fragment first gives mode 1, which handles a coin selection.
     */
    constructor(fragment: SwapFragment, viewModel: SwapViewModel) {
        mode = 1
        this.fragment = fragment
        this.viewModel = viewModel
    }

    /**
     * View model first gives mode 0, which handles a started transaction.
     */
    constructor(viewModel: SwapViewModel, fragment: SwapFragment) {
        mode = 0
        this.viewModel = viewModel
        this.fragment = fragment
    }

    override fun invoke(tx: Any?) {
        when (mode) {
            0 -> {
                // Mode 0 expects a String id, and any other argument type throws
                // ClassCastException.
                val id = tx as String
                viewModel.transactionDetails = null
                // The job is cancelled and then nulled so that no quote refresh keeps running once
                // the transaction has begun.
                viewModel.quoteRefreshJob?.cancel()
                viewModel.quoteRefreshJob = null
                // If no child fragment is a DefiReviewFragment, the method returns here, after the
                // view model has already been reset, and the review UI is left unchanged.
                val reviewFragment =
                    fragment.childFragmentManager.fragments.firstOrNull {
                        it.isSimpleClassNameOf("DefiReviewFragment")
                    } as? DefiReviewFragment ?: return
                // The non-null assertion throws if the review fragment's view binding has already
                // been released.
                val binding = reviewFragment.binding!!
                reviewFragment.viewModel.transactionStarted = true
                reviewFragment.showConfirmAction()
                binding.tvDefiReviewTitle.hideView()
                binding.tvDefiReviewInitiatedTitle.showView()
                binding.ivDefiReviewInitiated.showView()
                binding.fromCoinPriceView.setStartedState(reviewFragment.getString(R.string.defi_review_from_step_started))
                binding.toCoinPriceView.setStartedState(reviewFragment.getString(R.string.defi_review_to_step_started))
                binding.loadingView.hideView()
                binding.sparksGroup.hideView()
                binding.groupCsFeeDefiReview.hideView()
                binding.groupDefiReviewRate.hideView()
                binding.shadowContainer.setMargins(
                    top = reviewFragment.getFragmentDpToPixels(11)
                )
                binding.btnDefiReviewContinue.apply {
                    text = reviewFragment.getString(R.string.defi_review_track_progress)
                    // This replaces the button's earlier click listener, so a tap now runs
                    // DefiReviewActionHandler with action 8.
                    setOnClickListener { DefiReviewActionHandler(reviewFragment, 8).invoke(it) }
                }
                binding.tvDefiReviewTransactionStarted.showView()
                val transactionStartedView = binding.tvDefiReviewTransactionStarted
                // LinkMovementMethod is what lets the clickable span receive taps on this text
                // view.
                transactionStartedView.movementMethod = LinkMovementMethod.getInstance()
                // A highlight color of 0 makes the link show no colored background while pressed.
                transactionStartedView.highlightColor = 0
                val trackString = reviewFragment.getString(R.string.defi_review_transaction_started)
                val learnMoreString = reviewFragment.getString(R.string.defi_review_learn_more)
                val spannableString = SpannableString(trackString)
                // The link span is built with mode 0, the review fragment and the transaction id.
                val learnMoreClickableSpan = DefiLinkSpan(0, reviewFragment, id)
                // The whole text is the link unless the link part is found inside it
                var start = 0
                var length = trackString.length
                if (trackString.lowercase(Locale.getDefault())
                        .contains(learnMoreString.lowercase(Locale.getDefault()))
                ) {
                    start = trackString.lowercase(Locale.getDefault())
                        .indexOf(learnMoreString.lowercase(Locale.getDefault()))
                    length = learnMoreString.length
                }
                // For example, with the text "Track it. Learn more" and the link text "learn
                // more", start is 10 and end is 20. When there is no match, start is 0 and end is
                // the full text length.
                val end = length + start
                spannableString.setSpan(
                    learnMoreClickableSpan,
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // A second span over the same range colors the link with the theme's textColor
                // attribute.
                spannableString.setSpan(
                    ForegroundColorSpan(reviewFragment.getFragmentThemeColor(android.R.attr.textColor)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                transactionStartedView.text = spannableString
            }
            else -> {
                // Any mode other than 0 expects a DefiCoinModel argument and a fragment binding of
                // type FragmentSwapBinding, or a cast fails.
                val model = tx as DefiCoinModel
                val binding = fragment.binding as FragmentSwapBinding
                binding.viewSyviNixPriceSelection.setDefiCoin(model)
                // The from coin is read from this callback's viewModel, while the to coin is read
                // from the fragment's own viewModel.
                val isInputEnabled =
                    viewModel.selectedFromCoin.value != null && fragment.viewModel.selectedToCoin.value != null
                binding.viewSyviNixPriceSelection.setInputEnabled(isInputEnabled)
            }
        }
    }
}
