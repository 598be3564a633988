package views

import android.view.View
import android.view.ViewGroup

// The children of a view group one after another (R8's merged iterator; kind 7 is the one
// PeltedorAnimatorListener and MultiAnimatorListener's group change build).
class ChildViewIterator(private val group: ViewGroup, val kind: Int) : Iterator<View> {
    private var next = 0

    override fun hasNext(): Boolean = next < group.childCount

    override fun next(): View = group.getChildAt(next++) ?: throw NoSuchElementException()
}
