/*
 * Receives results for the wallet chooser fragment, from both launched activities and fragment
 * results, and hands them to the fragment. Fragment results go to handleResult in every mode. For
 * activity results, mode 0 reads a chosen model and passes it to selectWallet. Other modes pass
 * the extras bundle of a RESULT_OK result to handleResult.
 */
package app.wallet

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentResultListener
import com.fenmetix.crypto.home.more.wallet_connection_chooser.fragment.ElriBexChooserFragment
import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.ElriBexChooserModel

public class ElriBexChooserResultHandler(
    public val fragment: ElriBexChooserFragment,
    public val mode: Int
) : ActivityResultCallback<ActivityResult>, FragmentResultListener {
    /**
     * The request key is ignored, so every fragment result bundle is handled the same way.
     */
    override fun onFragmentResult(p2: String, p1: Bundle) {
        fragment.handleResult(p1)
    }

    override fun onActivityResult(p1: ActivityResult) {
        when (mode) {
            // Mode 0 receives the chosen wallet, other modes a result bundle
            0 -> {
                // A missing data intent, or an extra that is not a ElriBexChooserModel,
                // selects nothing.
                p1.data?.let { data ->
                    val parcelable: Parcelable? =
                        if (Build.VERSION.SDK_INT > 33) data.getParcelableExtra("extra_key_wallet_connection_model", ElriBexChooserModel::class.java)
                        else data.getParcelableExtra<Parcelable>("extra_key_wallet_connection_model") as? ElriBexChooserModel
                    (parcelable as ElriBexChooserModel?)?.let { model ->
                        fragment.selectWallet(model)
                    }
                }
            }

            else -> {
                // A cancelled result, a null intent or an intent without extras passes nothing on.
                if (p1.resultCode == Activity.RESULT_OK) {
                    p1.data?.let { intent ->
                        intent.extras?.let { bundle ->
                            fragment.handleResult(bundle)
                        }
                    }
                }
            }
        }
    }
}
