package currency

import android.content.Intent
import com.fenmetix.crypto.models.Coin

/** The typed read (API 33+) of the picked coin (createalert.CreateAlertResultHandler). */
object CurrencyExtras {
    @JvmStatic
    fun getCurrency(intent: Intent): Any? = intent.getParcelableExtra("EXTRA_KEY_CURRENCY", Coin::class.java)
}
