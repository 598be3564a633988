/*
 * Shows a list of wallets in a RecyclerView and reports the tapped one to the hosting activity.
 * The wallets come either from the supported Arkane chains, converted into Exchange entries, or
 * from the server. newInstance stores the arguments, onCreate reads them, and onViewCreated
 * attaches the adapter and calls initData, which fills the shared wallets list. Row taps and the
 * server-side preselection both go through onItemClickListener. It records selectedWallet, logs
 * analytics, redraws the checkmarks and notifies the listener, which is held only between onAttach
 * and onDetach.
 */
package com.fenmetix.crypto.portfolio.create_update_portfolio.wallet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models_kt.Exchange
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetSupportedWalletsResponse
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.picasso.PicassoUtil
import com.fenmetix.crypto.wallet.transfer.arkane.ArkaneVM
import java.util.ArrayList

class SelectWalletFragment : BaseHomeFragment() {

    /**
     * The adapter keeps this same instance, so initData replaces its contents in place rather than
     * reassigning it.
     */
    private val wallets: MutableList<Exchange> = ArrayList()

    /**
     * Property initializers run in declaration order, so wallets must stay declared above this
     * line or the adapter would receive null.
     */
    private val adapter: WalletAdapter = WalletAdapter(wallets)

    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var source: String
    private var onWalletSelectedListener: OnWalletSelectedListener? = null

    private var selectedWallet: Exchange? = null
    /**
     * Matched against the wallet type as text, so "3" selects a wallet whose type is 3.
     */
    private var selectedWalletId: String? = null

    /**
     * The loop does not stop at a match. If several wallets match, each one fires the click path
     * and the listener, and the last one stays selected.
     */
    private fun checkSelectedWallet(pWallets: List<Exchange>) {
        for (wallet in pWallets) {
            if (selectedWalletId == wallet.type.toString()) {
                onItemClickListener.onItemClick(wallet)
            }
        }
    }

    private fun initData() {
        (mActivity as? BaseKtActivity)?.showProgressDialog()
        // Any other value, including the empty default from onCreate, takes the server path.
        if (source == "ARKANE_SOURCE_TYPE") {
            val viewModel: ArkaneVM =
                ViewModelProvider(this).get(ArkaneVM::class.java)
            viewModel.requestSupportedChains()
            // If the emitted value is null, the list is left unchanged but the progress dialog is
            // still hidden.
            viewModel.supportedChains.observe(viewLifecycleOwner, Observer { chains ->
                if (chains != null) {
                    // each supported chain is shown as a wallet whose single field holds the chain name
                    val convertedValue = ArrayList<Exchange>()
                    for (chain in chains) {
                        val id = chain.id
                        val name = chain.title
                        val icon = chain.imageUrl
                        val fields = ArrayList<Exchange.Field>()
                        fields.add(Exchange.Field("id", chain.name))
                        // Every chain gets type -1. Its fields[0] carries chain.name, which
                        // onItemClick later passes to onArkaneChainSelected. No preselection is
                        // applied on this path.
                        convertedValue.add(Exchange(id, name, -1, icon, false, false, fields, false, ArrayList()))
                    }
                    wallets.clear()
                    wallets.addAll(convertedValue)
                    adapter.notifyDataSetChanged()
                }
                (mActivity as? BaseKtActivity)?.hideProgressDialog()
            })
        } else {
            RequestManager.getInstance()
                .getSupportedWallets(object : GetSupportedWalletsResponse() {
                    // On error the list keeps its previous contents.
                    override fun onError(pMessage: String?) {
                        (mActivity as? BaseKtActivity)?.hideProgressDialog()
                        Utils.showServerError(mActivity, pMessage)
                    }

                    override fun onResponse(pWallets: List<Exchange>) {
                        (mActivity as? BaseKtActivity)?.hideProgressDialog()
                        wallets.clear()
                        wallets.addAll(pWallets)
                        adapter.notifyDataSetChanged()
                        if (selectedWalletId != null) {
                            // Runs after the list is refreshed, so the redraw in onItemClick
                            // already covers the new rows.
                            checkSelectedWallet(pWallets)
                        }
                    }
                })
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, selections are only tracked and never
        // reported.
        if (context is OnWalletSelectedListener) {
            onWalletSelectedListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing source becomes the empty string, which routes initData to the server.
        source = arguments?.getString(EXTRA_KEY_SOURCE) ?: ""
        selectedWalletId = arguments?.getString(EXTRA_KEY_SELECTED_WALLET_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.framgent_select_exchange_wallet, container, false)
    }

    override fun onDetach() {
        onWalletSelectedListener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The inflated layout root must itself be a RecyclerView, otherwise this cast throws.
        val recyclerView: RecyclerView = view as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // Called after the adapter is attached, so results that arrive later are drawn straight
        // away.
        initData()
    }

    private interface OnItemClickListener {
        fun onItemClick(pWallet: Exchange?)
    }

    private val onItemClickListener: OnItemClickListener = object : OnItemClickListener {

        // pWallet is null only when a row is clicked before its first bind. That clears the
        // selection, tracks a null name with type -1, and skips the listener.
        override fun onItemClick(pWallet: Exchange?) {
            selectedWallet = pWallet
            AnalyticsUtil.trackConnectWalletSelected(
                selectedWallet?.name,
                selectedWallet?.type ?: -1,
                source
            )
            // Rebinds every row so the checkmark moves to the new selection.
            adapter.notifyDataSetChanged()
            if (selectedWallet != null) {
                if (source == "ARKANE_SOURCE_TYPE") {
                    // Sends the chain name stored as the first field in initData, not the wallet
                    // itself.
                    onWalletSelectedListener?.onArkaneChainSelected(selectedWallet!!.fields[0].name)
                } else {
                    onWalletSelectedListener?.onWalletSelected(selectedWallet!!)
                }
            }
        }
    }

    private inner class WalletAdapter(val wallets: List<Exchange>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return wallets.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is WalletViewHolder) {
                holder.bindHolder(wallets[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return WalletViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_exchange_wallet, parent, false)
            )
        }
    }

    private inner class WalletViewHolder(pItemView: View) :
        RecyclerView.ViewHolder(pItemView) {

        private val logo: ImageView = pItemView.findViewById(R.id.image_logo)
        private val name: TextView = pItemView.findViewById(R.id.label_name)
        private val checkmark: View = pItemView.findViewById(R.id.image_checkmark)

        /**
         * Stored at bind time so the single click listener set in init reports whichever item the
         * recycled view currently shows.
         */
        private var wallet: Exchange? = null

        init {
            pItemView.setOnClickListener {
                onItemClickListener.onItemClick(wallet)
            }
        }

        fun bindHolder(pWallet: Exchange) {
            this.wallet = pWallet
            // Compared with equals on Exchange, so the checkmark follows whatever equality Exchange
            // defines, not list position.
            if (selectedWallet == this.wallet) {
                checkmark.visibility = View.VISIBLE
            } else {
                checkmark.visibility = View.GONE
            }
            name.text = pWallet.name
            val logoUrl = pWallet.icon
            // The 50 dp logo size is converted to pixels for the current screen density before
            // loading.
            val logoSize = Utils.dpToPx(mActivity, 50)
            PicassoUtil.loadOfflineResize(logoUrl, logoSize, 0, logo)
        }
    }

    interface OnWalletSelectedListener {
        fun onWalletSelected(pWallet: Exchange)
        fun onArkaneChainSelected(pChain: String)
    }

    companion object {

        private const val EXTRA_KEY_SOURCE = "EXTRA_KEY_SOURCE"
        private const val EXTRA_KEY_SELECTED_WALLET_ID = "EXTRA_KEY_SELECTED_WALLET_ID"

        /**
         * pSelectedWalletId defaults to null, which leaves no wallet preselected. Both values are
         * Strings, so getString in onCreate reads them back.
         */
        fun newInstance(
            pSource: String,
            pSelectedWalletId: String? = null
        ): SelectWalletFragment {
            return SelectWalletFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(EXTRA_KEY_SOURCE, pSource)
                    putSerializable(EXTRA_KEY_SELECTED_WALLET_ID, pSelectedWalletId)
                }
            }
        }
    }

}
