package com.valtatix.android.internal.common.signing.cacao

/**
 * A CAIP-74 capability object's header (its type `t`) and signature (type `t`, value `s`, optional
 * metadata `m`).
 */
data class Cacao(val header: Header, val signature: Signature) {
    data class Header(val t: String)

    data class Signature(val t: String, val s: String, val m: String? = null)
}
