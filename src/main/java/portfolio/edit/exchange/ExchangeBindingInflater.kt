package portfolio.edit.exchange

import app.ui.binding.EditExchangePortfolioBinding

import android.view.LayoutInflater


/**
 * Holds the signature of the static inflate so the reference can stand in for
 * EditExchangePortfolioBinding::inflate.
 */
class ExchangeBindingInflater : Function1<LayoutInflater, EditExchangePortfolioBinding> {
    // The compiler's function-reference base (FunctionReferenceImpl) is left out, as in the other edit forms'
    // inflaters: its Any? result clashes with the binding type, and nothing reads the reference's name.

    companion object {
        /**
         * One shared instance; it keeps no state.
         */
        val INSTANCE = ExchangeBindingInflater()
    }

    override fun invoke(p1: LayoutInflater) = EditExchangePortfolioBinding.inflate(p1)
}
