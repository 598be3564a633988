/*
 * Shared base screen for adding or editing a portfolio. It reads an optional portfolio id from the
 * fragment arguments, inflates one common form and, when that id matches a stored portfolio, fills
 * the form from it and shows the delete action. Subclasses add their type-specific behaviour in
 * onViewsInflated, which runs only after every view field is bound and prefilled. Deleting goes
 * from a confirmation dialog to a removal request, then a widget refresh and back navigation. The
 * transaction-notification switch calls the server and writes the confirmed state back into the
 * local database.
 */
package com.fenmetix.crypto.portfolio.create_update_portfolio

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import com.fenmetix.crypto.appwidget.WidgetUtils
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.database.DBHelper
import com.fenmetix.crypto.home.BaseHomeFragment
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.util.UiUtils
import com.fenmetix.crypto.util.UserPref
import com.fenmetix.crypto.util.Utils
import io.realm.Realm

abstract class CreateOrUpdatePortfolioBaseFragment : BaseHomeFragment() {

    companion object {
        /**
         * The same key is written by setArguments and read in onCreate, so both depend on this one
         * value.
         */
        private const val EXTRA_KEY_PORTFOLIO_ID = "EXTRA_KEY_PORTFOLIO_ID"
    }

    protected lateinit var titleInput: EditText

    protected lateinit var calculateOnTotalSwitch: Switch

    protected lateinit var transactionNotificationSwitch: Switch

    protected lateinit var selectorLabel: TextView

    protected lateinit var transactionHistorySwitch: Switch

    protected lateinit var selectorAction: TextView

    protected lateinit var selectorProgress: ProgressBar

    protected lateinit var selectorLayout: View

    protected lateinit var totalCostInput: EditText

    protected lateinit var fieldsLayout: ViewGroup

    protected lateinit var addAction: TextView

    protected lateinit var coinbaseAuthAction: TextView

    protected lateinit var addressLayout: View

    /**
     * Null means a new portfolio is being created; it is filled from the arguments in onCreate,
     * before the view is built.
     */
    @JvmField
    var portfolioId: String? = null

    /**
     * Looks the portfolio up in the database on every access, so two reads can differ if the
     * record changes; null when there is no id or no matching object.
     */
    protected val portfolio: PortfolioKt?
        get() = portfolioId?.let { DBHelper.getObject(PortfolioKt::class.java, it) }

    private fun deletePortfolio() {
        // The progress dialog is hidden in the callback whatever the outcome.
        _activity?.showProgressDialog()
        // A null id is sent as an empty string, though the delete action is only visible when a
        // stored portfolio exists.
        PortfoliosManager.removePortfolio(portfolioId ?: "") { pId, isSuccess, error ->
            _activity?.hideProgressDialog()
            if (isSuccess) {
                // The home-screen widget for this portfolio is switched to its empty state before
                // the screen closes.
                WidgetUtils.updatePortfolioWidgetEmptyView(mActivity, pId)
                onBackPressed()
            } else {
                Utils.showServerError(mActivity, error)
            }
        }
    }

    private fun showDeletePortfolioAlert() {
        // Only the positive button deletes; cancel has no listener, so it just closes the dialog.
        UiUtils.showYesNoAlertDialog(mActivity,
                R.string.label_delete_altfolio, R.string.label_warning, true,
                R.string.label_delete, DialogInterface.OnClickListener { _, _ -> deletePortfolio() },
                R.string.action_search_cancel, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // A missing key leaves portfolioId null, which puts the screen in create mode.
            portfolioId = arguments!!.getString(EXTRA_KEY_PORTFOLIO_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.kt_fragment_create_or_update_portfolio, container, false)
        titleInput = view.findViewById(R.id.input_title)
        calculateOnTotalSwitch = view.findViewById(R.id.switch_calculate_on_total)
        transactionNotificationSwitch = view.findViewById(R.id.switch_wallet_transaction_notifications)
        selectorLabel = view.findViewById(R.id.label_selector)
        transactionHistorySwitch = view.findViewById(R.id.switch_transaction_history)
        selectorAction = view.findViewById(R.id.action_selector)
        selectorProgress = view.findViewById(R.id.progress_bar_selector)
        selectorLayout = view.findViewById(R.id.layout_selector)
        totalCostInput = view.findViewById(R.id.input_total_cost)
        fieldsLayout = view.findViewById(R.id.layout_fields)
        coinbaseAuthAction = view.findViewById(R.id.action_coinbase_auth)
        addressLayout = view.findViewById(R.id.layout_address)
        addAction = view.findViewById(R.id.action_add)
        val deleteAction = view.findViewById<View>(R.id.action_delete)
        // Read once into a local, so the rest of the setup works from a single database lookup.
        val currentPortfolio = portfolio
        if (currentPortfolio == null) {
            addAction.setText(R.string.label_add)
            deleteAction.visibility = View.GONE
        } else {
            addAction.setText(R.string.action_update)
            deleteAction.visibility = View.VISIBLE
        }
        deleteAction.setOnClickListener { showDeletePortfolioAlert() }
        if (currentPortfolio != null) {
            titleInput.setText(currentPortfolio.name)
            // The stored value is a "disabled" flag, so the switch shows its inverse:
            // isShowOnTotalDisabled true gives an unchecked switch.
            calculateOnTotalSwitch.isChecked = currentPortfolio.isShowOnTotalDisabled.not()
            transactionHistorySwitch.isChecked = currentPortfolio.isTransactionOrdersEnabled
            if (currentPortfolio.totalCost != null) {
                // The cost is shown in the user's chosen currency; if conversion yields null, the
                // field is left empty instead of showing the raw stored value.
                val totalCostConverted = currentPortfolio.getTotalCostConvertedOrNull(getUserSettings(), getUserSettings().getCurrency())
                totalCostInput.setText(totalCostConverted?.toString() ?: "")
            }
            // The switch is only made visible and wired up when the portfolio supports
            // notifications.
            if (currentPortfolio.transactionNotificationAvailable) {
                transactionNotificationSwitch.visibility = View.VISIBLE
                transactionNotificationSwitch.text = UiUtils.getTextWithProIcon(mActivity, getString(R.string.label_trans_notification))
                transactionNotificationSwitch.isChecked = currentPortfolio.transactionNotification
                // Notifications are a pro feature; others are sent to the purchase screen
                transactionNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
                    if (UserPref.isUnlimitedAccess()) {
                        RequestManager.getInstance().setTransactionNotificationsEnabled(isChecked, portfolioId, object : RequestManager.OnStringResponse() {
                            override fun onError(pMessage: String?) {
                                // A failed request turns the switch off.
                                transactionNotificationSwitch.isChecked = false
                            }

                            override fun onResponse(pResponse: String?) {
                                // Saves the switch's state at response time inside a database
                                // transaction, so the local record follows what the server
                                // accepted.
                                DBHelper.executeTransaction { realm: Realm? ->
                                    currentPortfolio.transactionNotification = transactionNotificationSwitch.isChecked
                                }
                            }
                        })
                    } else if (isChecked) {
                        // Unchecking here fires the listener again with false, which matches
                        // neither branch for users without unlimited access, so no loop occurs.
                        transactionNotificationSwitch.isChecked = false
                        startActivity(PurchaseActivity.getIntent(mActivity, PurchaseConstants.Source.fill_notification_new_portfolio))
                    }
                }
            }
        }
        // Runs after all lateinit views are assigned and edit values filled, so subclasses can
        // safely read and change them.
        onViewsInflated()
        titleInput.requestFocus()
        // Places the cursor after any prefilled title.
        titleInput.setSelection(titleInput.text.length)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun onViewsInflated()

    /**
     * Passing null builds a create-mode fragment; the bundle is read in onCreate, so this must be
     * called before the fragment is created.
     */
    fun setArguments(pPortfolioId: String? = null) {
        val arguments = Bundle()
        arguments.putString(EXTRA_KEY_PORTFOLIO_ID, pPortfolioId)
        setArguments(arguments)
    }
}
