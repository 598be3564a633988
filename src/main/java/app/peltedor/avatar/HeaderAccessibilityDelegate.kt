package app.peltedor.avatar

import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

// The story header's icon-and-title container is read out as one button (StoryViewHolder, kind 0).
internal class HeaderAccessibilityDelegate(private val kind: Int) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (kind == 0) info.className = Button::class.java.name
    }
}
