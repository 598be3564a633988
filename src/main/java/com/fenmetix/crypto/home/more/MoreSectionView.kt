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
    private var checkListener: ((Boolean) -> Unit)? = null
    private var actionListener: (() -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        val a = context.obtainStyledAttributes(attrs, R.styleable.MoreSectionView)
        val title = TextView(context).apply { text = a.getString(R.styleable.MoreSectionView_sectionTitle) }
        val hasSwitch = a.getBoolean(R.styleable.MoreSectionView_sectionHasSwitch, false)
        a.recycle()
        val switch = SwitchCompat(context).apply { visibility = if (hasSwitch) VISIBLE else GONE }
        val tick = ImageView(context).apply { setImageResource(R.drawable.ic_check); visibility = GONE }
        addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(switch)
        addView(tick)
        sectionBinding = SectionBinding(title, switch, tick)
        switch.setOnCheckedChangeListener { _, checked -> checkListener?.invoke(checked) }
        setOnClickListener {
            if (!isEnabled) return@setOnClickListener
            if (hasSwitch) switch.toggle() else actionListener?.invoke()
        }
    }

    fun setCheckListener(listener: (Boolean) -> Unit) {
        checkListener = listener
    }

    fun setActionListener(listener: () -> Unit) {
        actionListener = listener
    }

    fun setChecked(checked: Boolean) {
        val listener = checkListener
        checkListener = null
        (sectionBinding.switchView as SwitchCompat).isChecked = checked
        checkListener = listener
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
