/*
 * Exposes the binding's inflate function as a reusable function value, so callers can inflate
 * without naming the binding's static method.
 */
package app.soltevik

import android.view.LayoutInflater
import com.fenmetix.crypto.databinding.FragmentNftCollectionOwnersBinding

object SolteVikBindingInflater {

  val INFLATER: (LayoutInflater) -> FragmentNftCollectionOwnersBinding =
    FragmentNftCollectionOwnersBinding::inflate
}
