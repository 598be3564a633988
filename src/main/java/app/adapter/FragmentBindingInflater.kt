/*
 * Inflates the network chooser fragment's binding from a LayoutInflater, usable wherever a
 * function of that shape is expected.
 */
package app.adapter

import android.view.LayoutInflater
import databinding.FragmentChooseMultiWalletNetworkBinding

object FragmentBindingInflater :
    (LayoutInflater) -> FragmentChooseMultiWalletNetworkBinding {

    override fun invoke(inflater: LayoutInflater) = FragmentChooseMultiWalletNetworkBinding.inflate(inflater)
}
