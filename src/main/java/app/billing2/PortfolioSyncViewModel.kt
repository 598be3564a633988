package app.billing2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import android.app.Application
import java.text.DateFormat
import app.holders.DispatcherProvider
import app.holders.BaseViewModel
import app.holders.StringProvider
import app.analytics.AppPreferences
import app.billing.BillingManager
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.DateFormats
import app.common.CurrencyFormatter
import app.limits.LimitFieldMapper
import app.session.UserDataSource
import app.upgrade.UpgradePlanLimitModel
import coin.details.ui.ResourceModelFactory
import com.android.billingclient.api.ProductDetails
import com.fenmetix.crypto.R
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import java.util.Date
import kotlinx.coroutines.launch

/**
 * Turns limits into field, warning and banner states; all are written with postValue from a
 * background dispatcher.
 */
class PortfolioSyncViewModel(
    val fieldFormatter: LimitFieldMapper,
    val bannerFactory: ResourceModelFactory,
    val stringResource: StringProvider,
    val dataFlow: UserDataSource,
    val dispatcher: DispatcherProvider
) : BaseViewModel() {

    // The constructor the fragment's view-model
    // factory calls, and the screens the fragment's buttons ask for.
    constructor(application: Application) : this(
        LimitFieldMapper(),
        ResourceModelFactory(application),
        StringProvider(application),
        UserDataSource(application),
        DispatcherProvider()
    )

    /** A screen for the fragment to open once (it clears the value when it opens it): [SCREEN_PLAN_OPTIONS], [SCREEN_MANAGE_PORTFOLIOS] or [SCREEN_CLOSE]. */
    val screen = MutableLiveData<Int?>()

    /** Upgrade: the plan options sheet (the store's monthly and yearly offers). */
    fun openUpgradeMenu() {
        AnalyticsTracker.dispatchEvent("limit_popup_upgrade_clicked", false, true, false,
            AnalyticsParam("upgrade_type", limits?.upgradedType))
        screen.value = SCREEN_PLAN_OPTIONS
    }

    /** "View all" under the banner: every plan option. */
    fun openPoolsList() {
        screen.value = SCREEN_PLAN_OPTIONS
    }

    /** Manage portfolios: the screen that picks which portfolios stay within the limit. */
    fun openManagePortfoliosMenu() {
        screen.value = SCREEN_MANAGE_PORTFOLIOS
    }

    /** A finished purchase lifts the limit: the popup closes; any other state leaves it open. */
    fun handlePurchaseState(state: Any?) {
        if (state == true || state?.javaClass?.simpleName == "Purchased") {
            screen.value = SCREEN_CLOSE
        }
    }

    companion object {
        const val SCREEN_PLAN_OPTIONS = 0
        const val SCREEN_MANAGE_PORTFOLIOS = 1
        const val SCREEN_CLOSE = 2
    }

    internal var selectedProduct: ProductDetails? = null
    /**
     * Read only when refreshLimits runs, so it must be set first.
     */
    internal var limits: PortfolioLimitsModel? = null

    /**
     * Fields state
     */
    private val fieldsState = MutableLiveData<Any>()
    val fields: LiveData<Any> = fieldsState

    /**
     * Banner state
     */
    internal val bannerState = MutableLiveData<Any>()
    val banner: LiveData<Any> = bannerState

    /**
     * Warning state
     */
    private val warningState = MutableLiveData<Any>()
    val warning: LiveData<Any> = warningState

    /**
     * Updates fields, warning and banner content from the current limits.
     */
    fun refreshLimits() {
        viewModelScope.launch(dispatcher.getIO() + exceptionHandler) {
            limits?.let {
                fieldsState.postValue(it.fields.map { fld ->
                    val current = CurrencyFormatter.normalizeDecimalInput((fld.current ?: 0).toString())
                    val all = CurrencyFormatter.normalizeDecimalInput(fld.value.toString())
                    UpgradePlanLimitModel("\u2022 ${fld.title}: $current/$all", current)
                })

                val date = it.warningDate
                date?.let { date ->
                    val currentDate = Date(System.currentTimeMillis())
                    // The warning is posted only while its date is still ahead; otherwise the
                    // previous warning is left in place.
                    if (currentDate < date) {
                        warningState.postValue(stringResource.getString(
                            R.string.portfolio_sync_warning,
                            (DateFormats.format16.get() as DateFormat).format(date)
                        ))
                    }
                }
            }

            // Degen users get the default banner even when limits is null; other plans get none
            // here.
            if (AppPreferences.getPlanType() == "degen") {
                bannerState.postValue(bannerFactory.createModel())
            }
            // Other plans get the store's monthly offer of the plan the
            // limits name (UpgradeBannerBuilder; the billing stand-in offers none, so no banner).
            else {
                UpgradeBannerBuilder(this@PortfolioSyncViewModel, BillingManager.products.value).build()
            }
        }
    }
}
