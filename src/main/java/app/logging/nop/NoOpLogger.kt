package app.logging.nop

import app.logging.Logger

/** Missing from the first commit; written from its caller (app.utils.AppHelpers.getLogger): the logger that drops everything. */
class NoOpLogger private constructor() : Logger {
    override fun isEnabled(): Boolean = false
    override fun log(message: String) = Unit

    companion object {
        @JvmField
        val INSTANCE = NoOpLogger()
    }
}
