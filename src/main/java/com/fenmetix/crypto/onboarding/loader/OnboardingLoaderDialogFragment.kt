package com.fenmetix.crypto.onboarding.loader

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.onboarding2.LoaderBindingInflater
import app.onboarding2.OnboardingLoaderCallback
import app.ui.binding.LoaderBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.PortfolioKt

/**
 * Missing from the first commit; written from its callers in the build (app.news.PageChangeRouter
 * kind 3, which records the testimonial page the loader's pager shows): the onboarding loader's
 * page state and the auto-scroll that moves its testimonials on from [currentPage] every
 * [autoScrollDelay]. Its views come from app.onboarding2.LoaderBindingInflater and follow the
 * view model through app.onboarding2.OnboardingLoaderCallback (0 the portfolio's progress and sync
 * state, 1 a finished/status pair, 2 an error). Nothing in the build shows it yet.
 */
class OnboardingLoaderDialogFragment : DialogFragment() {
    var binding: ViewBinding? = null

    val viewModel: OnboardingLoaderViewModel by lazy { ViewModelProvider(this)[OnboardingLoaderViewModel::class.java] }

    /** The sync progress in percent, shown on the bar and its label. */
    var progress: Float = 0f
        set(value) {
            field = value
            (binding as LoaderBinding?)?.let {
                it.walletsProgress.progress = value.toInt()
                it.percentText.text = "${value.toInt()}%"
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val loader = LoaderBindingInflater.invoke(inflater)
        binding = loader
        return loader.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.portfolio.observe(viewLifecycleOwner) { OnboardingLoaderCallback(this, 0).invoke(it) }
        viewModel.syncState.observe(viewLifecycleOwner) { OnboardingLoaderCallback(this, 1).invoke(it) }
        viewModel.error.observe(viewLifecycleOwner) { OnboardingLoaderCallback(this, 2).invoke(it) }
    }

    /** Shows whether the portfolio is still syncing or done ([state]: a PortfolioKt.SyncState ordinal). */
    fun updateSyncState(state: Int) {
        val loader = binding as LoaderBinding? ?: return
        loader.loaderSubtitle.setText(
            if (state == PortfolioKt.SyncState.FINISHED.ordinal) R.string.onboarding_loader_finished else R.string.onboarding_loader_syncing
        )
    }
    /** The testimonial page shown (PageChangeRouter kind 3 keeps it as the user swipes). */
    var currentPage: Int = 0

    /** How long a testimonial stays before the next one. */
    val autoScrollDelay: Long = 3000L

    val handler: Handler? = Handler(Looper.getMainLooper())

    /** Moves to the page after [currentPage] (wrapping over [pageCount]) and schedules itself again. */
    var autoScrollRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (pageCount > 0) currentPage = (currentPage + 1) % pageCount
            handler?.postDelayed(this, autoScrollDelay)
        }
    }

    /** The number of testimonial pages. */
    var pageCount: Int = 0

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        autoScrollRunnable?.let { handler?.removeCallbacks(it) }
        super.onDestroy()
    }
}
