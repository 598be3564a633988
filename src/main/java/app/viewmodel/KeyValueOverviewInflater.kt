/*
 * Inflates the key-value overview layout into its view binding, as a function object usable
 * wherever an inflater lambda is expected.
 */
package app.viewmodel

import android.view.LayoutInflater
import app.ui.binding.FragmentKeyValueOverviewBinding

object KeyValueOverviewInflater : (LayoutInflater) -> FragmentKeyValueOverviewBinding {
    override fun invoke(layoutInflater: LayoutInflater): FragmentKeyValueOverviewBinding {
        return FragmentKeyValueOverviewBinding.inflate(layoutInflater)
    }
}
