package com.fenmetix.crypto.portfolio.connection.loader

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import app.arrow.animation.ArrowAnimationTask

/**
 * A progress spinner that can't be cancelled, the current step's title and the sliding arrow.
 */
class ProgressLoaderDialogFragment : DialogFragment() {
    init {
        isCancelable = false
    }

    lateinit var arrowContainer: FrameLayout
    lateinit var arrowImage: AppCompatImageView
    private var titleView: TextView? = null
    private var titles: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        arrowImage = AppCompatImageView(context).apply { setImageResource(com.fenmetix.crypto.R.drawable.arrow_left); rotation = 180f }
        arrowContainer = FrameLayout(context).apply {
            setPadding(0, 0, 0, 0)
            addView(arrowImage, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START or Gravity.CENTER_VERTICAL))
        }
        val title = TextView(context).apply { gravity = Gravity.CENTER; text = titles.firstOrNull() }
        titleView = title
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ProgressBar(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { gravity = Gravity.CENTER_HORIZONTAL })
            addView(title, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(arrowContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // once the container is measured, the arrow slides across it and back, without end
        arrowContainer.post { if (isAdded) ArrowAnimationTask(this, 0).invoke() }
    }

    override fun onDestroyView() {
        if (::arrowImage.isInitialized) arrowImage.clearAnimation()
        titleView = null
        super.onDestroyView()
    }

    /** Starts one leg of the arrow's slide ([reverse]: the way back). */
    fun animateArrow(animation: Animation, reverse: Boolean) {
        if (!isAdded || view == null) return
        arrowImage.startAnimation(animation)
    }

    /** Puts the arrow back at [position] px from the container's start, its slide stopped (ArrowAnimationTask kind 1). */
    fun setArrowPosition(position: Int) {
        if (!::arrowImage.isInitialized) return
        arrowImage.clearAnimation()
        arrowImage.translationX = position.toFloat()
    }

    /** The steps the request goes through; the first is shown (TaskRunnable kind 4). */
    fun updateTitles(titles: List<String>) {
        this.titles = titles
        titleView?.text = titles.firstOrNull()
    }
}
