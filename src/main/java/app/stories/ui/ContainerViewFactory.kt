/*
 * Builds one of two container views on each invoke, chosen by paramType: 0 gives a clickable
 * container whose clicks go to a ClickHandler built from the outer layer and code 26; any other
 * value gives the hidden RelativeLayout.
 */
package app.stories.ui

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.badge.ClickableContainer
import app.dispatch2.ClickHandler
import app.layout.LayoutUtils

internal class ContainerViewFactory(private val ctx: Context, private val outer: PromoCodeLayer, private val paramType: Int) : Function0<Any> {
    override operator fun invoke(): Any = when (paramType) {
        0 -> ClickableContainer(ctx).apply {
            id = View.generateViewId()
            clipChildren = false
            clipToPadding = false
            setOnClickListener(ClickHandler(outer, 26))
        }
        // Hidden, fully transparent container placed at the host's elevation
        else -> RelativeLayout(ctx).apply {
            id = View.generateViewId()
            clipChildren = false
            clipToPadding = false
            alpha = 0f
            visibility = View.INVISIBLE
            LayoutUtils.applyLayoutDefaults(this)
            // Copies the layer's z once, at build time, so later changes to outer.z are not
            // followed.
            z = outer.z
        }
    }
}
