package databinding

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.util.UnderlinedTextView

/**
 * Views of fragment_info.xml (ui.info.InfoBindingInflater looks the views up and builds this binding): an info
 * page's title, underlined description and button under its image.
 */
class FragmentInfoBinding(
    private val rootView: LinearLayoutCompat,
    @JvmField val tvInfoTitle: AppCompatTextView,
    @JvmField val tvInfoDescription: UnderlinedTextView,
    @JvmField val tvButton: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
