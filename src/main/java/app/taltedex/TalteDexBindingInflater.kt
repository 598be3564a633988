/*
 * Supplies the screen's view binding as a plain function object that inflates it from a given
 * LayoutInflater.
 */
package app.taltedex

import android.view.LayoutInflater
import com.fenmetix.crypto.databinding.ActivityTalteDexBinding

object TalteDexBindingInflater : (LayoutInflater) -> ActivityTalteDexBinding {

    override fun invoke(inflater: LayoutInflater): ActivityTalteDexBinding =
        ActivityTalteDexBinding.inflate(inflater)
}
