// The rest of ActionClickListener: every kind but 0 (the CSV page's file row), 3, 4, 7, 8 (the home search row), 10 (the transaction type picker's row) and the alert frequency row (else) (converter, search results, transaction types, alert frequency, localization options ...). Their
// screens are not built; goes back into ActionClickListener's when once they compile.


import adapter.ItemAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.fenmetix.crypto.exchanges.ExchangeInfoActivity
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.home.more.converter.ConverterActivity
import com.fenmetix.crypto.models.Exchange
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel
import com.dornetia.sdk.debug.localizations.LocaleAdapter
import com.dornetia.sdk.debug.localizations.LocalizationOption
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import common.getAppCompatActivity
import common.showDialogFragment
import exchanges.ExchangesHolder
import io.sentry.android.core.S_2
import loyalty.WalletIntroModel
import net.api.ApiClient
import net.api.HttpMethod
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject
import transactions.TransactionTypeViewHolder
import walletintro.LottieViewHolder


// onClick, when (type), beside 0, 3, 4, 7 and 8:
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onLocaleClick = owner as (LocalizationOption) -> Unit
                LocaleAdapter.LocaleViewHolder.a(onLocaleClick, payload as LocalizationOption, view)
            }
            2 -> {
                val holder = owner as LottieViewHolder
                val walletIntro = payload as WalletIntroModel
                val animationView = holder.animationView
                animationView.c()
                animationView.setAnimation(walletIntro.animation)
                animationView.f()
            }
            5 -> {
                val adapter = owner as ItemAdapter
                adapter.onItemClick.invoke(payload)
            }
            6 -> {
                (owner as Dialog).dismiss()
                val context = payload as Context
                context.startActivity(Intent(context, ConverterActivity::class.java))
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val onItemClick = owner as (TransactionTypeModel) -> Unit
                val holder = payload as TransactionTypeViewHolder
                onItemClick(holder.item as TransactionTypeModel)
            }
