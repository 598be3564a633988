package app.fentenor

import android.view.LayoutInflater
import databinding.FragmentCoinLinksBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Reference to FragmentCoinLinksBinding.inflate with arity 1, passable wherever an inflater
 * function is expected.
 */
object FenteNorBindingInflater : FunctionReferenceImpl(
    1,
    FragmentCoinLinksBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentCoinLinksBinding;",
    0
), Function1<LayoutInflater, FragmentCoinLinksBinding> {

    override fun invoke(p0: LayoutInflater): FragmentCoinLinksBinding {
        return FragmentCoinLinksBinding.inflate(p0)
    }
}
