/*
 * Shows an exchange's connection tutorial and turns the user's credentials into a synced portfolio
 * on the server. onViewCreated builds the instruction text from the exchange's tutorials and wires
 * the scan and manual-entry actions; their results come back through onActivityResult, while for
 * type 10 the manual action starts an authentication flow whose code arrives in
 * coinBaseAuthListener. Credentials go to choosingOpportunity when the exchange allows multiple
 * accounts, otherwise straight to addPortfolio. A progress dialog is shown before a request chain
 * and hidden when it succeeds or fails, and outcomes reach the host activity through
 * OnActionListener, bound in onAttach and cleared in onDetach.
 */
package com.fenmetix.crypto.portfolio.create_update_portfolio.exchange

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models_kt.AccountCheck
import com.fenmetix.crypto.models_kt.Exchange
import com.fenmetix.crypto.models_kt.OpenPosition
import com.fenmetix.crypto.models_kt.PortfolioItem
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio.create_update_portfolio.EnterManuallyActivity
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.scan_qr.ScanQrActivity
import com.fenmetix.crypto.base.BaseKtActivity
import com.fenmetix.crypto.portfolio.util.CoinBaseAuthManager
import com.fenmetix.crypto.proSuggestion.ProSuggestionHelper
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.AddExchangePortfolioResponse
import com.fenmetix.crypto.server.response_kt.AddPortfolioAccountCheckResponse
import com.fenmetix.crypto.server.response_kt.ScanQrForExchangeResponse
import com.fenmetix.crypto.util.AnalyticsUtil
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import com.fenmetix.crypto.util.picasso.PicassoUtil
import com.fenmetix.crypto.widgets.AppAlertDialog

/**
 * Must be built through newInstance, because onCreate reads the exchange from the arguments and
 * fails if it is absent.
 */
class InstructionsFragment : BaseHomeFragment() {

    companion object {
        private const val EXTRA_KEY_EXCHANGE = "EXTRA_KEY_EXCHANGE"
        private const val EXTRA_KEY_SOURCE = "EXTRA_KEY_SOURCE"

        /**
         * Tells onActivityResult which launched activity is returning, so the two codes must stay
         * distinct.
         */
        private const val REQUEST_CODE_SCAN_QR = 583
        private const val REQUEST_CODE_ENTER_MANUALLY = 584

        /**
         * Both values are stored as Serializable arguments so they survive the fragment being
         * recreated; onCreate reads them back.
         */
        fun newInstance(pExchange: Exchange, pSource: String): InstructionsFragment {
            val fragment = InstructionsFragment()
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_KEY_EXCHANGE, pExchange)
            bundle.putSerializable(EXTRA_KEY_SOURCE, pSource)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Assigned in onCreate, so every method below may only run after onCreate.
     */
    private lateinit var exchange: Exchange

    /**
     * The host activity when it implements the interface, else null; every callback is invoked
     * with ?. and then silently does nothing.
     */
    private var onActionListener: OnActionListener? = null
    /**
     * Used only as an analytics label; empty when the argument is missing.
     */
    private lateinit var source: String

    /**
     * Sends the credential map to the server for this exchange type. Type and history flag are
     * read once before the request, so the error tracking reports the values the request was made
     * with.
     */
    private fun addPortfolio(map: Map<String, String>) {
        val exchangeType: Int = exchange.type
        val isHistorySupported: Boolean = exchange.isTransactionHistorySupported
        RequestManager.getInstance().addExchangePortfolio(
            exchangeType,
            map,
            emptyList<String>(),
            object : AddExchangePortfolioResponse() {

                override fun onError(pMessage: String?) {
                    (activity as? BaseKtActivity)?.hideProgressDialog()
                    // Tracked even when the fragment is gone; only the on-screen error below needs
                    // the fragment to be attached, since requireActivity throws otherwise.
                    AnalyticsUtil.trackConnectExchangeError(
                        map,
                        isHistorySupported,
                        exchangeType,
                        pMessage
                    )
                    if (!isAdded) return
                    Utils.showServerError((requireActivity() as BaseKtActivity), pMessage)
                }

                override fun onResponse(
                    pPortfolios: List<PortfolioKt>,
                    pPortfolioItems: List<PortfolioItem>,
                    pOpenPositions: List<OpenPosition>?
                ) {
                    (activity as? BaseKtActivity)?.hideProgressDialog()
                    // Every returned portfolio is saved, even after the fragment is detached; the
                    // continue below skips only the UI. Each portfolio picks its own follow-up, so
                    // two order-capable portfolios with fill notifications off open two popups.
                    for (i in pPortfolios.indices) {
                        val portfolioId = pPortfolios[i].identifier
                        PortfoliosManager.savePortfolio(
                            pPortfolios[i],
                            pPortfolioItems,
                            pOpenPositions
                        )
                        if (!isAdded) continue
                        // First branch: orders are supported but fill notifications are off, so
                        // offer to enable them. Second: go straight to the synced portfolio.
                        // Third: show the one-off success dialog.
                        if (pPortfolios[i].isOrdersSupported && !pPortfolios[i].orderFillNotification) {
                            showTransactionsAlertPopup(portfolioId)
                        } else if (UserPref.shouldShowSyncedPortfolio()) {
                            onActionListener?.onShowSyncedSelected(portfolioId)
                        } else {
                            // Stored before the dialog appears, regardless of which button the
                            // user later taps.
                            UserPref.setShowSyncedPortfolio(true)
                            val builder = AppAlertDialog.Builder((requireActivity() as BaseKtActivity))
                            val titleView =
                                LayoutInflater.from((requireActivity() as BaseKtActivity))
                                    .inflate(R.layout.alert_title_success, null)
                            builder.customTitleView = titleView
                            val title =
                                builder.customTitleView?.findViewById<TextView>(R.id.label_title)
                            // Shown as the success string followed by an exclamation mark.
                            title?.text = "" + getString(R.string.success) + "!"
                            builder.setMessage(getString(R.string.portfolio_sync_another))
                            builder.setPositiveAction(getString(R.string.label_yes) + "!")
                            builder.setPositiveActionClickListener(object :
                                View.OnClickListener {
                                override fun onClick(v: View?) {
                                    onActionListener?.onSyncAnotherSelected(exchange)
                                }

                            })
                            builder.setNegativeAction(getString(R.string.portfolio_no_show_me_synced))
                            builder.setNegativeActionClickListener(object :
                                View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // Before showing the synced portfolio, a pro suggestion may be
                                    // offered depending on ProSuggestionHelper.
                                    ProSuggestionHelper.showProSuggestionActionIfNeeded(
                                        (requireActivity() as BaseKtActivity)
                                    )
                                    onActionListener?.onShowSyncedSelected(portfolioId)
                                }
                            })
                            // Not cancelable, so the user must pick one of the two paths.
                            builder.setCancelable(false)
                            builder.create().show()
                        }
                    }
                }
            })
    }

    /**
     * Compares the exchange type against 10; onViewCreated uses this to replace the QR and manual
     * entry with the authentication flow.
     */
    private fun isCoinBaseSelected(): Boolean {
        return exchange.type == 10
    }

    /**
     * Receives the result of CoinBaseAuthManager.beginCoinBaseAuth. A null code shows a short
     * error and sends no request; otherwise the code and a fixed redirect value go to addPortfolio
     * directly, never through choosingOpportunity.
     */
    val coinBaseAuthListener: (String?) -> Unit = { authCode: String? ->
        if (authCode == null) {
            Utils.showShortMessage((requireActivity() as BaseKtActivity), R.string.something_went_wrong)
        } else {
            (requireActivity() as BaseKtActivity).showProgressDialog()
            val map = HashMap<String, String>()
            map["code"] = authCode
            map["redirect_url"] = "com.example.portfolioapp.coinbase-oauth://coinbase-oauth"
            addPortfolio(map)
        }
    }

    /**
     * Offers order fill alerts for a new portfolio, plus buttons to show it or sync another
     * exchange; both buttons dismiss the non-cancelable dialog.
     */
    private fun showTransactionsAlertPopup(portfolioId: String) {
        lateinit var dialog: Dialog
        dialog = Dialog((requireActivity() as BaseKtActivity), UiUtils.getDialogTheme())
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_portfolio_notifications)
        val descriptionLabel = dialog.findViewById<TextView>(R.id.label_fill_notifications_description)
        descriptionLabel.setText(R.string.label_orders_get_filled)
        val notificationSwitch =
            dialog.findViewById<Switch>(R.id.switch_portfolio_notifications)
        notificationSwitch.text = UiUtils.getTextWithProIcon(
            (requireActivity() as BaseKtActivity), getString(R.string.label_order_fill_alerts)
        )
        // With unlimited access each toggle is sent to the server; without it, turning the switch
        // on is undone and the purchase screen opens.
        notificationSwitch.setOnCheckedChangeListener { _, checked ->
            if (UserPref.isUnlimitedAccess()) {
                RequestManager.getInstance()
                    .settingsUpdatePortfolioOrderNotification(
                        checked,
                        portfolioId,
                        object : RequestManager.OnStringResponse() {
                            override fun onResponse(pResponse: String?) {
                                // On success the locally stored portfolio gets the new flag; if no
                                // record is found nothing changes.
                                PortfolioKt.RAO.findFirst(portfolioId)
                                    ?.orderFillNotification = checked
                            }

                            override fun onError(pMessage: String?) {
                                // A failed update leaves the switch off.
                                notificationSwitch.isChecked = false
                            }
                        })
            } else if (checked) {
                // Setting isChecked to false re-enters this listener with checked false, which
                // without access matches neither branch, so nothing more happens.
                notificationSwitch.isChecked = false
                startActivity(
                    PurchaseActivity.getIntent(
                        (requireActivity() as BaseKtActivity),
                        PurchaseConstants.Source.fill_notification_new_portfolio
                    )
                )
            }
        }
        val showMeSyncedAction = dialog.findViewById<View>(R.id.action_show_me_synced)
        showMeSyncedAction.setOnClickListener {
            dialog.dismiss()
            onActionListener?.onShowSyncedSelected(portfolioId)
        }
        val syncAnotherAction = dialog.findViewById<View>(R.id.action_sync_another)
        syncAnotherAction.setOnClickListener {
            dialog.dismiss()
            onActionListener?.onSyncAnotherSelected(exchange)
        }
        dialog.show()
    }

    /**
     * Only RESULT_OK with usable data starts a request; cancelled or empty results are ignored
     * without a message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SCAN_QR) {
            if (resultCode == Activity.RESULT_OK) {
                val qrData = data?.getStringExtra("extra_key_qr")
                if (qrData != null) {
                    (requireActivity() as BaseKtActivity).showProgressDialog()
                    // The server turns the scanned text into a credential map; only the map is
                    // used, and the progress dialog stays up until choosingOpportunity or
                    // addPortfolio finishes.
                    RequestManager.getInstance().scanQrForExchange(qrData, exchange.type, true,
                        object : ScanQrForExchangeResponse() {
                            override fun onResponse(
                                fields: ArrayList<Pair<String, String>>,
                                map: HashMap<String, String>,
                            ) {

                                // Exchanges with multiple accounts first ask which accounts to
                                // add; the others connect right away.
                                if (exchange.isMultipleAccounts) {
                                    choosingOpportunity(map)
                                } else {
                                    addPortfolio(map)
                                }
                            }

                            override fun onError(pMessage: String?) {
                                (activity as? BaseKtActivity)?.hideProgressDialog()
                                Utils.showServerError(activity, pMessage)
                            }
                        })
                }
            }
        } else if (requestCode == REQUEST_CODE_ENTER_MANUALLY) {
            if (resultCode == Activity.RESULT_OK) {
                // Shadows the Intent parameter with the map parsed from it; a null map means
                // nothing is sent.
                val data = EnterManuallyActivity.getMapDataFromIntent(data)
                if (data != null) {
                    (requireActivity() as BaseKtActivity).showProgressDialog()
                    if (exchange.isMultipleAccounts) {
                        choosingOpportunity(data)
                    } else {
                        addPortfolio(data)
                    }
                }
            }
        } else {
            // Any other request code is left to the base class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Asks the server which accounts the credentials can reach, then hands the list together with
     * the original credentials to the host, which performs the selection.
     */
    fun choosingOpportunity(pAdditionalInfo: HashMap<String, String>) {
        val exchangeType: Int = exchange.type
        RequestManager.getInstance()
            .addPortfolioAccountCheck(
                exchangeType,
                pAdditionalInfo,
                object : AddPortfolioAccountCheckResponse() {
                    override fun onResponse(list: List<AccountCheck>) {
                        // The host is notified before the progress dialog is hidden; with no
                        // listener the results are dropped.
                        onActionListener?.onShowChoosingOpportunitySelected(
                            exchange,
                            list,
                            pAdditionalInfo
                        )
                        (activity as? BaseKtActivity)?.hideProgressDialog()
                    }

                    override fun onError(pMessage: String?) {
                        (activity as? BaseKtActivity)?.hideProgressDialog()
                        Utils.showServerError(context, pMessage)
                    }
                })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement OnActionListener yields null here rather than an
        // exception.
        onActionListener = context as? OnActionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrong-typed argument throws here, because the cast targets a non-null
        // Exchange.
        exchange = arguments?.getSerializable(EXTRA_KEY_EXCHANGE) as Exchange
        source = arguments?.getString(EXTRA_KEY_SOURCE) ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_instructions, container, false)
    }

    override fun onDetach() {
        // Cleared so that callbacks arriving after detach do not reach the old host.
        onActionListener = null
        super.onDetach()
    }

    /**
     * startActivityForResult and onActivityResult are deprecated in Fragment, hence the
     * suppression.
     */
    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsUtil.trackConnectExchangeOpenTutorialV2()
        val labelExchange = view.findViewById<TextView>(R.id.label_exchange)
        labelExchange.text = exchange.name
        // The icon is loaded only when the 50dp conversion yields a value.
        Utils.dpToPx((requireActivity() as BaseKtActivity), 50)?.also { pPixel ->
            PicassoUtil.loadOfflineResize(
                exchange.icon, pPixel, 0,
                view.findViewById(R.id.image_exchange)
            )
        }
        val instructionsLayout = view.findViewById<ViewGroup>(R.id.layout_instructions)
        // One TextView per tutorial model, added in list order at 17sp with a 12dp top margin; a
        // null model still adds an empty view.
        exchange.tutorials.forEach { model ->
            val instructionTextView = TextView((requireActivity() as BaseKtActivity))
            instructionTextView.typeface = Typeface.SANS_SERIF
            instructionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            val layoutParams =
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            layoutParams.topMargin = Utils.dpToPx((requireActivity() as BaseKtActivity), 12)
            instructionTextView.layoutParams = layoutParams
            val spannableString = SpannableStringBuilder(model?.text ?: "")
            val colorAccent = UiUtils.getColorFromTheme((requireActivity() as BaseKtActivity), R.attr.colorAccent)
            // Each highlight colors characters loc up to loc+len exclusive, so loc 4 with len 6
            // colors characters 4 to 9; both ends must fall within the text, since setSpan rejects
            // out-of-range bounds.
            model?.highlights?.forEach {
                it?.also { highlightModel ->
                    spannableString.setSpan(
                        ForegroundColorSpan(colorAccent),
                        highlightModel.loc, highlightModel.loc + highlightModel.len,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            instructionTextView.text = spannableString
            instructionsLayout.addView(instructionTextView)
        }
        val scanQrAction = view.findViewById<View>(R.id.action_scan_qr)
        scanQrAction.setOnClickListener {
            AnalyticsUtil.trackConnectExchangeQrClicked(
                exchange.name, exchange.type, source
            )
            startActivityForResult(Intent((requireActivity() as BaseKtActivity), ScanQrActivity::class.java), REQUEST_CODE_SCAN_QR)
        }
        val enterManuallyAction = view.findViewById<TextView>(R.id.action_enter_manually)
        enterManuallyAction.setOnClickListener {
            AnalyticsUtil.trackConnectExchangeEnterManuallyClicked(
                exchange.name, exchange.type, source
            )
            // The button's current label is passed along with the exchange's fields, so relabeling
            // it below changes what EnterManuallyActivity receives.
            startActivityForResult(
                EnterManuallyActivity.createIntent(
                    (requireActivity() as BaseKtActivity), exchange.fields, (it as TextView).text?.toString(), null
                ), REQUEST_CODE_ENTER_MANUALLY
            )
        }
        // Here the click listener set above is replaced, so manual key entry cannot be reached for
        // this exchange type.
        if (isCoinBaseSelected()) {
            scanQrAction.visibility = View.GONE
            enterManuallyAction.setText(R.string.add_exchange_authenticate)
            enterManuallyAction.setOnClickListener {
                CoinBaseAuthManager.beginCoinBaseAuth((requireActivity() as BaseKtActivity), coinBaseAuthListener)
            }
        } else if (exchange.isQRSupported == false) {
            //Hide qr action for exchanges without QR support
            scanQrAction.visibility = View.GONE
            enterManuallyAction.setText(R.string.portfolio_enter_api_keys)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host activity to move between screens: showing a synced portfolio,
     * starting another sync, or picking accounts from the server's list.
     */
    interface OnActionListener {

        fun onShowSyncedSelected(pPortfolioId: String?)

        fun onSyncAnotherSelected(pExchange: Exchange)

        fun onShowChoosingOpportunitySelected(
            pExchange: Exchange, list: List<AccountCheck>,
            map: HashMap<String, String>
        )
    }
}
