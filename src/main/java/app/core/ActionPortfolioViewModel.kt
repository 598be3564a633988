package app.core

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.animation.LinearInterpolator
import app.ai.prompt.AnimationUpdateListener
import app.callbacks.ResponseHandler
import app.holders.CurrencySettings
import app.holders.StringProvider
import app.info.InfoMapper
import app.labels.CoinLabels
import app.portfolio2.ResponseCallback
import app.session.UserSession
import app.user.email.EmailRepository
import com.fenmetix.crypto.models.UISettings
import com.fenmetix.crypto.models_kt.UserEmailStatus
import enums.ColumnType as UIColumn
import com.google.gson.Gson
import formatting.CurrencyFormatter
import home.filter.FilterCondition
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import status.AnimatedStatusView
import java.util.Locale
import kotlin.coroutines.suspendCoroutine

/**
 * The app's kinds of an R8 merge (the rest, library internals and kinds whose types are in no file, waits in
 * ActionPortfolioViewModel.2.kt): the coin search onboarding lists (v2/coins, ResponseHandler kind 20), the
 * resend of a pending email change's confirmation (v2/email/change/resend), a saved view's summary line and the
 * spinner of kind 21 (a status.AnimatedStatusView turned by AnimationUpdateListener kind 1 until cancelAnimation).
 * Callers also name it app.core.TaggedHandler (the account screen's repository: a Gson and
 * an InfoMapper, its kind/primary/secondary).
 */

class ActionPortfolioViewModel {
    @JvmField val kind: Int
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    // Same as above, but with the two values stored the other way round.
    constructor(kind: Int, first: Any?, second: Any?, swapped: Boolean) {
        this.kind = kind
        this.secondary = first
        this.primary = second
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(stringResource: StringProvider, coinLabels: CoinLabels?) {
        kind = 12
        primary = stringResource
        secondary = coinLabels
    }

    constructor(spinnerView: AnimatedStatusView) {
        kind = 21
        secondary = spinnerView
        val valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 360.0f)
        valueAnimatorOfFloat.setRepeatCount(-1)
        valueAnimatorOfFloat.setDuration(2000L)
        valueAnimatorOfFloat.setInterpolator(LinearInterpolator())
        valueAnimatorOfFloat.addUpdateListener(AnimationUpdateListener(1, spinnerView, this))
        primary = valueAnimatorOfFloat
    }

    constructor(currencySettings: CurrencySettings, stringResource: StringProvider) {
        kind = 8
        primary = currencySettings
        secondary = stringResource
    }

    /**
     * The Gson the email-change answer is read with, and the InfoMapper that maps it (SendEmailChangeCoroutine,
     * app.account.ResponseCallback mode 0).
     */
    val gson: Gson get() = primary as Gson
    val infoMapper: InfoMapper get() = secondary as InfoMapper

    /**
     * The account's pending email again (SyncRepositoryCoroutine, the account screen's banner): the new address's
     * verification (v2/email/verification/resend) while it waits for one, else the
     * pending change's confirmation.
     */
    suspend fun syncAccount() =
        if (UserSession.userLiveData.value?.getEmailStatus() == UserEmailStatus.VerificationSent.status) {
            EmailRepository().requestVerification()
        } else {
            resendEmailChange()
        }

    fun cancelAnimation() {
        val valueAnimator = primary as ValueAnimator
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.removeAllListeners()

        val spinnerView = secondary as AnimatedStatusView
        spinnerView.animator.removeAllListeners()

        val animatorSet = AnimatorSet()
        animatorSet.playSequentially(spinnerView.animator, valueAnimator)
        animatorSet.cancel()

        spinnerView.invalidate()
    }

    fun getPlanName(uiSettings: UISettings): String {
        if (!TextUtils.isEmpty(uiSettings.name) && uiSettings.isDefault) {
            return uiSettings.name
        }
        val uiColumnList = uiSettings.uiColumns!!
        var s = ""

        uiColumnList.forEachIndexed { i, uiColumnType ->
            val uiColumn = UIColumn.fromValue(uiColumnType)!!
            s = s + (primary as StringProvider).getString(uiColumn.shortNameRes, *emptyArray<Any>()) +
                (if (i == uiColumnList.size - 1) "" else ", ")
        }

        for (filter in uiSettings.filters) {
            val filterStringBuilder = StringBuilder()
            filterStringBuilder.append(s)
            filterStringBuilder.append('\n')
            val coinLabels = secondary as CoinLabels

            val filterCriterium = FilterCondition.fromValue(filter.condition)!!
            val stringResource = coinLabels.resources
            val filterConditionStr = when (filterCriterium.ordinal) {
                0 -> ">"
                3 -> "|>|"
                1 -> "<"
                4 -> "|<|"
                else -> stringResource.getString(filterCriterium.nameRes)
            }
            val uiColumn = UIColumn.fromValue(filter.property)!!
            filterStringBuilder.append(stringResource.getString(uiColumn.nameRes))
            filterStringBuilder.append(" ")
            filterStringBuilder.append(filterConditionStr)
            filterStringBuilder.append(" ")
            filterStringBuilder.append(CurrencyFormatter.format("", filter.number.toDouble()))
            s = filterStringBuilder.toString()
        }

        return s
    }

    suspend fun searchCoins(keyword: String?): Any? = suspendCoroutine { continuation ->
        val handler = ResponseHandler(20, continuation, this)
        ApiClient.instance.get(
            ApiClient.baseUrl + String.format(Locale.getDefault(), "v2/coins?keyword=%s&limit=%d", keyword, 100),
            handler
        )
    }

    suspend fun resendEmailChange() {
        suspendCoroutine<Any?> { continuation ->
            val callback = ResponseCallback(continuation, 8)
            val url = ApiClient.baseUrl + "v2/email/change/resend"
            val body = JSONObject().toString().toRequestBody(ApiClient.jsonMediaType)
            ApiClient.instance.request(url, HttpMethod.POST, ApiClient.headersWithAuth(), body, callback)
        }
    }

}
