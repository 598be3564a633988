/*
 * Inflates DefiWaitBinding from a LayoutInflater, as a function object usable wherever an inflater
 * lambda is expected.
 */
package app.defi.approve

import android.view.LayoutInflater
import app.ui.binding.DefiWaitBinding

class DefiWaitBindingInflater : (LayoutInflater) -> DefiWaitBinding {
  override fun invoke(inflater: LayoutInflater): DefiWaitBinding = DefiWaitBinding.inflate(inflater)
}
