package app.viewmodel

import android.view.LayoutInflater
import app.ui.binding.FragmentPortfolioAnalyticsBinding
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to FragmentPortfolioAnalyticsBinding.inflate(LayoutInflater), taking one
 * parameter; the signature string must match that method for reflection on the reference.
 */
object FragmentPortfolioAnalyticsBindingInflater :
    FunctionReferenceImpl(1,
        FragmentPortfolioAnalyticsBinding::class.java,
        "inflate",
        "inflate(Landroid/view/LayoutInflater;)Lcom/fenmetix/crypto/databinding/FragmentPortfolioAnalyticsBinding;",
        0),
    Function1<LayoutInflater, FragmentPortfolioAnalyticsBinding> {
    override fun invoke(p1: LayoutInflater): FragmentPortfolioAnalyticsBinding {
        return FragmentPortfolioAnalyticsBinding.inflate(p1)
    }
}
