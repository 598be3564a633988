/*
 * A function object that inflates FragmentMivoLinActionsBinding from the given LayoutInflater,
 * with no parent view.
 */
package app.mivolin

import android.view.LayoutInflater
import com.fenmetix.crypto.databinding.FragmentMivoLinActionsBinding

class MivoLinActionsInflater : (LayoutInflater) -> FragmentMivoLinActionsBinding {

    override fun invoke(inflater: LayoutInflater): FragmentMivoLinActionsBinding {
        return FragmentMivoLinActionsBinding.inflate(inflater)
    }
}
