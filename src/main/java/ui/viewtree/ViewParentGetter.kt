/*
 * Function object returning a ViewParent's own parent, or null at the top.
 */
package ui.viewtree

import android.view.ViewParent

object ViewParentGetter : Function1<ViewParent, ViewParent?> {
    override fun invoke(p1: ViewParent): ViewParent? = p1.parent
}
