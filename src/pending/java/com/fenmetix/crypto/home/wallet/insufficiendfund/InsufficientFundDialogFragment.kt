/*
 * Runs a bottom-sheet dialog whose input is an InsufficientFundModel that must arrive as a
 * parcelable extra on the hosting activity's intent. onViewCreated builds a fragment-scoped view
 * model, stores the model in it, wires two click handlers, observes four LiveData streams, and
 * then starts loading. Dismissing the dialog also finishes the activity unless
 * finishActivityOnDismiss was set to false beforehand.
 */
package com.fenmetix.crypto.home.wallet.insufficiendfund

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.base.BaseBottomSheetDialogFragment
import com.fenmetix.crypto.portfolio.R
import com.walletconnect.db
import com.walletconnect.ln5
import com.walletconnect.mn5
import com.walletconnect.nn5
import com.walletconnect.on5
import com.walletconnect.wn5
import com.walletconnect.xn5
import kotlinx.coroutines.launch

class InsufficientFundDialogFragment : BaseBottomSheetDialogFragment() {

    lateinit var binding : db
    lateinit var viewModel: wn5
    /**
     * When true, as it is by default, onDismiss finishes the hosting activity as well.
     */
    var finishActivityOnDismiss = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflating with a null parent means the layout root's XML layout parameters are not
        // applied at this point.
        binding = db.bind(
            inflater.inflate(R.layout.fragment_dialog_insufficient_fund,
                null, false)
        )
        return binding.b()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment and built by the given factory, so it lives
        // only as long as this dialog.
        viewModel = ViewModelProvider(
            this,
            xn5()
        )[wn5::class.java]
        val titleText = binding.d
        // Posted so that it runs after layout, when lineCount and lineHeight are measured. The
        // title is capped at two lines, and if the line height read afterwards is smaller, the
        // icon's top margin shrinks by that loss times the line count, capped at two. Example:
        // heights 60 then 52 on a two-line title give 8 × 2 = 16, so the margin drops by 16 px.
        titleText.post {
            val textHeight = titleText.lineHeight
            titleText.setLines(
                2.coerceAtMost(
                    titleText.lineCount
                ))
            val deltaLineHeight =
                textHeight - titleText.lineHeight
            val deltaHeight = deltaLineHeight *
                    titleText.lineCount.coerceAtMost(
                2)
            if(deltaLineHeight > 0){
                val layoutParams = (binding.iconImage.layoutParams as ConstraintLayout.LayoutParams).also {
                    it.topMargin = it.topMargin.minus(deltaHeight)
                }
                binding.iconImage.layoutParams = layoutParams
                binding.iconImage.requestLayout()
            }
        }
        // The let block yields Unit, so run executes only when there is no activity or intent; a
        // missing or wrong-typed extra throws from inside the block.
        activity?.intent?.let {
            val fundModel: InsufficientFundModel?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                fundModel = it.getParcelableExtra(
                    KEY_INSUFFICIENT_FUND_MODEL,
                    InsufficientFundModel::class.java)
            else
                fundModel = it.getParcelableExtra<Parcelable>(KEY_INSUFFICIENT_FUND_MODEL) as? InsufficientFundModel
            if(fundModel != null) {
                viewModel.g = fundModel
            }else{
                throw IllegalArgumentException(
                    InsufficientFundModel::class.java.canonicalName + OBJECT_ERROR_MESSAGE)
            }
        }?: run {
            throw IllegalArgumentException(
                InsufficientFundModel::class.java.canonicalName + OBJECT_ERROR_MESSAGE)
        }
        binding.g.setOnClickListener {
            // Nothing happens if no listener has been set on the view model.
            viewModel.onAnotherAmountListener?.invoke()
        }
        binding.f.setOnClickListener {
            activity?.finish()
        }
        viewModel.j.observe(viewLifecycleOwner, InsufficientFundObserver(ln5(this)))
        viewModel.k.observe(viewLifecycleOwner, InsufficientFundObserver(mn5(this)))
        viewModel.l.observe(viewLifecycleOwner, InsufficientFundObserver(nn5(this)))
        viewModel.b_4.observe(viewLifecycleOwner, InsufficientFundObserver(on5(this)))
        // Loading starts only after the model is stored and all observers are registered; it runs
        // in the view model's scope, so it outlives a view recreation and is cancelled when the
        // view model is cleared.
        viewModel.viewModelScope.launch {
            viewModel.loadInsufficientFunds()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if(finishActivityOnDismiss) {
            requireActivity().finish()
        }
    }

    private class InsufficientFundObserver<T>(
        private val function: (T) -> Unit
    ) : Observer<T> {
        override fun onChanged(t: T) {
            function(t)
        }
    }

    companion object {
        /**
         * The intent extra key under which the caller must put the model.
         */
        private const val KEY_INSUFFICIENT_FUND_MODEL = "INSUFFICIENT_FUND_MODEL"
        /**
         * Appended to the model's canonical class name to form the message of both
         * IllegalArgumentExceptions.
         */
        private val OBJECT_ERROR_MESSAGE = " object not passed"
    }
}
