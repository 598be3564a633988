package app.fentenor

import android.view.LayoutInflater
import databinding.FragmentCoinLinksBinding

/**
 * FragmentCoinLinksBinding.inflate as a function, passable wherever an inflater function is
 * expected (R8's function-reference base is dropped: its result type clashes with Function1's).
 */
object FenteNorBindingInflater : Function1<LayoutInflater, FragmentCoinLinksBinding> {

    override fun invoke(p0: LayoutInflater): FragmentCoinLinksBinding {
        return FragmentCoinLinksBinding.inflate(p0)
    }
}
