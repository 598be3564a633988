package com.fenmetix.crypto.home.more

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.fenmetix.crypto.R

/**
 * One row of the More / settings pages: a title and, per row, a switch ([R.attr.sectionHasSwitch])
 * or a tick shown when the row is the chosen option. A tap on the row runs its action listener or
 * flips its switch; [setChecked] sets the switch without telling the listener.
 */
class MoreSectionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /** The row's views, as the screens reach them. */
    class SectionBinding(val titleView: TextView, val switchView: View, val tickView: ImageView)

    val sectionBinding: SectionBinding
    // The row handler (clicks.ClickListener kind 12) reads these: a tap on a switch row flips the switch when
    // toggleOnClick and tells onCheckedChange, then onClick runs.
    var onCheckedChange: ((Boolean) -> Unit)? = null
    var onClick: (() -> Unit)? = null
    var toggleOnClick = true
    val hasSwitch: Boolean

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val a = context.obtainStyledAttributes(attrs, R.styleable.MoreSectionView)
        val title = TextView(context).apply { text = a.getString(R.styleable.MoreSectionView_sectionTitle) }
        hasSwitch = a.getBoolean(R.styleable.MoreSectionView_sectionHasSwitch, false)
        a.recycle()
        // The row takes the taps (ClickListener kind 12), so the switch itself is not clickable.
        val switch = SwitchCompat(context).apply { visibility = if (hasSwitch) VISIBLE else GONE; isClickable = false; isFocusable = false }
        val tick = ImageView(context).apply { setImageResource(R.drawable.ic_check); visibility = GONE }
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switch)
        addView(tick)
        sectionBinding = SectionBinding(title, switch, tick)
        setOnClickListener(clicks.ClickListener(this, 12))
    }

    fun setCheckListener(listener: (Boolean) -> Unit) {
        onCheckedChange = listener
    }

    fun setActionListener(listener: () -> Unit) {
        onClick = listener
    }

    /** Sets the switch without telling onCheckedChange (only a tap on the row tells it). */
    fun setChecked(checked: Boolean) {
        (sectionBinding.switchView as SwitchCompat).isChecked = checked
    }

    fun setWithTick(withTick: Boolean) {
        sectionBinding.tickView.visibility = if (withTick) VISIBLE else GONE
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        @Suppress("SENSELESS_COMPARISON")
        if (sectionBinding != null) sectionBinding.switchView.isEnabled = enabled
    }
}
