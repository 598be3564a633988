// The rest of CreateOrUpdatePortfolioBaseFragment: edit mode (a stored portfolio): its prefill, which waits for the
// PortfolioKt members it reads (isTransactionOrdersEnabled, getTotalCostConvertedOrNull, transactionNotification*), and
// its delete (WidgetUtils.updatePortfolioWidgetEmptyView is not in the tree); its screen, CreateOrUpdatePortfolioActivity,
// is missing in the first commit.
import com.fenmetix.crypto.billing.PurchaseActivity
import com.fenmetix.crypto.billing.PurchaseConstants
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.util.UserPref
import io.realm.Realm
import com.fenmetix.crypto.appwidget.WidgetUtils

// Members (edit mode's delete; WidgetUtils.updatePortfolioWidgetEmptyView is not in the tree):
    private fun deletePortfolio() {
        mActivity.showProgressDialog()
        // A null id is passed as an empty string rather than skipping the call.
        PortfoliosManager.removePortfolio(portfolioId ?: "") { pId, isSuccess, error ->
            mActivity.hideProgressDialog()
            // The progress dialog is hidden before either branch, so it closes on failure as well.
            if (isSuccess) {
                // The widget is told this portfolio is gone before the screen closes.
                WidgetUtils.updatePortfolioWidgetEmptyView(mActivity, pId)
                onBackPressed()
            } else {
                Utils.showServerError(mActivity, error)
            }
        }
    }

    private fun showDeletePortfolioAlert() {
        UiUtils.showYesNoAlertDialog(mActivity,
                R.string.label_delete_altfolio, R.string.label_warning, true,
                R.string.label_delete, DialogInterface.OnClickListener { _, _ -> deletePortfolio() },
                R.string.action_search_cancel, null)
    }

// onCreateView, after the mode label:
        deleteAction.setOnClickListener { showDeletePortfolioAlert() }
// then, before onViewsInflated:

        if (currentPortfolio != null) {
            titleInput.setText(currentPortfolio.name)
            // The switch shows the inverse of the stored flag: checked means the portfolio counts
            // toward the total.
            calculateOnTotalSwitch.isChecked = currentPortfolio.isShowOnTotalDisabled.not()
            transactionHistorySwitch.isChecked = currentPortfolio.isTransactionOrdersEnabled
            // When no total cost is stored the field stays as inflated; when it is stored but
            // can't be converted it is set to empty.
            if (currentPortfolio.totalCost != null) {
                val totalCostConverted = currentPortfolio.getTotalCostConvertedOrNull(userSettings, userSettings.currency)
                totalCostInput.setText(totalCostConverted?.toString() ?: "")
            }
            // The notification switch is set up only when the portfolio offers it; otherwise its
            // state and listener are left untouched.
            if (currentPortfolio.transactionNotificationAvailable) {
                transactionNotificationSwitch.visibility = View.VISIBLE
                transactionNotificationSwitch.text = UiUtils.getTextWithProIcon(mActivity, getString(R.string.label_trans_notification))
                // Set before the listener is attached, so prefilling does not send a request.
                transactionNotificationSwitch.isChecked = currentPortfolio.transactionNotification
                // Notifications are a pro feature; others are sent to the purchase screen
                transactionNotificationSwitch.setOnCheckedChangeListener { _, isChecked ->
                    if (UserPref.isUnlimitedAccess()) {
                        RequestManager.getInstance().setTransactionNotificationsEnabled(isChecked, portfolioId, object : RequestManager.OnStringResponse() {
                            // A failed request turns the switch off whichever way it was toggled;
                            // the listener fires again and sends a disable request.
                            override fun onError(pMessage: String?) {
                                transactionNotificationSwitch.isChecked = false
                            }

                            override fun onResponse(pResponse: String?) {
                                DBHelper.executeTransaction { realm: Realm? ->
                                    currentPortfolio.transactionNotification = transactionNotificationSwitch.isChecked
                                }
                            }
                        })
                    } else if (isChecked) {
                        transactionNotificationSwitch.isChecked = false
                        startActivity(PurchaseActivity.getIntent(mActivity, PurchaseConstants.Source.fill_notification_new_portfolio))
                    }
                }
            }
        }
