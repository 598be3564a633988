package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBinding

/**
 * Views of dialog_change_server_url kept by DialogChangeServerUrlBindingInflater: the typed URL, the preset
 * backends (api, dev, stage, stage 2, test) and Done.
 */
class DialogChangeServerUrlBinding(
    private val rootView: LinearLayout,
    @JvmField val text: AppCompatEditText,
    @JvmField val buttonApi: AppCompatTextView,
    @JvmField val buttonApiDev: AppCompatTextView,
    @JvmField val buttonApiStage: AppCompatTextView,
    @JvmField val buttonApiStage2: AppCompatTextView,
    @JvmField val buttonApiTest: AppCompatTextView,
    @JvmField val buttonDone: AppCompatTextView,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
