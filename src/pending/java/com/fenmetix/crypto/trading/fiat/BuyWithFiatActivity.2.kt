// The rest of BuyWithFiatActivity's optionListener: the "mercuryo" and "wyre" options open the amount screen,
// trading.fiat.InputBuyAmountActivity (pending: app.common.core.* currency, watchers, rates, image transformations
// and R8 names c.l.d.r / c.l.d.w missing).

                "mercuryo", "wyre" -> {
                    val activity = this@BuyWithFiatActivity
                    val coin: Coin = coin
                    val option = item
                    val intent = Intent(activity, InputBuyAmountActivity::class.java)
                    intent.putExtra("EXTRA_COIN", coin)
                    intent.putExtra("EXTRA_FIAT_CRYPTO_OPTION", option)
                    activity.startActivity(intent)
                }
