/*
 * Fills the referrals tab from ReferralsViewModel, sending its clicks and model updates to
 * ReferralsCallback kinds and its loads to ReferralsFragmentLambda kinds. The nested Binding lives
 * from onCreateView to onDestroyView. The view model and both adapters belong to the fragment and
 * outlive a recreated view. onViewCreated runs in a set order: adapters and clicks, then observers
 * on the view's lifecycle, then a first load only if nothing is held yet. bindStatsCard is a
 * static helper that fills one StatsCard from its model.
 */
package com.fenmetix.crypto.loyalty.referrals

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import app.analytics.AnalyticsTracker
import utils.ViewUtils.showDialogFragment
import app.holders.DispatcherProvider
import app.holders.StringProvider
import app.info.InfoMapper
import app.labels.CoinLabels
import app.session.UserSession
import com.fenmetix.crypto.R
import com.fenmetix.crypto.info_view.InfoBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel
import com.google.gson.Gson
import io.intercom.android.sdk.survey.ui.questiontype.numericscale.ScreenActionSupplier
import loyalty.LoyaltyReferralMapper
import loyalty.LoyaltyReferralStatsModel
import loyalty.referrals.ReferralsCallback
import loyalty.referrals.ReferralsFragmentLambda
import loyalty.referrals.ReferralsViewModel
import loyalty.ui.LoyaltyViewModel
import loyalty.ui2.LoyaltyItemAdapter
import loyalty.ui2.ReferralTabAdapter
import repository.MultiWalletRepository
import toast.ToastUtils

/**
 * The loyalty screen's referrals tab, on ReferralsViewModel (v2/loyalty/referrals,
 * v2/loyalty/referral-info), ReferralsCallback (its observers and clicks) and ReferralsFragmentLambda
 * (adapter, first load, pull to refresh): the stats cards (sparks earned, friends invited, pending),
 * the referral banner with its info, the referred friends (ReferralTabAdapter, "show more" pages on),
 * and the actions that share or copy the referral link.
 */
class LoyaltyReferralsFragment : Hilt_LoyaltyReferralsFragment() {

    /** One stats card of item_loyalty_referral_stats. */
    class StatsCard(val root: View, val icon: ImageView, val count: TextView, val title: TextView, val info: View)

    /** Views of fragment_loyalty_referrals. */
    class Binding(
        private val rootView: View,
        val refreshLayout: View,
        val referralsSwipeRefreshLayout: SwipeRefreshLayout,
        val layoutReferralsProgress: View,
        val layoutReferralStats: View,
        val layoutReferralStats1: StatsCard,
        val layoutReferralStats2: StatsCard,
        val layoutReferralStats3: StatsCard,
        val layoutReferralBanner: View,
        val actionReferralInfo: View,
        val rvReferralBanner: RecyclerView,
        val actionInvite: View,
        val actionCopyLink: View,
        val rvReferrals: RecyclerView,
        /** The referral link, shortened in the middle to its width (ScreenActionSupplier kind 4). */
        val tvReferralLink: TextView,
    ) : ViewBinding {
        override fun getRoot(): View = rootView

        companion object {
            /**
             * Looks up the four ids inside the given card rather than the whole screen, so the
             * three cards can share the same ids.
             */
            private fun card(view: View) = StatsCard(
                view, view.findViewById(R.id.iv_referral_stats_icon), view.findViewById(R.id.tv_referral_stats_count),
                view.findViewById(R.id.tv_referral_stats_title), view.findViewById(R.id.iv_referral_stats_info)
            )

            fun inflate(inflater: LayoutInflater): Binding {
                val root = inflater.inflate(R.layout.fragment_loyalty_referrals, null, false)
                // root is passed twice, as the private root and as refreshLayout, so both name the
                // same view.
                return Binding(
                    root, root, root.findViewById(R.id.referrals_swipe_refresh_layout), root.findViewById(R.id.layout_referrals_progress),
                    root.findViewById(R.id.layout_referral_stats), card(root.findViewById(R.id.layout_referral_stats_1)),
                    card(root.findViewById(R.id.layout_referral_stats_2)), card(root.findViewById(R.id.layout_referral_stats_3)),
                    root.findViewById(R.id.layout_referral_banner), root.findViewById(R.id.action_referral_info),
                    root.findViewById(R.id.rv_referral_banner), root.findViewById(R.id.action_referrals_invite),
                    root.findViewById(R.id.action_referrals_copy_link), root.findViewById(R.id.rv_referrals),
                    root.findViewById(R.id.tv_referrals_link)
                )
            }
        }
    }

    /**
     * Fragment-scoped, so it survives a recreated view and a configuration change. The factory
     * runs only when the store holds no instance yet, on first access from onViewCreated, while
     * the fragment is attached.
     */
    val viewModel: ReferralsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
                val strings = StringProvider(requireContext().applicationContext)
                val repository = MultiWalletRepository(Gson(), LoyaltyReferralMapper(InfoMapper(strings, 0)))
                return ReferralsViewModel(repository, DispatcherProvider(), CoinLabels(strings)) as T
            }
        })[ReferralsViewModel::class.java]
    }

    /** The activity's, shared by the tabs (the spark balance a refresh reloads). */
    val loyaltyViewModel: LoyaltyViewModel by lazy { ViewModelProvider(requireActivity())[LoyaltyViewModel::class.java] }

    /**
     * Built once by ReferralsFragmentLambda kind 0 and kept for the fragment's life, so a
     * recreated view is given the same adapter.
     */
    internal val referralTabAdapter: Lazy<ReferralTabAdapter> = lazy { ReferralsFragmentLambda(this, 0).invoke() as ReferralTabAdapter }

    val loyaltyItemAdapter: Lazy<LoyaltyItemAdapter> = lazy { LoyaltyItemAdapter() }

    /** Set between onCreateView and onDestroyView (the Hilt base is a plain home fragment). */
    private var viewBinding: Binding? = null

    /**
     * Reading this before onCreateView or after onDestroyView throws NullPointerException,
     * including from a callback that outlives the view.
     */
    val binding: Binding get() = viewBinding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Binding.inflate(inflater).also { viewBinding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references when the view is destroyed; the fragment and its adapters may
        // live on and create a new view later.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Local copy of the current Binding, captured by the doOnLayout lambda below, so a later
        // layout pass touches the views it was registered for.
        val binding = binding
        binding.rvReferrals.layoutManager = LinearLayoutManager(requireContext())
        binding.rvReferrals.adapter = referralTabAdapter.value
        binding.rvReferralBanner.layoutManager = LinearLayoutManager(requireContext())
        binding.rvReferralBanner.adapter = loyaltyItemAdapter.value
        // The clicks carry no payload; the ReferralsCallback kind picks the action.
        binding.actionReferralInfo.setOnClickListener { ReferralsCallback(this, 1).invoke(null) }
        binding.actionInvite.setOnClickListener { ReferralsCallback(this, 9).invoke(null) }
        binding.actionCopyLink.setOnClickListener { ReferralsCallback(this, 11).invoke(null) }
        binding.referralsSwipeRefreshLayout.setOnRefreshListener { ReferralsFragmentLambda(this, 1).invoke() }
        // Bound to viewLifecycleOwner, these observers are removed with the view and registered
        // again on the next onViewCreated. LiveData then replays the latest value to them.
        viewModel.referrals.observe(viewLifecycleOwner) { ReferralsCallback(this, 2).invoke(it) }
        viewModel.stats.observe(viewLifecycleOwner) { ReferralsCallback(this, 3).invoke(it) }
        viewModel.errorMessage.observe(viewLifecycleOwner) { ReferralsCallback(this, 4).invoke(it) }
        viewModel.loading.observe(viewLifecycleOwner) { ReferralsCallback(this, 5).invoke(it) }
        viewModel.refreshing.observe(viewLifecycleOwner) { ReferralsCallback(this, 6).invoke(it.items) }
        // Loads only when no referrals are held, so a recreated view reuses what the
        // fragment-scoped model already has. Pull to refresh goes through kind 1 instead.
        if (viewModel.referrals.value == null) ReferralsFragmentLambda(this, 2).invoke()
        // the link fits its row once the row has its width (ScreenActionSupplier kind 4)
        UserSession.user.observe(viewLifecycleOwner) {
            // doOnLayout runs at once if the view is already laid out, otherwise after its next
            // layout, so the link is fitted only once the row has a width. Each user change
            // schedules it again.
            binding.tvReferralLink.doOnLayout { ScreenActionSupplier(4, this, binding.tvReferralLink).invoke() }
        }
    }

    /**
     * A missing user or link gives an empty string, so sharing and copying send empty text instead
     * of failing.
     */
    private fun referralLink() = UserSession.user.value?.getReferralLink().orEmpty()

    /** Shares the referral link through the apps the user picks. */
    fun onInviteClick() {
        // Dispatched before the chooser opens, so the event counts taps even when the user then
        // cancels.
        AnalyticsTracker.dispatchEvent("invite_friends_clicked", true)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, referralLink())
        startActivity(Intent.createChooser(send, getString(R.string.label_invite_friends)))
    }

    fun onCopyLinkClick() {
        // Records the copy under the loyalty_referrals source, then copies the link and confirms
        // with a toast.
        AnalyticsTracker.trackShareLinkCopied("loyalty_referrals")
        ToastUtils.copyToClipboard(requireContext(), referralLink())
        ToastUtils.showToast(requireContext(), R.string.msg_copied_to_clipboard)
    }

    companion object {
        /** Fills a stats card from [model]: its icon, count, title and share of the row; its info icon opens the card's learn-more text. */
        @JvmStatic
        fun bindStatsCard(card: StatsCard, model: LoyaltyReferralStatsModel, fragment: LoyaltyReferralsFragment) {
            card.icon.setImageResource(model.icon)
            card.count.text = model.count
            card.title.text = model.title
            // The cast throws unless the card's parent is a LinearLayout. Reassigning
            // layoutParams, rather than only changing the weight, makes the view request a new
            // layout. With equal base widths, weights 1, 1 and 2 give the third card half the row.
            card.root.layoutParams = (card.root.layoutParams as LinearLayout.LayoutParams).also { it.weight = model.weight }
            // A model without learn-more text hides the info icon, though its click listener is
            // still set.
            card.info.visibility = if (model.learnMore != null) View.VISIBLE else View.GONE
            card.info.setOnClickListener {
                // Shown through the passed fragment's childFragmentManager, so the sheet belongs
                // to the referrals tab rather than to the activity.
                showDialogFragment(
                    InfoBottomSheetFragment().apply {
                        // The sheet reads its content from the info_model argument, titled with
                        // the card's own title.
                        arguments = Bundle().apply { putParcelable("info_model", InfoModel(model.title, model.learnMore)) }
                    },
                    fragment.childFragmentManager
                )
            }
        }
    }
}
