/*
 * Shows a full-screen bottom sheet whose settings come from a PortfolioSelectionIntentModel in the
 * hosting activity's intent, which seeds the view model's starting portfolio id and watchlist
 * flag. onViewCreated builds the list and watchlist button, registers observers for the view
 * model's LiveData and then launches loading in the view model's scope. When dismissed, the
 * fragment hands a result intent back to its activity and finishes that activity. showOverlay
 * shows one transient message panel at a time, sliding it in and out and removing it when the
 * animation ends.
 */
package com.fenmetix.crypto.portfolio_v2.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.base.BaseFullScreenBottomSheetDialogFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.walletconnect.AddToWatchlistClickListener
import app.animation2.AnimatorCallbackListener
import com.walletconnect.BackClickListener
import com.walletconnect.SelectionErrorObserver as ErrorObserver
import com.walletconnect.EventObserver
import com.walletconnect.ExplorersObserver
import com.walletconnect.FragmentWalletExplorerSelectionBinding
import com.walletconnect.ItemClickListener
import com.walletconnect.ItemSelectListener
import com.walletconnect.SelectionLoadingObserver as LoadingObserver
import com.walletconnect.Orientation
import com.walletconnect.OverlayLoaderBinding
import app.holders.StringProvider as ResourceProvider
import com.walletconnect.SelectedPortfolioObserver
import com.walletconnect.SpaceItemDecoration
import factory.ViewModelFactory
import com.walletconnect.ViewUtils
import com.walletconnect.WalletExplorerAdapter
import com.walletconnect.WalletExplorerSelectionViewModel
import com.walletconnect.WatchlistObserver
import kotlinx.coroutines.launch

class WalletExplorerSelectionFragment :
    BaseFullScreenBottomSheetDialogFragment<FragmentWalletExplorerSelectionBinding>(FragmentWalletExplorerSelectionBinding::inflate) {

    /**
     * Zero is ConstraintLayout's parent id, so assigning it to a constraint ties that edge to the
     * parent layout.
     */
    companion object {
        // Default Values
        const val DEFAULT_INT = 0
    }

    // Adapter
    var adapter: WalletExplorerAdapter? = null

    // View models
    lateinit var viewModel: WalletExplorerSelectionViewModel

    //Overlay
    var overlayBinding: OverlayLoaderBinding? = null
    /**
     * Holds the running overlay animation so that a later showOverlay call can cancel it before
     * starting another.
     */
    var animatorSet: AnimatorSet? = null

    //Lifecycle methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the view model and its state outlive configuration changes
        // of the view.
        viewModel =
            ViewModelProvider(this, ViewModelFactory(ResourceProvider(requireActivity())))[WalletExplorerSelectionViewModel::class.java]
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismissal can happen when the fragment is no longer attached, and requireActivity would
        // throw then, so no result is sent in that case.
        if (isAdded) {
            val resultIntent = Intent()
            resultIntent.putExtra(
                "arg_portfolio_added_to_watchlist",
                viewModel.isAddedToWatchlist
            )
            val model = viewModel.selectedPortfolio.value
            // The portfolio is returned only when it differs from the one passed in. For example,
            // a start id of 5 with a selection of id 5 adds no extra, while a selection of id 7
            // adds it. A null selection against a non-null start id puts a null extra.
            if (viewModel.selectedPortfolioId != model?.id) {
                resultIntent.putExtra(
                    "arg_selected_portfolio",
                    model
                )
            }
            // RESULT_OK is sent on every dismissal; the caller tells what changed from which
            // extras are present.
            requireActivity().setResult(Activity.RESULT_OK, resultIntent)
            requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val startIntent = requireActivity().intent
        val extras = startIntent.extras
        if (extras != null) {
            // API 33 and later offer the type-checked overload. Below that, the untyped call plus
            // a safe cast yields null for a missing or wrongly typed value.
            val model = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras.getParcelable(
                    "extra_key_portfolio_selection_intent_model",
                    PortfolioSelectionIntentModel::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                extras.getParcelable<Parcelable>("extra_key_portfolio_selection_intent_model") as? PortfolioSelectionIntentModel
            }
            // With no model in the extras, the view model keeps whatever values it already had.
            if (model != null) {
                viewModel.selectedPortfolioId = model.portfolioId
                viewModel.isAddedToWatchlist = model.isAddedToWatchlist
            }
        }

        binding!!.apply {
            blurViewSelectExplorerAddToWatchlist.apply {
                // This must run after the extras are applied, because it reads the flag seeded
                // above. The add-to-watchlist panel is shown only when the portfolio is not yet on
                // the watchlist.
                visibility = if (!viewModel.isAddedToWatchlist) View.VISIBLE else View.GONE
                ViewUtils.blurSetup(this, 1.0f, null)
            }

            with(rvSelectExplorer) {
                // The adapter is kept in the fragment's own field, separate from the
                // RecyclerView's property.
                this@WalletExplorerSelectionFragment.adapter = WalletExplorerAdapter(
                    ItemClickListener(this@WalletExplorerSelectionFragment),
                    ItemSelectListener(this@WalletExplorerSelectionFragment),
                    null,
                    null
                )

                addItemDecoration(
                    SpaceItemDecoration(
                        Orientation.VERTICAL,
                        ViewUtils.dp(this@WalletExplorerSelectionFragment, 12),
                        28
                    )
                )

                setHasFixedSize(true)
                // Inside with, the unqualified name resolves to the RecyclerView's adapter, which
                // is set to the adapter stored in the fragment field.
                adapter = this@WalletExplorerSelectionFragment.adapter
            }

            ViewUtils.onClick(ivSelectExplorerBack, BackClickListener(this@WalletExplorerSelectionFragment))
            ViewUtils.onClick(btnSelectExplorerAddToWatchlist, AddToWatchlistClickListener(this@WalletExplorerSelectionFragment))
        }

        // Each observer is tied to viewLifecycleOwner, so it stops receiving updates once the view
        // is destroyed, even though the view model lives on.
        viewModel.loading.observe(
            viewLifecycleOwner,
            Observer(LoadingObserver(this@WalletExplorerSelectionFragment)),
        )

        viewModel.watchlist.observe(
            viewLifecycleOwner,
            Observer(WatchlistObserver(this@WalletExplorerSelectionFragment))
        )

        viewModel.selectedPortfolio.observe(
            viewLifecycleOwner,
            Observer(SelectedPortfolioObserver(this@WalletExplorerSelectionFragment))
        )

        viewModel.errorEvent.observe(
            viewLifecycleOwner,
            EventObserver(ErrorObserver(this@WalletExplorerSelectionFragment))
        )

        viewModel.explorers.observe(
            viewLifecycleOwner,
            Observer(ExplorersObserver(this@WalletExplorerSelectionFragment))
        )
        // The load runs on the view model's dispatcher with a freshly created exception handler.
        // It is cancelled when the view model is cleared, not when the view goes away.
        viewModel.viewModelScope.launch(viewModel.dispatcher + viewModel.exceptionHandlerProvider.create()) {
            loadExplorers(viewModel)
        }
    }

    /**
     * A new call replaces any overlay still on screen.
     */
    fun showOverlay(message: String?) {
        if (overlayBinding != null) {
            ViewUtils.remove(overlayBinding!!.root)
        }
        overlayBinding = null
        // overlayBinding is cleared before the old set is cancelled. If the old set's end callback
        // fires on cancel, it therefore finds null and cannot remove the new overlay.
        if (animatorSet != null) {
            animatorSet!!.cancel()
        }

        // The overlay is inflated against the binding root. The cast below requires that root to
        // be a ConstraintLayout.
        overlayBinding = OverlayLoaderBinding
            .inflate(
                LayoutInflater.from(requireContext()),
                binding!!.root
            )

        overlayBinding?.tvOverlay?.text = message
        val layoutParams = overlayBinding?.root?.layoutParams

        (layoutParams as ConstraintLayout.LayoutParams).apply {
            // Constraining both top and bottom to the parent centres the overlay vertically.
            topToTop = DEFAULT_INT
            bottomToBottom = DEFAULT_INT
            overlayBinding!!.root.layoutParams = this
        }

        // Trace: the enter animation moves from -200 to +200 over 300 ms, overshooting near its
        // end. The exit animation then waits 1700 ms and moves from +200 to -400 over 300 ms, for
        // about 2.3 seconds in all.
        val translationDistance = 200f
        //Play overlay animation
        val enter = ObjectAnimator.ofFloat(
            overlayBinding?.root,
            "translationY",
            0f - translationDistance, 0f + translationDistance
        )
        enter.duration = 300
        enter.interpolator = OvershootInterpolator()
        val exit = ObjectAnimator.ofFloat(
            overlayBinding?.root,
            "translationY",
            0f + translationDistance,
            0f - translationDistance * 2
        )
        exit.startDelay = 1700
        exit.duration = 300
        animatorSet = AnimatorSet()
        animatorSet!!.playSequentially(enter, exit)
        animatorSet!!.start()
        // Adding the listener after start still works, because the callback is needed only when
        // the set finishes. It detaches the overlay and clears the field.
        animatorSet!!.addListener(AnimatorCallbackListener({
            if (overlayBinding != null) {
                ViewUtils.remove(overlayBinding!!.root)
            }
            overlayBinding = null
        }, 5))
    }
}
