/*
 * Exposes the binding's one-argument inflate as a function value, usable wherever a
 * LayoutInflater-to-binding factory is expected.
 */
package app.newhome

import android.view.LayoutInflater
import com.fenmetix.crypto.databinding.FragmentNewHomeTopWalletsBinding

object TopWalletsBindingInflater {

    val inflater: (LayoutInflater) -> FragmentNewHomeTopWalletsBinding =
        FragmentNewHomeTopWalletsBinding::inflate

}
