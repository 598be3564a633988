// The rest of CreateOrUpdateExchangeFragment: the Coinbase auth (CoinBaseAuthManager is not in the tree), and edit
// mode's prefill of the stored keys, which waits for PortfolioKt.getField and an edit caller of
// CreateOrUpdatePortfolioActivity (nothing in the build opens it on a portfolio). The QR scan of keys is back in the class.
import com.fenmetix.crypto.portfolio.util.CoinBaseAuthManager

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
