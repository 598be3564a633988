// The rest of PriceLimitFocusListener: the kinds whose targets are not in the build (
// peltedor.ui.CommentEditText with app.tasks3.ActionTask, the converter's app.coinlist.CoinViewHolder/CoinAdapter,
// material's R8-merged date-picker and text-field internals h_2/c_2/i_2;
// kinds 4, ExitPriceInputView's focus listener, 9, FragmentSignInUpBinding's
// email warning, and 10, DalmeTixInputField's, are in PriceLimitFocusListener.kt).
// Each goes back into the when of PriceLimitFocusListener.onFocusChange once its classes compile.

import android.widget.EditText
import app.coinlist.CoinAdapter
import app.coinlist.CoinViewHolder
import app.tasks3.ActionTask
import com.fenmetix.crypto.models.Coin
import peltedor.ui.CommentEditText

            3 -> { val view = target as CommentEditText
                view.setHasFocusState(hasFocus)
                view.post(ActionTask(view, 12))
            }

            5 -> { val view = target as CoinViewHolder
                val etAmount: EditText = view.getEtAmount()
                val adapter: CoinAdapter = view.getAdapter()
                if (hasFocus) {
                    // This is -1 (NO_POSITION) while the holder is not bound. That case and an
                    // index past the list both select no coin.
                    val absoluteAdapterPosition: Int = view.absoluteAdapterPosition
                    val coin: Coin?
                    if (absoluteAdapterPosition >= 0) {
                        if (adapter.coins.size > absoluteAdapterPosition) {
                            coin = adapter.coins.get(absoluteAdapterPosition) as Coin?
                        } else {
                            coin = null
                        }
                    } else {
                        coin = null
                    }
                    adapter.setSelectedCoin(coin)
                    adapter.setFocusedPosition(view.absoluteAdapterPosition)
                    val `object`: CharSequence = etAmount.getText()
                    adapter.setAmountText(`object`.toString())
                    // The shared amount watcher is added on focus and removed on blur, so only the
                    // focused row's edits reach the adapter.
                    etAmount.addTextChangedListener(adapter.getAmountWatcher())
                } else {
                    etAmount.removeTextChangedListener(adapter.getAmountWatcher())
                }
            }

            6 -> { com.google.android.material.datepicker.h_2.a(target as Array<EditText?>, view, hasFocus)
            }

            7 -> { val view = target as com.google.android.material.textfield.c_2
                view.t(view.u())
            }

            8 -> { val view = target as com.google.android.material.textfield.i_2
                view.l = hasFocus
                view.q()
                if (!hasFocus) {
                    view.t(false)
                    view.m = false
                }
            }


