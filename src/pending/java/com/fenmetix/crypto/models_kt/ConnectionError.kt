package com.fenmetix.crypto.models_kt

import pt.e0_2
import pt.t_2
import st.b_2

data class ConnectionError(val position: Int, val address: String, val connectionId: String, val message: String? = null) {

    companion object {
        /**
         * Returns null when parsing throws t_2; the stack trace is printed and the exception is
         * not rethrown.
         */
        fun fromJsonString(pJsonString: String): ConnectionError? {
            try {
                val builder = e0_2.a_2()
                builder.d(b_2())
                // The adapter is built for ConnectionError, so the JSON must match its fields.
                return e0_2(builder).a(ConnectionError::class.java).fromJson(pJsonString)
            } catch (e: t_2) {
                e.printStackTrace()
            }
            return null
        }
    }
}
