/*
 * Session record kept in Realm and passable through a Parcel; date defaults to the moment of
 * construction.
 */
package com.fenmetix.crypto.models_kt

import android.os.Parcelable
import io.realm.RealmObject
import io.realm.com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxyInterface
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * Stays open and fully defaulted, since Realm subclasses models and needs a no-argument
 * constructor.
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
) : RealmObject(), Parcelable, com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxyInterface
