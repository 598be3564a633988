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
import app.news.PageChangeRouter
import app.news.TouchRouter
import app.onboarding2.OnboardingAdapter
import app.peltedor.product.DispatchRunnable
import app.onboarding2.LoaderBindingInflater
import app.onboarding2.OnboardingLoaderCallback
import app.ui.binding.LoaderBinding
import clicks.ClickListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TestimonialOrTip

/**
 * The onboarding loader's page state and the auto-scroll that moves its testimonials on from [currentPage] every
 * [autoScrollDelay]. Its views come from app.onboarding2.LoaderBindingInflater and follow the view model through
 * app.onboarding2.OnboardingLoaderCallback (0 the portfolio's progress and sync state, 1 a finished/status pair, 2 an
 * error). While it waits it turns pages of testimonials/tips ([PAGES], OnboardingAdapter type 0, posted as
 * DispatchRunnable kind 22) under a title per page ([TITLES], kind 21). It follows the sync of the portfolio it is
 * given ([EXTRA_PORTFOLIO]): the view model asks its progress until the portfolio has synced. Nothing in the build
 * shows it yet.
 */
class OnboardingLoaderDialogFragment : DialogFragment() {
    var binding: ViewBinding? = null

    val viewModel: OnboardingLoaderViewModel by lazy { ViewModelProvider(this)[OnboardingLoaderViewModel::class.java] }

    /**
     * The sync progress as a fraction (1 is done: the answer's progress, as parseSyncState's fallback of 1.0 and
     * AnimationUpdateHandler's progressFraction read it), shown in percent on the bar and its label.
     */
    var progress: Float = 0f
        set(value) {
            field = value
            (binding as LoaderBinding?)?.let {
                it.walletsProgress.progress = (value * 100).toInt()
                it.percentText.text = "${(value * 100).toInt()}%"
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val loader = LoaderBindingInflater.invoke(inflater)
        binding = loader
        return loader.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.portfolioLiveData.observe(viewLifecycleOwner) { OnboardingLoaderCallback(this, 0).invoke(it) }
        viewModel.syncLiveData.observe(viewLifecycleOwner) { OnboardingLoaderCallback(this, 1).invoke(it) }
        viewModel.error.observe(viewLifecycleOwner) { OnboardingLoaderCallback(this, 2).invoke(it) }
        // The skip: stop waiting and be told when the portfolio has synced (v5/portfolios/notifyme).
        (binding as LoaderBinding).skipButton.setOnClickListener(ClickListener(this, 11))
        handler?.post(DispatchRunnable(21, this, ArrayList<Any?>(TITLES)))
        handler?.post(DispatchRunnable(22, this, PAGES))
        // The portfolio to follow comes with the loader (EXTRA_PORTFOLIO); polling starts once, not again on a
        // recreated view.
        if (viewModel.portfolio == null) {
            @Suppress("DEPRECATION")
            viewModel.portfolio = arguments?.getParcelable<PortfolioKt>(EXTRA_PORTFOLIO) ?: return
            viewModel.load()
        }
    }

    /** Where the loader was opened from, for the skip's "loading_skipped" event: onboarding's result is its only opener. */
    val source: String = "onboarding"

    /** Shows whether the portfolio is still syncing or done ([state]: a PortfolioKt.SyncState ordinal). */
    fun updateSyncState(state: Int) {
        val loader = binding as LoaderBinding? ?: return
        loader.loaderSubtitle.setText(
            if (state == PortfolioKt.SyncState.FINISHED.ordinal) R.string.onboarding_loader_finished else R.string.onboarding_loader_syncing
        )
    }
    /** The testimonial page shown (PageChangeRouter kind 3 keeps it as the user swipes); its title shows above the pager. */
    var currentPage: Int = 0
        set(value) {
            field = value
            val title = titles.getOrNull(value) as Int? ?: return
            (binding as LoaderBinding?)?.text?.setText(title)
        }

    /** The pages' titles (string resources), one per page (DispatchRunnable kind 21). */
    var titles: List<Any?> = emptyList()

    fun showTitles(titles: ArrayList<Any?>) {
        this.titles = titles
        currentPage = currentPage
    }

    /**
     * Shows the testimonial pages (DispatchRunnable kind 22) in the pager with its dots, follows the page the user
     * turns to (PageChangeRouter kind 3), holds the auto-scroll while a finger is on it (TouchRouter kind 2) and starts it.
     */
    fun showTestimonials(pages: List<Any?>) {
        val loader = binding as LoaderBinding? ?: return
        pageCount = pages.size
        loader.viewPager.adapter = OnboardingAdapter(pages.filterNotNull(), 0)
        loader.indicator.setViewPager(loader.viewPager)
        loader.viewPager.registerOnPageChangeCallback(PageChangeRouter(this, 3))
        loader.viewPager.getChildAt(0).setOnTouchListener(TouchRouter(this, 2))
        autoScrollRunnable?.let { handler?.removeCallbacks(it); handler?.postDelayed(it, autoScrollDelay) }
    }

    /** How long a testimonial stays before the next one. */
    val autoScrollDelay: Long = 3000L

    val handler: Handler? = Handler(Looper.getMainLooper())

    /** Moves to the page after [currentPage] (wrapping over [pageCount]) and schedules itself again. */
    var autoScrollRunnable: Runnable? = object : Runnable {
        override fun run() {
            if (pageCount > 0) currentPage = (currentPage + 1) % pageCount
            (binding as LoaderBinding?)?.viewPager?.currentItem = currentPage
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

    companion object {
        /** The PortfolioKt whose sync the loader follows. */
        const val EXTRA_PORTFOLIO = "extra_key_portfolio"

        /** The pages the loader turns while the portfolio syncs: tips (no icon: the default graphic). */
        val PAGES: List<TestimonialOrTip> = listOf(
            TestimonialOrTip(R.string.onboarding_loader_tip_wallets_name, 0, R.string.onboarding_loader_tip_wallets, true),
            TestimonialOrTip(R.string.onboarding_loader_tip_alerts_name, 0, R.string.onboarding_loader_tip_alerts, true),
            TestimonialOrTip(R.string.onboarding_loader_tip_profit_name, 0, R.string.onboarding_loader_tip_profit, true)
        )

        /** One title per page. */
        val TITLES: List<Int> = PAGES.map { R.string.onboarding_loader_tips_title }
    }
}
