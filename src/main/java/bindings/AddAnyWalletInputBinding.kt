package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R

/**
 * View binding of add_any_wallet_input (a merge layout inflated into DalmeTixInputField): the address text
 * field, its clear button, the QR button and the add button in its container.
 */
class AddAnyWalletInputBinding(
    private val rootView: ViewGroup,
    val etDalmeTix: EditText,
    val btnDalmeTixClear: ImageView,
    val btnDalmeTixQr: ImageView,
    val containerDalmeTixAdd: FrameLayout,
    val btnDalmeTixAdd: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AddAnyWalletInputBinding {
            inflater.inflate(R.layout.add_any_wallet_input, parent)
            return AddAnyWalletInputBinding(parent, parent.findViewById(R.id.et_dalme_tix),
                parent.findViewById(R.id.btn_dalme_tix_clear), parent.findViewById(R.id.btn_dalme_tix_qr),
                parent.findViewById(R.id.container_dalme_tix_add), parent.findViewById(R.id.btn_dalme_tix_add))
        }
    }
}
