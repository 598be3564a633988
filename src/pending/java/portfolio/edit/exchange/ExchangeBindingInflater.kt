package portfolio.edit.exchange

import app.ui.binding.EditExchangePortfolioBinding

import android.view.LayoutInflater

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Holds the signature of the static inflate so the reference can stand in for
 * EditExchangePortfolioBinding::inflate.
 */
class ExchangeBindingInflater : FunctionReferenceImpl(
    1,
    EditExchangePortfolioBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentEditExchangePortfolioBinding;",
    0
), Function1<LayoutInflater, EditExchangePortfolioBinding> {

    companion object {
        /**
         * One shared instance; it keeps no state.
         */
        val INSTANCE = ExchangeBindingInflater()
    }

    override fun invoke(p1: LayoutInflater) = EditExchangePortfolioBinding.inflate(p1)
}
