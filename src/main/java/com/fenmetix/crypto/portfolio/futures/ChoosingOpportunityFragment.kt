/*
 * Shows the account types an exchange offers, lets the user pick some, then asks the server to add
 * the exchange as synced portfolios and sends the user on to the next step. Selected types are
 * tracked in the view model's `map` (list index to type string); `valueList` is the sorted,
 * descending copy of those values that is sent to the server and to analytics. `onAttach` must run
 * first and requires the host to implement `OnChoosingOpportunityFragmentListener`. `onCreateView`
 * reads the arguments into the lateinit fields that `onViewCreated` and the click handler use
 * later. A successful add leads to the order-fill-notification dialog, a first-time success alert,
 * or straight to the synced portfolio.
 */
package com.fenmetix.crypto.portfolio.futures

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.databinding.FragmentChoosingOpportunityBinding
import com.fenmetix.crypto.interfaces.IOnBackPressed
import com.fenmetix.crypto.models_kt.AccountCheck
import com.fenmetix.crypto.models_kt.Exchange
import com.fenmetix.crypto.models_kt.OpenPosition
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio.create_update_portfolio.exchange.InstructionsFragment
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.proSuggestion.ProSuggestionHelper
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.AddExchangePortfolioResponse
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.picasso.PicassoUtil
import com.fenmetix.crypto.widgets.AppAlertDialog

/**
 * Choosing sync option for future
 */

class ChoosingOpportunityFragment : BaseKtFragment(), IOnBackPressed {

    /**
     * Bundle keys shared by `newInstance` and `onCreateView`; changing one side without the other
     * makes the argument casts fail.
     */
    companion object {
        const val ARGUMENT_LIST = "account_check_list"
        const val ARGUMENT_EXCHANGE = "argument_exchange"
        const val ARGUMENT_ADDITIONAL_INFO = "argument_additional_info"
        var TAG = "ChoosingOpportunity"
            private set

        /**
         * Packs the account list as a parcelable list and the exchange and extra request fields as
         * serializables, so the fragment can be rebuilt from its arguments alone.
         */
        fun newInstance(
            list: ArrayList<AccountCheck>,
            exchange: Exchange,
            map: HashMap<String, String>
        ): ChoosingOpportunityFragment {
            val fragment = ChoosingOpportunityFragment()
            val args = Bundle()
            args.putParcelableArrayList(ARGUMENT_LIST, list)
            args.putSerializable(ARGUMENT_EXCHANGE, exchange)
            args.putSerializable(ARGUMENT_ADDITIONAL_INFO, map)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * All lateinit fields below are assigned in `onCreateView`; reading them earlier throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var checkList: ArrayList<AccountCheck>
    /**
     * Type strings of the selected accounts, sent to the server and to analytics; replaced by the
     * `mapLiveData` observer on each emission.
     */
    private lateinit var valueList: ArrayList<String>
    private lateinit var exchange: Exchange
    private lateinit var additionalInfo: HashMap<String, String>
    private var onChoosingOpportunityFragmentInteractionListener: OnChoosingOpportunityFragmentListener? =
        null
    /**
     * Optional: when the host does not implement it, every navigation call below is skipped
     * through `?.`.
     */
    private var onActionListener: InstructionsFragment.OnActionListener? = null
    private lateinit var viewModel: ChoosingOpportunityViewModel


    /**
     * Counts entries whose `selected` is true and writes each one's type into `viewModel.map`
     * under its list index; unselected indices are not removed. Example: selected [true, false,
     * true] with types [a, b, c] returns 2 and puts 0→a and 2→c. A null `selected` or `type` on a
     * counted entry throws through `!!`. Running it twice writes the same entries again.
     */
    fun activeCount(list: ArrayList<AccountCheck>): Int {
        var activeCount = 0
        for (i in list.indices) {
            if (list[i].selected!!) {
                activeCount++
                viewModel.map[i] = list[i].type!!
            }
        }
        return activeCount
    }

    interface OnChoosingOpportunityFragmentListener {
        fun openClick()
    }

    /**
     * Each emission rebuilds `valueList` from the map's values, sorted then reversed to give
     * descending order, e.g. [b, a, c] becomes [c, b, a].
     */
    fun observeLiveDatas() {
        viewModel.mapLiveData.observe(viewLifecycleOwner, Observer<Map<Int, String>> {
            valueList = ArrayList(it.values)
            valueList.sort()
            valueList.reverse()
        })

    }

    /**
     * The action listener is cast softly, but the interaction listener is mandatory, so a host
     * without it fails at attach time.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        onActionListener = context as? InstructionsFragment.OnActionListener
        if (context !is OnChoosingOpportunityFragmentListener) {
            throw RuntimeException("Activity should implement OnChoosingOpportunityFragmentListener interface")
        }
        onChoosingOpportunityFragmentInteractionListener = context
    }

    /**
     * Reports the current selection to analytics and returns false without consuming anything
     * here.
     */
    override fun onBackPressed(): Boolean {
        AnalyticsUtil.trackExchangeAccountBackPressed(valueList)
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing argument makes the non-null casts throw, so the fragment must be created via
        // `newInstance`.
        checkList = arguments?.getParcelableArrayList<AccountCheck>(ARGUMENT_LIST) as ArrayList<AccountCheck>
        exchange = arguments?.getSerializable(ARGUMENT_EXCHANGE) as Exchange
        additionalInfo = arguments?.getSerializable(ARGUMENT_ADDITIONAL_INFO) as HashMap<String, String>
        // Scoped to this fragment, so the view model and its `map` are retained across
        // configuration changes.
        viewModel = ViewModelProvider(this).get(ChoosingOpportunityViewModel::class.java)
        val binding = FragmentChoosingOpportunityBinding.inflate(
            LayoutInflater.from(context),
            container,
            false
        )
        binding.viewModel = viewModel
        val choosingOpportunityPhoneListAdapter = viewModel.choosingOpportunityPhoneListAdapter
        choosingOpportunityPhoneListAdapter.setList(checkList)

        // Seeds the count from the initial selection before observing, so the button's state
        // matches it when the observer first fires. At least one selection gives full opacity and
        // clickable; zero gives half opacity and not clickable. The observer first fires once the
        // view lifecycle is started, after `onViewCreated` has set the click listener, which would
        // otherwise have made the view clickable again.
        viewModel.activeCountLiveData.value = activeCount(checkList)
        viewModel.activeCountLiveData.observe(viewLifecycleOwner, Observer<Int> {
            if (it >= 1) {
                binding.actionAddAccount.alpha = 1F
                binding.actionAddAccount.isClickable = true
            } else {
                binding.actionAddAccount.alpha = 0.5F
                binding.actionAddAccount.isClickable = false
            }

        })
        // Starts from the values `activeCount` just wrote; the list is unsorted until the
        // `mapLiveData` observer fires.
        valueList = ArrayList(viewModel.map.values)
        observeLiveDatas()
        AnalyticsUtil.trackExchangeAccountsOpened(valueList.size)
        return binding.root
    }

    override fun onDetach() {
        onActionListener = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val textFragmentAddFutureTitle =
            view.findViewById<TextView>(R.id.text_fragment_add_future_title)
        textFragmentAddFutureTitle.text = exchange.name
        // Recomputes the count for the description text; this also rewrites the same entries into
        // `viewModel.map`.
        val count = activeCount(checkList)
        val textFragmentAddFutureDescription =
            view.findViewById<TextView>(R.id.text_fragment_add_future_description)
        textFragmentAddFutureDescription.text =
            getString(R.string.label_you_have_available_accounts, count)
        val exchangeIcon = exchange.icon
        // 25 dp converted to pixels for the icon load.
        val offset = Utils.dpToPx((requireActivity() as BaseKtActivity), 25)
        val imgFragmentAddFutureExchange =
            view.findViewById<ImageView>(R.id.img_fragment_add_future_exchange)
        PicassoUtil.loadOfflineResize(exchangeIcon, offset, 0, imgFragmentAddFutureExchange)
        val actionAddChain = view.findViewById<TextView>(R.id.action_add_account)
        // Sends the exchange type, extra fields and selected types, with a progress dialog shown
        // until either callback hides it.
        actionAddChain.setOnClickListener {
            (requireActivity() as BaseKtActivity).showProgressDialog()
            RequestManager.getInstance().addExchangePortfolio(
                exchange.type,
                additionalInfo,
                valueList,
                object : AddExchangePortfolioResponse() {

                    // `activity as?` gives null once the fragment is detached, so hiding the
                    // progress dialog is then skipped.
                    override fun onError(pMessage: String?) {
                        (activity as? BaseKtActivity)?.hideProgressDialog()
                        Utils.showServerError(context, pMessage)
                    }

                    override fun onResponse(
                        pPortfolios: List<PortfolioKt>,
                        pPortfolioItems: List<PortfolioItem>,
                        pOpenPositions: List<OpenPosition>?
                    ) {
                        // track
                        AnalyticsUtil.trackExchangeAccountTypeSelected(
                            valueList,
                            exchange.name,
                            exchange.type
                        )
                        (activity as? BaseKtActivity)?.hideProgressDialog()
                        // An empty result is treated as failure; the message needs `getString`,
                        // which only works while the fragment is added.
                        if (pPortfolios.isEmpty()) {
                            if (isAdded) Utils.showShortMessage(
                                context,
                                getString(R.string.something_went_wrong)
                            )
                            return
                        }
                        // The id comes from the last portfolio, while the notification settings
                        // below come from the first; with a single portfolio both are the same.
                        val portfolioId = pPortfolios[pPortfolios.size - 1].identifier
                        // Every returned portfolio is saved with the same full item and position
                        // lists. Saving happens before the `isAdded` check, so data persists even
                        // if the screen is gone.
                        for (i in pPortfolios.indices) {
                            PortfoliosManager.savePortfolio(
                                pPortfolios[i],
                                pPortfolioItems,
                                pOpenPositions
                            )
                        }
                        // All remaining steps need an attached fragment for dialogs and strings.
                        if (!isAdded) return
                        val portfolioKt = pPortfolios[0]
                        val isSupportFillNotification = portfolioKt.isOrdersSupported
                        val showTransactions = !portfolioKt.orderFillNotification
                        // Orders supported with fill notification off opens the notification
                        // dialog. Otherwise, if the preference says so, the synced portfolio opens
                        // directly. If not, the one-time success alert is shown.
                        if (isSupportFillNotification && showTransactions) {
                            showTransactionsAlertPopup(portfolioId)
                        } else {
                            if (UserPref.shouldShowSyncedPortfolio()) {
                                onActionListener?.onShowSyncedSelected(portfolioId)
                            } else {
                                // Set before the alert is shown, so every later successful add
                                // skips it and opens the synced portfolio directly.
                                UserPref.setShowSyncedPortfolio(true)
                                val builder = AppAlertDialog.Builder((requireActivity() as BaseKtActivity))
                                builder.customTitleView = LayoutInflater.from((requireActivity() as BaseKtActivity))
                                    .inflate(R.layout.alert_title_success, null)
                                val labelTitle =
                                    builder.customTitleView?.findViewById<View>(R.id.label_title) as TextView?
                                labelTitle?.text = getString(R.string.success) + "!"
                                val text = getString(R.string.portfolio_sync_another)
                                builder.setMessage(text)
                                builder.setPositiveAction(getString(R.string.label_yes) + "!")
                                builder.setPositiveActionClickListener {
                                    onActionListener?.onSyncAnotherSelected(exchange)
                                }
                                val no = getString(R.string.portfolio_no_show_me_synced)
                                builder.setNegativeAction(no)
                                builder.setNegativeActionClickListener {
                                    ProSuggestionHelper.showProSuggestionActionIfNeeded((requireActivity() as BaseKtActivity))
                                    onActionListener?.onShowSyncedSelected(portfolioId)
                                }
                                // Not cancelable, so the user must choose either to sync another
                                // account or to view the synced one.
                                builder.setCancelable(false)
                                builder.create().show()
                            }
                        }
                    }
                })
        }
    }

    /**
     * Non-cancelable dialog offering order-fill alerts for the new portfolio, plus two buttons
     * that close it and navigate. With unlimited access, each toggle is sent to the server.
     * Without it, turning the switch on snaps it back off and opens the purchase screen.
     */
    private fun showTransactionsAlertPopup(portfolioId: String) {
        val dialog = Dialog((requireActivity() as BaseKtActivity), UiUtils.getDialogTheme())
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_portfolio_notifications)
        val transactionAlertsLabel =
            dialog.findViewById<TextView>(R.id.label_fill_notifications_description)
        transactionAlertsLabel.setText(R.string.label_orders_get_filled)
        val transactionAlertsSwitch =
            dialog.findViewById<Switch>(R.id.switch_portfolio_notifications)
        transactionAlertsSwitch.text =
            UiUtils.getTextWithProIcon((requireActivity() as BaseKtActivity), getString(R.string.label_order_fill_alerts))

        transactionAlertsSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (UserPref.isUnlimitedAccess()) {
                RequestManager.getInstance().settingsUpdatePortfolioOrderNotification(
                    isChecked,
                    portfolioId,
                    object : RequestManager.OnStringResponse() {
                        override fun onError(pMessage: String?) {
                            // Failure leaves the switch off, whichever way it was toggled.
                            transactionAlertsSwitch.isChecked = false
                        }

                        override fun onResponse(pResponse: String?) {
                            // Updates the stored portfolio's flag only after the server accepts;
                            // if no portfolio with this id is found, nothing changes locally.
                            val portfolio = PortfolioKt.RAO.findFirst(portfolioId)
                            portfolio?.orderFillNotification = isChecked
                        }
                    })
            } else {
                if (isChecked) {
                    // Resetting re-enters this listener with false, which this branch ignores.
                    transactionAlertsSwitch.isChecked = false
                    startActivity(
                        PurchaseActivity.getIntent(
                            (requireActivity() as BaseKtActivity),
                            PurchaseConstants.Source.fill_notification_new_portfolio
                        )
                    )
                }
            }
        }
        // Both buttons dismiss first, then navigate with the same id or exchange used in the
        // success alert.
        dialog.findViewById<View>(R.id.action_show_me_synced)
            .setOnClickListener { view ->
                dialog.dismiss()
                onActionListener?.onShowSyncedSelected(portfolioId)
            }
        dialog.findViewById<View>(R.id.action_sync_another).setOnClickListener { view ->
            dialog.dismiss()
            onActionListener?.onSyncAnotherSelected(exchange)
        }
        dialog.show()
    }
}
