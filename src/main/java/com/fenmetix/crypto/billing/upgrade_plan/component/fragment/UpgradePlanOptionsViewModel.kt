/*
 * Holds the sheet's state as LiveData and follows BillingManager's products and purchaseError for
 * as long as the view model lives. loadProducts must be called first. It stores the context that
 * option and the error observer read, publishes the title and both option rows, and registers the
 * two forever observers that onCleared removes. Each products emission rebuilds the rows. When no
 * product list exists yet, loading is set and billing is asked to connect.
 */
package com.fenmetix.crypto.billing.upgrade_plan.component.fragment

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.billing.BillingManager
import app.purchase.PremiumProductIds
import app.upgrade.UpgradePlanOptionModel
import com.android.billingclient.api.ProductDetails
import com.fenmetix.crypto.R
import common.Event

/**
 * State of UpgradePlanOptionsFragment: the premium options, which one is selected and its store product,
 * asked of Play billing when the sheet opens.
 */
class UpgradePlanOptionsViewModel : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val firstOption = MutableLiveData<UpgradePlanOptionModel>()
    val secondOption = MutableLiveData<UpgradePlanOptionModel>()
    val title = MutableLiveData<String?>()
    val error = MutableLiveData<String>()
    val monthlySelected = MutableLiveData(true)

    /**
     * A null value counts as monthly, matching the true the LiveData starts with.
     */
    val isMonthlySelected: Boolean get() = monthlySelected.value != false

    /** The store's product of the selected option; null while billing has given none. */
    val selectedProduct: ProductDetails?
        get() = BillingManager.products.value?.firstOrNull { it.productId == productId(isMonthlySelected) }

    /** The billing answer already there when the sheet opened; a newer one is this sheet's. */
    private var seenError: Event<Pair<String, String>>? = null
    /**
     * Identity rather than equality tells the leftover event from a new one. An empty message
     * falls back to the generic failure text.
     */
    private val errors = Observer<Event<Pair<String, String>>> { event ->
        if (event !== seenError) {
            loading.value = false
            error.value = event.content.first.ifEmpty { context.getString(R.string.label_purchase_failed) }
        }
    }
    private val products = Observer<List<ProductDetails>> { loading.value = false; showOptions() }
    /**
     * Set in loadProducts. Any use before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    fun loadProducts(context: Context) {
        // Only the application context is kept, so this view model, which outlives the sheet's
        // view, holds no reference to a screen.
        this.context = context.applicationContext
        title.value = context.getString(R.string.title_upgrade_plan_options, "Premium")
        // Shown at once with whatever products BillingManager already has. An option with no
        // product reads as unavailable.
        showOptions()
        seenError = BillingManager.purchaseError.value
        BillingManager.purchaseError.observeForever(errors)
        BillingManager.products.observeForever(products)
        // When a product list already exists, observeForever delivers it right away and the
        // products observer rebuilds the rows, so no connection is requested.
        if (BillingManager.products.value == null) {
            loading.value = true
            BillingManager.ensureConnected()
        }
    }

    fun select(monthly: Boolean) {
        monthlySelected.value = monthly
    }

    private fun showOptions() {
        firstOption.value = option(true)
        secondOption.value = option(false)
    }

    private fun option(monthly: Boolean): UpgradePlanOptionModel {
        // Products are matched by id. An option whose id is not in the list shows the unavailable
        // label, and selectedProduct is null while that option is selected.
        val product = BillingManager.products.value?.firstOrNull { it.productId == productId(monthly) }
        return UpgradePlanOptionModel(
            context.getString(if (monthly) R.string.label_plan_premium_monthly else R.string.label_plan_premium_yearly),
            if (product == null) context.getString(R.string.label_plan_unavailable) else product.productId
        )
    }

    /**
     * Index 0 of PremiumProductIds.productIds is the monthly product and index 1 the yearly one.
     * The list must hold at least two ids, or this throws.
     */
    private fun productId(monthly: Boolean) = PremiumProductIds.productIds[if (monthly) 0 else 1]

    /**
     * Without these removals, the forever observers would keep this view model reachable from
     * BillingManager after the sheet is gone.
     */
    override fun onCleared() {
        BillingManager.purchaseError.removeObserver(errors)
        BillingManager.products.removeObserver(products)
    }
}
