/*
 * Exposes the binding's one-argument inflate as a function value, usable wherever a
 * LayoutInflater-to-binding factory is expected.
 */
package app.newhome

import android.view.LayoutInflater
import bindings.FragmentNewHomeAdditionalCoinsBinding

object AdditionalCoinsBindingInflater {

    val inflater: (LayoutInflater) -> FragmentNewHomeAdditionalCoinsBinding =
        FragmentNewHomeAdditionalCoinsBinding::inflate

}
