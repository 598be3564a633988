package com.fenmetix.crypto.models_kt

import hq.e0_2
import hq.t_2
import java.io.IOException
import kq.b_2
import mf.i_2

data class ActionDefiTokenModel (
    var balances: List<WalletItem> = listOf(),
    var tokens: List<WalletItem> = listOf()
) {
    companion object {
        @Throws(IOException::class)
        fun fromJsonString(pJsonString: String): ActionDefiTokenModel? {
            try {
                // A new builder and adapter are made on every call, so nothing is cached between
                // calls.
                val builder = e0_2.a_2()
                builder.b(Wallet.Companion.BigDecimalAdapter)
                builder.d(b_2())
                builder.a(i_2())
                val moshi: e0_2 = e0_2(builder)
                val jsonAdapter = moshi.a(ActionDefiTokenModel::class.java)
                return jsonAdapter.fromJson(pJsonString)
            } catch (e: t_2) {
                e.printStackTrace()
            }
            // Null means parsing threw t_2, whose stack trace is printed first; any other
            // IOException reaches the caller.
            return null
        }
    }
}
