package com.fenmetix.crypto.defi.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.showView
import app.defi2.DefiReviewActionHandler
import app.defi4.DefiReviewViewModel
import app.holders.StringProvider
import com.fenmetix.crypto.databinding.FragmentDefiReviewBinding
import com.fenmetix.crypto.defi.model.DefiReviewModel

/**
 * The swap's review sheet, shown by the swap sheet (SyviNixFragment, as SwapFragmentLambda kind 7 shows it) over
 * its child fragment manager and refreshed by SwapFragment.refreshReviewFragment. DefiReviewActionHandler fills it
 * from the review model and runs its taps; the continue button runs [onAction] (the swap's confirm).
 */
// (@AndroidEntryPoint: its Hilt base is written by hand)
class DefiReviewFragment @JvmOverloads constructor(
    private val initialReview: DefiReviewModel? = null
) : Hilt_DefiReviewFragment<FragmentDefiReviewBinding>(), ViewModelProvider.Factory {

    val viewModel: DefiReviewViewModel by lazy { ViewModelProvider(this)[DefiReviewViewModel::class.java] }

    var onFeeListener: (() -> Unit)? = null
    var onCancelListener: (() -> Unit)? = null
    var onRateListener: (() -> Unit)? = null
    /** The review's action (the swap's confirm); the continue button runs it once. */
    var onAction: (() -> Unit)? = null

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        DefiReviewViewModel(StringProvider(requireContext().applicationContext)) as T

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.btnDefiReviewCancel.setOnClickListener { DefiReviewActionHandler(this, 3).invoke(it) }
        binding.tvDefiReviewFeeSwap.setOnClickListener { DefiReviewActionHandler(this, 2).invoke(it) }
        binding.ivQuestionSwap.setOnClickListener { DefiReviewActionHandler(this, 4).invoke(it) }
        binding.sparksQuestion.setOnClickListener { DefiReviewActionHandler(this, 5).invoke(it) }
        binding.gasFeeIcon.setOnClickListener { DefiReviewActionHandler(this, 6).invoke(it) }
        binding.tvSyviNixInvert.setOnClickListener { DefiReviewActionHandler(this, 7).invoke(it) }
        // As UiActionHandler kind 10 confirms a review: the button is disabled and the loader shown before the
        // action runs, so a second tap cannot start it twice.
        binding.btnDefiReviewContinue.setOnClickListener {
            binding.btnDefiReviewContinue.isEnabled = false
            binding.shadowContainer.setShadowEnabled(false)
            binding.loadingView.showView()
            onAction?.invoke()
        }
        // Kind 0 shows the rate of the view model's review before it renders the model, so the model goes there first.
        viewModel.reviewModel = viewModel.reviewModel ?: initialReview
        viewModel.reviewModel?.let { DefiReviewActionHandler(this, 0).invoke(it) }
    }

    /** The swap sheet's current review (its amounts, rate and wallet) replaces the one shown. */
    fun refreshReview() {
        val model = (parentFragment as? SyviNixFragment)?.viewModel?.reviewModel?.value ?: return
        viewModel.reviewModel = model
        if (binding != null) DefiReviewActionHandler(this, 0).invoke(model)
    }

    /** The review now shown: its action's label. */
    fun renderReviewModel(model: DefiReviewModel) {
        viewModel.reviewModel = model
        binding?.btnDefiReviewContinue?.text = model.buttonText
    }

    /** The swap is under way (DefiSwapCallback): the action button is back, without the loader, for the next step. */
    fun showConfirmAction() {
        val binding = binding ?: return
        binding.loadingView.visibility = View.GONE
        binding.shadowContainer.setShadowEnabled(true)
        binding.btnDefiReviewContinue.isEnabled = true
    }

    /** The rate of the review, one way or the other (DefiReviewActionHandler kind 7). */
    fun updateRateText() {
        val model = viewModel.reviewModel ?: return
        binding?.tvDefiExchangeRateValue?.text = if (viewModel.isRateInverted) model.rateTextReverted else model.rateText
    }
}
