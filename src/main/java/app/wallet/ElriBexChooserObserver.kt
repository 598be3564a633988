/*
 * Reacts to values sent to the wallet connection chooser screen, and the mode decides how each
 * value is read. Mode 0 refills the adapter with a list, and mode 1 switches the two loaders from
 * a loading flag. Mode 2 shows a message and closes an enclosing dialog, and any other mode acts
 * on a chosen ElriBexChooserModel. Each mode casts the value to the type it expects, so a value of
 * another type throws.
 */
package app.wallet

import android.content.Intent
import android.view.View
import app.analytics.createMediaPlayer
import com.fenmetix.crypto.home.more.wallet_connection_chooser.activity.OtherElriBexChooserActivity
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserDialogFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel
import app.ui.ToastUtils

public class ElriBexChooserObserver(
    public val fragment: ElriBexChooserFragment,
    public val mode: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                fragment.adapter.value.run {
                    // A null list fails the !! with a NullPointerException instead of clearing the
                    // adapter.
                    val list = (p1 as List<Any?>?)!!
                    items.clear()
                    items.addAll(list)
                    notifyDataSetChanged()
                }
            }

            1 -> {
                val bool = p1 as Boolean
                // The current connections value decides which loader shows while loading: with no
                // data yet, the full Lottie animation shows; with existing data, the overlay
                // container shows. When not loading, both are hidden.
                val wallets = fragment.viewModel().connectionsData.value
                fragment.binding.run {
                    lottieConnectionChooserInitialLoader.visibility =
                        if (bool && wallets == null) View.VISIBLE else View.GONE
                    containerConnectionChooserLoader.visibility =
                        if (bool && wallets != null) View.VISIBLE else View.GONE
                }
            }

            2 -> {
                // If the parent fragment is not an ElriBexChooserDialogFragment, the toast still
                // shows but nothing is dismissed; dismissAllowingStateLoss lets the dialog close
                // even after its state is saved.
                ToastUtils.showToast(fragment.requireContext(), p1 as String?)
                (fragment.parentFragment as? ElriBexChooserDialogFragment)?.dismissAllowingStateLoss()
            }

            else -> {
                val elriBexChooserModel = p1 as ElriBexChooserModel
                // With connectOther set, the fragment's launcher opens the other-wallet activity
                // in place of selecting this model.
                if (elriBexChooserModel.connectOther) {
                    val context = fragment.requireContext()
                    fragment.launcher.launch(
                        Intent(
                            context,
                            OtherElriBexChooserActivity::class.java
                        ),
                        null
                    )
                } else {
                    // A sound URL, when present, gets a media player stored on the fragment before
                    // the wallet is selected; a null sound leaves mediaPlayer as it was.
                    elriBexChooserModel.sound?.let { url ->
                        fragment.mediaPlayer = createMediaPlayer(
                            url
                        )
                    }
                    fragment.selectWallet(elriBexChooserModel)
                }
            }
        }
    }
}
