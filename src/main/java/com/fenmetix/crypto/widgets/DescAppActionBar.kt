package com.fenmetix.crypto.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import kotlinx.coroutines.future.LambdaDispatcher

/**
 * The screens' top bar with a line of description under it. The bar is an [AppActionBar] taking
 * this view's attributes (its title).
 */
class DescAppActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val actionBar = AppActionBar(context, attrs)
    val descriptionView = AppCompatTextView(context)

    init {
        orientation = VERTICAL
        addView(actionBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        descriptionView.gravity = Gravity.CENTER
        addView(descriptionView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // LambdaDispatcher kind 6: the back arrow hides the keyboard and goes back
        actionBar.setLeftActionClickListener { LambdaDispatcher(this, 6).invoke(it) }
    }

    fun setDescription(description: String?) {
        descriptionView.text = description
    }
}
