/*
 * Displays a vertical column with a title taken from XML and a value label that setValues fills
 * in. The alignment is read once in the constructor but applied only when the view is attached to
 * a window.
 */
package com.fenmetix.crypto.usergoal.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import binding.ExitDetailsColumnBinding
import com.fenmetix.crypto.R
import app.velberio.VelbeRioColumnModel

class VelbeRioColumnView : LinearLayoutCompat {

    private val binding = ExitDetailsColumnBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    // Aligns the column's content to the start edge when true, to the end edge otherwise
    private val alignStart: Boolean

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.velbeRioColumn)
        // Styleable index 0 (default false) gives the alignment, and index 1 gives the title text.
        alignStart = typedArray.getBoolean(0, false)
        binding.titleView.text = typedArray.getString(1)
        typedArray.recycle()
    }

    /**
     * Runs on every attach, so vertical orientation and start or end gravity override whatever the
     * layout XML set.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        orientation = VERTICAL
        gravity = if (alignStart) Gravity.START else Gravity.END
    }

    fun setValues(item: VelbeRioColumnModel) {
        binding.labelView.text = item.value
    }
}
