/*
 * Compound layout that inflates its binding into itself and fills the message, description and
 * icon from the MivoLinAction styleable attributes given in XML.
 */
package com.fenmetix.crypto.widgets

import app.ui.binding.PlaceholderBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fenmetix.crypto.R

class MivoLinAction : ConstraintLayout {

    /**
     * Runs before the constructor body, so the binding's views already exist when the attributes
     * are applied.
     */
    val binding = PlaceholderBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.MivoLinAction,
            0, 0
        ).apply {
            // A missing string attribute becomes empty text rather than null.
            binding.message.text = getString(1) ?: ""
            binding.description.text = getString(2) ?: ""
            binding.icon.setImageResource(getResourceId(0, 0))
            recycle()
        }
    }
}
