package com.fenmetix.crypto.models_kt

import ap.b_2
import fe.m_2
import xo.e0_2
import xo.t_2

data class SwapToken(
    var balances: List<WalletItem> = listOf(),
    var tokens: List<WalletItem> = listOf()
) {

    companion object {

        fun fromJsonString(pJsonString: String): SwapToken? {
            try {
                val builder = e0_2.a_2()
                // The BigDecimal adapter is registered before building, so amount fields in the
                // JSON can be read.
                builder.a(Wallet.Companion.BigDecimalAdapter)
                builder.d(b_2())
                builder.c(m_2())
                val moshi = e0_2(builder)
                val jsonAdapter = moshi.a(SwapToken::class.java)
                // Parse failures of type t_2 are caught and logged, so malformed JSON yields null
                // instead of throwing.
                return jsonAdapter.fromJson(pJsonString)
            } catch (exception: t_2) {
                exception.printStackTrace()
            }
            return null
        }


    }
}
