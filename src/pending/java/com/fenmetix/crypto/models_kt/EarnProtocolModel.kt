package com.fenmetix.crypto.models_kt

import br.e0_2
import br.t_2
import er.b_2

/**
 * Every field is nullable because the JSON payload may omit any of them.
 */
data class EarnProtocolModel(

    val id: String?,

    val name: String?,

    val logo: String?,

    val desc: String?,

    val apy: Double?,

    val blockchains: List<String>?,

    val pools: List<EarnProtocolTopPool>?,

    val balance: Amount?
) {

    companion object {
        fun fromJson(pJsonString: String): EarnProtocolModel? {
            return try {
                val builder = e0_2.a_2()
                builder.d(b_2())
                e0_2(builder)
                    .a(EarnProtocolModel::class.java).fromJson(pJsonString)
            } catch (exception: t_2) {
                exception.printStackTrace()
                null
            }
        }
    }
}
