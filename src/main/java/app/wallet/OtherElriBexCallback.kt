/*
 * Handles the other-wallet chooser's events: kind 0 fills the adapter with options, and any other
 * kind treats `value` as the picked model. That path builds a player for the model's sound when it
 * has one, returns the model as an OK result and closes the activity.
 */
package app.wallet

import android.app.Activity
import android.content.Intent
import app.analytics.createMediaPlayer
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.OtherElriBexChooserFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel

class OtherElriBexCallback(
    val fragment: OtherElriBexChooserFragment,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = value as List<Nothing>
                fragment.adapter.submitList(list)
            }
            else -> {
                // The bare cast throws for any other type and smart-casts `value` for the lines
                // below.
                value as ElriBexChooserModel
                value.sound?.let { soundUrl -> fragment.mediaPlayer = createMediaPlayer(soundUrl) }
                val activity = fragment.requireActivity()
                // The result is set before `finish` so the calling activity receives the model.
                activity.setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("extra_key_wallet_connection_model", value)
                })
                fragment.requireActivity().finish()
            }
        }
    }
}
