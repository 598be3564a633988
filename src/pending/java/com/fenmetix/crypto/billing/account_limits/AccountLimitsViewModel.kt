/*
 * Loads account limits from the repository and turns the user's choices into LiveData events.
 * loadAccountLimits sets loading around an IO fetch and publishes the list to limits. The two
 * nested handlers are function objects bound to the view model. A view can call them as plain
 * callbacks while they write the private mutable fields. Views observe only the read-only aliases.
 */
package com.fenmetix.crypto.billing.account_limits

import androidx.lifecycle.viewModelScope
import com.walletconnect.AccountLimit
import com.walletconnect.Analytics
import com.walletconnect.BaseViewModel
import com.walletconnect.BillingManager
import com.walletconnect.BillingProduct
import com.walletconnect.DispatcherProvider
import com.walletconnect.IAccountLimitsRepository
import com.walletconnect.NonNullLiveData
import com.walletconnect.UserPreferences
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountLimitsViewModel(
    private val repository: IAccountLimitsRepository,
    private val dispatcher: DispatcherProvider
) : BaseViewModel() {

    private val mutableLimits = NonNullLiveData<List<AccountLimit>>()
    val limits: NonNullLiveData<List<AccountLimit>> = mutableLimits

    private val mutablePremiumPlan = NonNullLiveData<String>()
    val premiumPlan: NonNullLiveData<String> = mutablePremiumPlan

    private val mutablePurchaseProduct = NonNullLiveData<BillingProduct>()
    val purchaseProduct: NonNullLiveData<BillingProduct> = mutablePurchaseProduct

    private val mutableManagePortfolio = NonNullLiveData<Unit>()
    val managePortfolio: NonNullLiveData<Unit> = mutableManagePortfolio

    private val mutableDegenUpgrade = NonNullLiveData<Unit>()
    val degenUpgrade: NonNullLiveData<Unit> = mutableDegenUpgrade

    val limitSelectionHandler = LimitSelectionHandler(this)

    val managePortfolioHandler = ManagePortfolioHandler(this)

    fun loadAccountLimits() {
        // Runs on the main dispatcher, and only the repository call moves to IO. If that call
        // throws, the exception reaches exceptionHandler and the two setValue calls after it are
        // skipped.
        viewModelScope.launch(dispatcher.main() + exceptionHandler) {
            loading.setValue(true)
            val accountLimits = withContext(dispatcher.io()) { repository.getAccountLimits() }
            mutableLimits.setValue(accountLimits)
            loading.setValue(false)
        }
    }

    class LimitSelectionHandler(
        private val viewModel: AccountLimitsViewModel
    ) : (AccountLimit) -> Unit {

        override fun invoke(limit: AccountLimit) {
            when {
                // String?.equals with ignoreCase returns false for a null plan, so a null plan
                // falls through to the else branch. The premium event carries the plan text in its
                // original case.
                limit.plan.equals("premium", ignoreCase = true) -> {
                    limit.plan?.let { productId -> viewModel.mutablePremiumPlan.setValue(productId) }
                }

                limit.plan.equals("degen", ignoreCase = true) -> {
                    val userPlan = UserPreferences.getSubscriptionPlan()
                    // A user whose stored plan is already degen gets the upgrade event instead of
                    // a purchase.
                    if (userPlan.equals("degen", ignoreCase = true)) {
                        viewModel.mutableDegenUpgrade.setValue(Unit)
                    } else {
                        limit.plan?.let { productId ->
                            val product = BillingManager.products.value?.firstOrNull { product -> product.productId.contains(productId, ignoreCase = true) }
                            product?.let { viewModel.mutablePurchaseProduct.setValue(it) }
                        }
                    }
                }

                else -> Unit
            }
        }
    }

    class ManagePortfolioHandler(private val viewModel: AccountLimitsViewModel) : () -> Unit {
        override fun invoke() {
            // The analytics event is logged on every invocation, before the managePortfolio event
            // is emitted.
            Analytics.logEvent("manage_portfolio_clicked")
            viewModel.mutableManagePortfolio.setValue(Unit)
        }
    }
}
