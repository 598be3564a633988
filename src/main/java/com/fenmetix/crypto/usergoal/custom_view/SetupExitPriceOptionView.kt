/*
 * Renders a selectable option row with primary and secondary text, an icon and a check mark, all
 * configured from XML attributes. The constructor reads the initial state and texts, then calls
 * setSelection. This means the starting state and later changes follow the same path.
 */
package com.fenmetix.crypto.usergoal.custom_view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import binding.SetupExitPriceOptionBinding
import com.fenmetix.crypto.R

class SetupExitPriceOptionView : ConstraintLayout {
    val binding = SetupExitPriceOptionBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet, 0) {
        val typedArray: TypedArray = context.theme.obtainStyledAttributes(
            attributeSet,
            R.styleable.setupExitPriceOption, 0, 0
        )
        // Styleable indices: 0 is the selected flag (default false), 1 the primary text and 2 the
        // secondary text; missing strings come back null.
        val selected = typedArray.getBoolean(0, false)
        val secondaryText = typedArray.getString(2)
        val primaryText = typedArray.getString(1)
        typedArray.recycle()
        binding.secondaryText.text = secondaryText
        binding.primaryText.text = primaryText
        setSelection(selected)
    }

    /**
     * The selected state is set on this view and on each child separately. INVISIBLE keeps the
     * check mark's space, so the row does not shift when toggled.
     */
    fun setSelection(selected: Boolean) {
        isSelected = selected
        binding.secondaryText.isSelected = selected
        binding.primaryText.isSelected = selected
        binding.icon.isSelected = selected
        binding.checkMark.visibility = when (selected) {
            true -> View.VISIBLE
            false -> View.INVISIBLE
        }
    }

}
