package fenmetix.accountlimits

import account.limits.AccountLimitsModel
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.BillingManager
import com.android.billingclient.api.ProductDetails
import common.UserPreferences
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import com.google.gson.Gson
import app.core.ActionPortfolioViewModel as TaggedHandler
import kotlinx.coroutines.launch
import app.callbacks2.DispatchingAction
import ads.CallbackDispatcher

class AccountLimitsViewModel(
    val repository: TaggedHandler = TaggedHandler(0, Gson(), null),
    val dispatcher: DispatcherProvider = DispatcherProvider()
) : BaseViewModel() {

    /**
     * Each public field aliases its mutable twin; both names refer to the same LiveData instance.
     */
    val mutableAccounts: MutableLiveData<List<AccountLimitsModel>> = MutableLiveData()
    val accounts: MutableLiveData<List<AccountLimitsModel>> = mutableAccounts

    val mutableError: MutableLiveData<String> = MutableLiveData()
    val error: MutableLiveData<String> = mutableError

    val mutableAction: MutableLiveData<String?> = MutableLiveData()
    val action: MutableLiveData<String?> = mutableAction

    val mutableProgress: MutableLiveData<Boolean> = MutableLiveData()
    val progress: MutableLiveData<Boolean> = mutableProgress

    /** Rebinds the shown cards. */
    val refreshes: MutableLiveData<Unit> = MutableLiveData()

    /** Screens the limits open for a result (the limits reload when they close). */
    val events: MutableLiveData<Intent> = MutableLiveData()

    /** A plan's card asks to upgrade (the plan options sheet; billing.account_limits.AccountLimitsViewModel's copy). */
    val premiumPlan: MutableLiveData<String> = MutableLiveData()

    /** The product a plan's card buys at once. */
    val purchaseProduct: MutableLiveData<ProductDetails> = MutableLiveData()

    val managePortfolio: MutableLiveData<Unit> = MutableLiveData()

    val degenUpgrade: MutableLiveData<Unit> = MutableLiveData()

    val limitSelectionHandler = LimitSelectionHandler(this)

    /**
     * These handlers are passed into the adapter created by AccountLimitsRefreshAction index 0.
     * PortfolioActionAdapter takes the CallbackDispatcher first, and DispatchingAction's kind 25 is this
     * screen's manage-portfolios click; their errorHandler is BaseViewModel's error live data, so the click
     * handler has its own name.
     */
    val accountsUpdater = CallbackDispatcher(this, 1)

    val managePortfolioHandler = DispatchingAction(this, 25)

    fun loadAccountLimits() {
        // Launching on main lets updateAccountLimits set LiveData values directly;
        // exceptionHandler receives failures from the fetch.
        viewModelScope.launch(dispatcher.main + exceptionHandler) {
            updateAccountLimits()
        }
    }

    class LimitSelectionHandler(
        private val viewModel: AccountLimitsViewModel
    ) : (AccountLimitsModel) -> Unit {

        override fun invoke(limit: AccountLimitsModel) {
            // plan is nullable. A null plan matches neither branch and is ignored, and so is any
            // other plan name.
            when {
                limit.type.equals("premium", ignoreCase = true) -> {
                    // The plan string is emitted with its own casing, for example "Premium".
                    limit.type?.let { productId -> viewModel.premiumPlan.setValue(productId) }
                }

                limit.type.equals("degen", ignoreCase = true) -> {
                    val userPlan = UserPreferences.getSubscriptionPlan()
                    // Users already on degen get the upgrade event instead of a purchase.
                    if (userPlan.equals("degen", ignoreCase = true)) {
                        viewModel.degenUpgrade.setValue(Unit)
                    } else {
                        limit.type?.let { productId ->
                            val product = BillingManager.products.value?.firstOrNull { product -> product.productId.contains(productId, ignoreCase = true) }
                            product?.let { viewModel.purchaseProduct.setValue(it) }
                        }
                    }
                }

                else -> Unit
            }
        }
    }
}
