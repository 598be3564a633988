package currency

import android.content.Intent
import com.fenmetix.crypto.models.Coin

/** Written from its caller (createalert.CreateAlertResultHandler): the typed read (API 33+) of the picked coin. */
object CurrencyExtras {
    @JvmStatic
    fun getCurrency(intent: Intent): Any? = intent.getParcelableExtra("EXTRA_KEY_CURRENCY", Coin::class.java)
}
