/*
 * A FrameLayout top bar that builds its three children in code: a back image at the start, a
 * single-line title centred in the whole bar, and a text action at the end that stays hidden until
 * text or an icon is set. The title and right text can come from XML attributes. The left action
 * uses ClickHandler kind 1 until a setter replaces it.
 */
package com.fenmetix.crypto.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.list.ClickHandler
import com.fenmetix.crypto.R

/**
 * The screens' top bar: a left action (back by default: hides the keyboard and goes back), a
 * centred title and a right action that shows text when given.
 */
class AppActionBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    val leftActionView = AppCompatImageView(context)
    val titleView = AppCompatTextView(context)
    val rightActionView = AppCompatTextView(context)

    init {
        // Converts 48 dp to pixels, truncated, e.g. 144 at density 3. It sizes the left action,
        // the right action's height and minimum width, and the bar's minimum height.
        val size = (48 * resources.displayMetrics.density).toInt()
        leftActionView.setImageResource(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        leftActionView.scaleType = android.widget.ImageView.ScaleType.CENTER
        addView(leftActionView, LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
        titleView.textSize = 18f
        titleView.maxLines = 1
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        rightActionView.gravity = Gravity.CENTER
        rightActionView.minWidth = size
        rightActionView.visibility = View.GONE
        addView(rightActionView, LayoutParams(LayoutParams.WRAP_CONTENT, size, Gravity.END or Gravity.CENTER_VERTICAL))
        minimumHeight = size
        val a = context.obtainStyledAttributes(attrs, R.styleable.AppActionBar)
        titleView.text = a.getString(R.styleable.AppActionBar_actionBarTitle)
        // Right text from XML goes through setRightActionText, so it also becomes visible.
        a.getString(R.styleable.AppActionBar_rightActionText)?.let { setRightActionText(it) }
        // Recycled only after both attributes are read, since the typed array's values are not
        // valid once it is recycled.
        a.recycle()
        // ClickHandler 1: hides the keyboard and goes back
        leftActionView.setOnClickListener(ClickHandler(this, 1))
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setLeftActionClickListener(listener: View.OnClickListener?) {
        leftActionView.setOnClickListener(listener)
    }

    fun setRightActionClickListener(listener: View.OnClickListener?) {
        rightActionView.setOnClickListener(listener)
    }

    fun setRightActionText(text: String?) {
        rightActionView.text = text
        // Any call shows the action, even when the text is null.
        rightActionView.visibility = View.VISIBLE
    }

    fun setLeftIcon(resId: Int) {
        leftActionView.setImageResource(resId)
    }

    /** The right action shows the icon (and no text). */
    fun setRightIcon(resId: Int) {
        rightActionView.text = null
        // Clears the text and puts the icon on the start side; a later setRightActionText keeps
        // this icon beside the new text.
        rightActionView.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
        rightActionView.visibility = View.VISIBLE
    }

    /** The left action closes the given screen. */
    fun setupBackButton(activity: Activity) {
        // Replaces the ClickHandler listener; this one only calls onBackPressed on the given
        // activity.
        leftActionView.setOnClickListener { activity.onBackPressed() }
    }
}
