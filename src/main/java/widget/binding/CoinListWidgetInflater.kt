/*
 * Inflates a layout without a parent and wraps its root, which must be a FragmentContainerView, in
 * a ContainerBinding.
 */
package widget.binding

import android.view.LayoutInflater
import androidx.fragment.app.FragmentContainerView
import app.ui.binding.ContainerBinding

object CoinListWidgetInflater : kotlin.Function1<LayoutInflater, ContainerBinding> {
  override operator fun invoke(p0: LayoutInflater): ContainerBinding {
    val root = p0.inflate(2131558438, null, false)
    if (root == null) {
      throw NullPointerException("rootView")
    }
    // The cast throws if the root is any other view type.
    return ContainerBinding(root as FragmentContainerView, 0)
  }
}
