/*
 * Inflates a layout given by raw resource id, without a parent, and wraps its root in a
 * SkeletonBinding.
 */
package app.valdania.viewmodel

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.SkeletonBinding

object CoinDetailsTabBindingInflater : (LayoutInflater) -> SkeletonBinding {

    override fun invoke(inflater: LayoutInflater): SkeletonBinding {
        // A null from inflate throws NullPointerException naming rootView. A root that is not an
        // AppCompatTextView throws ClassCastException.
        val view = inflater.inflate(2131559212, null, false) ?: throw NullPointerException("rootView")
        return SkeletonBinding(view as AppCompatTextView, 0)
    }
}
