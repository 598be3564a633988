package com.fenmetix.crypto.loyalty.referrals

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.analytics.AnalyticsTracker
import app.format.formatAmount
import app.json.JsonParser
import app.session.UserSession
import com.fenmetix.crypto.R
import loyalty.LoyaltyReferralDTO
import loyalty.ReferralItemModel
import net.api.ApiClient
import net.api.ResponseCallback
import toast.ToastUtils

/**
 * The loyalty screen's referrals tab: the sparks earned from friends, how many were invited and how
 * many are still pending, the referred friends, and the actions that share or copy the referral link.
 */
class LoyaltyReferralsFragment : Hilt_LoyaltyReferralsFragment() {

    /** Views of fragment_loyalty_referrals. */
    class Binding(
        private val rootView: View,
        val labelEarned: TextView,
        val labelInvited: TextView,
        val labelPending: TextView,
        val actionInvite: View,
        val actionCopyLink: View,
        val rvReferrals: RecyclerView,
    ) : ViewBinding {
        override fun getRoot(): View = rootView

        companion object {
            fun inflate(inflater: LayoutInflater): Binding {
                val root = inflater.inflate(R.layout.fragment_loyalty_referrals, null, false)
                return Binding(
                    root, root.findViewById(R.id.label_referrals_earned), root.findViewById(R.id.label_referrals_invited),
                    root.findViewById(R.id.label_referrals_pending), root.findViewById(R.id.action_referrals_invite),
                    root.findViewById(R.id.action_referrals_copy_link), root.findViewById(R.id.rv_referrals)
                )
            }
        }
    }

    private val adapter = ReferralsAdapter()

    /** Set between onCreateView and onDestroyView (the Hilt base is a plain home fragment). */
    var binding: Binding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        Binding.inflate(inflater).also { binding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding!!
        binding.rvReferrals.layoutManager = LinearLayoutManager(requireContext())
        binding.rvReferrals.adapter = adapter
        binding.actionInvite.setOnClickListener { onInviteClick() }
        binding.actionCopyLink.setOnClickListener { onCopyLinkClick() }
        load()
    }

    /** The first page of referred friends (v2/loyalty/referrals) with the totals of all of them. */
    private fun load() {
        ApiClient.instance.getWithAuthHeaders(ApiClient.BASE_URL + "v2/loyalty/referrals?skip=0&limit=$PAGE_SIZE", object : ResponseCallback() {
            override fun onResponse(response: String) {
                val b = binding ?: return
                val referrals = JsonParser.gson().fromJson(response, LoyaltyReferralDTO::class.java)
                val meta = referrals.pageMeta
                b.labelEarned.text = (meta?.totalSparkAmount ?: 0).toString().formatAmount()
                b.labelInvited.text = (meta?.count ?: 0).toString()
                b.labelPending.text = (meta?.pendingCount ?: 0).toString()
                adapter.items = referrals.result.orEmpty().map { ReferralItemModel(it.userId, it.status, it.name, it.avatar, it.amount.toString().formatAmount()) }
                // An empty list hides the list entirely instead of showing an empty list.
                b.rvReferrals.visibility = if (adapter.items.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun onError(error: String?) {
                // The list is hidden so stale rows are not shown with the error.
                ToastUtils.showToast(context, error)
                binding?.rvReferrals?.visibility = View.GONE
            }
        })
    }

    private fun referralLink() = UserSession.user.value?.getReferralLink().orEmpty()

    /** Shares the referral link through the apps the user picks. */
    fun onInviteClick() {
        AnalyticsTracker.dispatchEvent("invite_friends_clicked", true)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, referralLink())
        startActivity(Intent.createChooser(send, getString(R.string.label_invite_friends)))
    }

    fun onCopyLinkClick() {
        AnalyticsTracker.trackShareLinkCopied("loyalty_referrals")
        ToastUtils.copyToClipboard(requireContext(), referralLink())
        ToastUtils.showToast(requireContext(), R.string.msg_copied_to_clipboard)
    }

    /** Rows of referred friends: name, state (active once signed up, else pending) and the sparks they earned. */
    private class ReferralsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: List<ReferralItemModel> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_loyalty_referral, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            view.findViewById<TextView>(R.id.label_referral_name).text = item.name
            view.findViewById<TextView>(R.id.label_referral_status).setText(
                if (item.status == "active") R.string.loyalty_active else R.string.loyalty_pending
            )
            view.findViewById<TextView>(R.id.label_referral_amount).text = item.amount
        }
    }

    companion object {
        private const val PAGE_SIZE = 10
    }
}
