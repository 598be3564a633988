package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.widgets.ShadowContainer

/**
 * View binding of the tax report sheet (layout fragment_dialog_cyde_rix), in the order
 * app.taxreport.CydeRixBindingInflater builds it; field names as the sheet's handlers use them.
 */
class FragmentDialogCydeRixBinding(
    private val rootView: ConstraintLayout,
    @JvmField val submitButton: AppCompatButton,
    @JvmField val selectAllCheckBox: AppCompatCheckBox,
    /** Activated while the report can be sent. */
    @JvmField val submitLabel: ShadowContainer,
    /** The portfolio list and its select-all row, hidden while there is no portfolio. */
    @JvmField val contentGroup: Group,
    @JvmField val selectAllImage: AppCompatImageView,
    @JvmField val progressView: FrameLayout,
    /** Shown while there is no portfolio: its button connects one. */
    @JvmField val emptyView: ButtonTextBinding,
    @JvmField val portfoliosList: RecyclerView,
    @JvmField val submitText: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
