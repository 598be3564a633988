/*
 * A selectable plan option row, inflated from XML, whose starting selection comes from a boolean
 * styled attribute and whose title and subtitle are filled from a model.
 */
package com.fenmetix.crypto.billing.upgrade_plan.component.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import com.fenmetix.crypto.R
import app.ui.binding.UpgradePlanOptionBinding
import app.upgrade.UpgradePlanOptionModel

/**
 * There is only a two-argument constructor, so this view can be built from layout XML but not from
 * code with a context alone.
 */
class UpgradePlanOption(
    context: Context, attrs: AttributeSet
) : ConstraintLayout(context, attrs, 0) {

    val binding = UpgradePlanOptionBinding.inflate(LayoutInflater.from(context), this)

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.UpgradePlanOption,
            0,
            0
        )
        val isSelected = typedArray.getBoolean(
            0,
            false
        )
        typedArray.recycle()
        setSelection(isSelected)
    }

    fun setSelection(selected: Boolean) {
        binding.run {
            ivUpgradePlanIcon.isSelected = selected
            tvUpgradePlanTitle.isSelected = selected
            tvUpgradePlanSubtitle.isSelected = selected
            // The check mark is made invisible rather than gone, so it keeps its space and the row
            // does not shift when the selection changes.
            ivUpgradePlanCheck.isInvisible = !selected
        }
    }

    fun setValues(optionModel: UpgradePlanOptionModel) {
        binding.run {
            tvUpgradePlanTitle.text = optionModel.title
            tvUpgradePlanSubtitle.text = optionModel.subtitle
        }
    }
}
