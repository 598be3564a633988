package compat

import android.os.Build
import android.os.Bundle
import com.fenmetix.crypto.models.Coin

/** The coin a screen was started for, under the "EXTRA_KEY_COIN" key the coin page uses. */
fun Bundle.getCoinFromBundle(): Coin? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        getParcelable("EXTRA_KEY_COIN", Coin::class.java)
    } else {
        @Suppress("DEPRECATION")
        getParcelable("EXTRA_KEY_COIN") as? Coin
    }
