package widgets

import android.view.View
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

// The accessibility of a story's layer view (TextLayerView sets kind 0 on itself). Kind 0 (a text layer): the
// layer reads out as text, not as a button.
class LayerAccessibilityDelegate(private val kind: Int) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        when (kind) {
            else -> {
                info.className = TextView::class.java.name
                info.isClickable = false
            }
        }
    }
}
