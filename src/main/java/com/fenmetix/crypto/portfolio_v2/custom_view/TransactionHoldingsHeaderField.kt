/*
 * A header field with a title, a value and an optional info control. init takes the title, a
 * horizontal bias shared by the title and value views, and the info control's visibility from
 * layout attributes.
 */
package com.fenmetix.crypto.portfolio_v2.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.ui.binding.ScreenLayoutBinding
import com.fenmetix.crypto.R
import extensions.onClickListener
import extensions.setConstraintBias

class TransactionHoldingsHeaderField(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    private val binding = inflateHoldingsHeaderField(LayoutInflater.from(context), this)

    init {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TransactionHoldingsHeaderField, 0, 0)
        try {
            setTitle(typedArray.getString(2).orEmpty())
            // Both text views get the same bias, which defaults to 0f, so the title and the value
            // line up.
            val bias = typedArray.getFloat(0, 0f)
            (binding.contentView as TextView).setConstraintBias(bias)
            (binding.tertiaryView as TextView).setConstraintBias(bias)
            // The info control stays hidden unless attribute index 1 is true.
            binding.secondaryView.isVisible = typedArray.getBoolean(1, false)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    fun setTitle(title: String) {
        (binding.contentView as TextView).text = title
    }

    fun setOnInfoListener(listener: () -> Unit) {
        binding.secondaryView.onClickListener {
            listener()
        }
    }

    fun setValue(value: String) {
        (binding.tertiaryView as TextView).text = value
    }

    companion object {
        private const val DEFAULT_STYLE_ATTR = 0
    }
}
