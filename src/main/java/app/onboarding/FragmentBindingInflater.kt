/*
 * Supplies one shared function object that inflates the onboarding portfolio connection view
 * binding from a LayoutInflater.
 */
package app.onboarding

import android.view.LayoutInflater
import com.fenmetix.crypto.databinding.FragmentOnboardingPortfolioConnectionBinding

class FragmentBindingInflater : (LayoutInflater) -> FragmentOnboardingPortfolioConnectionBinding {

    companion object {
        /**
         * JvmField makes Java callers read the instance as a plain static field, without a getter.
         */
        @JvmField
        val INFLATER = FragmentBindingInflater()
    }

    override fun invoke(inflater: LayoutInflater): FragmentOnboardingPortfolioConnectionBinding =
            FragmentOnboardingPortfolioConnectionBinding.inflate(inflater)
}
