package app.viewmodel

import android.view.LayoutInflater
import app.ui.binding.FragmentPortfolioAnalyticsBinding

/**
 * Function reference to FragmentPortfolioAnalyticsBinding.inflate(LayoutInflater), taking one
 * parameter.
 */
// R8's FunctionReferenceImpl base dropped (Kotlin gives the object its Function1 itself), as the built binding
// inflaters do.
object FragmentPortfolioAnalyticsBindingInflater : Function1<LayoutInflater, FragmentPortfolioAnalyticsBinding> {
    override fun invoke(p1: LayoutInflater): FragmentPortfolioAnalyticsBinding {
        return FragmentPortfolioAnalyticsBinding.inflate(p1)
    }
}
