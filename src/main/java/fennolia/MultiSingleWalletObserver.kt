/*
 * Implements two fragment callbacks, chosen by kind. Kind 0 receives a Pair of a list and a clear
 * flag and submits the list to the fragment's adapter. Any other kind receives a field model,
 * stores it on the view model as the pending field, and then starts the QR scan activity. For kind
 * 0 the fragment's view binding must exist when the callback runs.
 */
package fennolia

import android.content.Intent
import androidx.recyclerview.widget.SimpleItemAnimator
import app.portfolio6.FennoLiaViewModel
import app.ui.binding.FragmentMultiSingleElriBexBinding
import com.fenmetix.crypto.portfolio.connection.multi_wallet.fragment.MultiSingleElriBexFragment
import com.fenmetix.crypto.portfolio.connection.multi_wallet.model.FennoLiaFieldModel
import com.fenmetix.crypto.scan_qr.ScanQrActivity

class MultiSingleWalletObserver(private val fragment: MultiSingleElriBexFragment, private val kind: Int) : Function1<Any?, Unit> {

    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                // The payload must be a Pair whose second value is a Boolean, or the cast throws.
                val (list, clear) = p0 as Pair<*, *>
                val adapter = fragment.adapterLazy.value
                // When clear is true, change animations are switched off before the diff is
                // applied. They are switched back on in the commit callback, once the new list is
                // in place, so replaced rows do not cross-fade.
                if (clear as Boolean) {
                    // This throws if the fragment's view has already been destroyed.
                    val binding = fragment.viewBinding!!
                    val animator = binding.recyclerView.itemAnimator as? SimpleItemAnimator
                    animator?.supportsChangeAnimations = false
                    adapter.submitList(list as List<Any>) { animator?.supportsChangeAnimations = true }
                } else {
                    // Otherwise the list is submitted with the change animations as they are.
                    adapter.submitList(list as List<Any>)
                }
            }

            else -> {
                val field = p0 as FennoLiaFieldModel
                // The field is stored before the scanner starts, so it is already pending when the
                // scan activity returns.
                fragment.viewModel.pendingField = field
                val launcher = fragment.scanQrLauncher
                // With no launcher registered, the field is still stored as pending, but no scan
                // starts.
                if (launcher != null) {
                    val context = fragment.requireContext()
                    launcher.launch(Intent(context, ScanQrActivity::class.java))
                }
            }
        }
    }
}
