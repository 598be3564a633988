// The rest of CreateOrUpdateExchangeFragment: the QR scan of keys and the Coinbase auth (ScanQRActivity and
// CoinBaseAuthManager are not in the tree), and edit mode's prefill of the stored keys, which waits for
// PortfolioKt.getField and CreateOrUpdatePortfolioActivity (the edit screen), pending.
import com.fenmetix.crypto.portfolio.qr.ScanQRActivity
import com.fenmetix.crypto.portfolio.util.CoinBaseAuthManager
import com.fenmetix.crypto.server.response_kt.ScanQrForExchangeResponse

// updateExchangeUI, per field, after it is made:
                if (isSelected) {
                    val value = portfolio!!.getField(field.key)
                    if (value != null) {
                        exchangeUIField.setText(value)
                    }
                }

// onViewsInflated, after the selector's click:
        coinbaseAuthAction.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CoinBaseAuthManager
                    .beginCoinBaseAuth(mActivity, coinBaseAuthListener)
            }

        })

// updateExchangeUI, per field, before addView:
                // the field's index doubles as the request code of its QR scan
                val currentIndex = fieldsLayout.childCount
                exchangeUIField.setOnQrClickListener(object : View.OnClickListener {
                    override fun onClick(pView: View?) {
                        val intent = Intent(context, ScanQRActivity::class.java)
                        startActivityForResult(intent, currentIndex)
                    }

                })


// onActivityResult, first:
        val fieldsCount = fieldsLayout.childCount
        // Any request code below the field count is treated as a QR scan. This is why
        // REQUEST_CODE_EXCHANGE must never fall in that range.
        if (requestCode in 0 until fieldsCount) {
            if (resultCode == Activity.RESULT_OK) {
                val qr = ScanQRActivity.getQrFromIntent(data)
                if (qr == null || selectedExchange == null) {
                    Utils.showShortMessage(mActivity, R.string.something_went_wrong)
                    return
                }
                _activity?.showProgressDialog()

                RequestManager.getInstance()
                    .scanQrForExchange(qr, selectedExchange!!.type, false,
                        object : ScanQrForExchangeResponse() {
                            override fun onResponse(fields: ArrayList<Pair<String, String>>, map: HashMap<String, String>) {
                                _activity?.hideProgressDialog()
                                val childCounts = fieldsLayout.childCount
                                // Fields are matched by key rather than by the request code, so
                                // one scan can fill several fields. Returned keys with no matching
                                // field are ignored.
                                for (i in 0 until childCounts) {
                                    val exchangeField = fieldsLayout.getChildAt(i) as ExchangeUIField

                                    fields.forEach { f ->
                                        if (exchangeField.key == f.first) {
                                            exchangeField.setText(f.second)
                                        }
                                    }
                                }
                            }

                            override fun onError(pMessage: String?) {
                                _activity?.hideProgressDialog()
                                Utils.showServerError(mActivity, pMessage)
                            }
                        })
            }
        } else if (requestCode == REQUEST_CODE_EXCHANGE) {
