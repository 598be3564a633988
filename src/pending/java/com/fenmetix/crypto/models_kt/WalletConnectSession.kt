package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import com.walletconnect.csa
import com.walletconnect.iie
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes only constructor properties, so state held in csa is not parcelled.
 */
@Parcelize
open class WalletConnectSession(
  var wcUri: String = "",
  var date: Date = Date(),
  var address: String? = null,
  var chainId: Long? = null,
  var networkName: String? = null,
  var networkKeyword: String? = null,
  var name: String? = "",
  var icon: String? = "",
  var url: String? = "",
  var isDisconnected: Boolean = false,
) : csa(), Parcelable, iie
