// The rest of CreateOrUpdateExchangeFragment: edit
// mode's prefill of the stored keys, which waits for PortfolioKt.getField and an edit caller of
// CreateOrUpdatePortfolioActivity (nothing in the build opens it on a portfolio). The QR scan of keys and the Coinbase auth click (hist s38) are back in the class.

// updateExchangeUI, per field, after it is made:
                if (isSelected) {
                    val value = portfolio!!.getField(field.key)
                    if (value != null) {
                        exchangeUIField.setText(value)
                    }
                }
