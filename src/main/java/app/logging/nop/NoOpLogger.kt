/*
 * The private constructor leaves INSTANCE as the only object; isEnabled reports false and log
 * returns without effect.
 */
package app.logging.nop

import app.logging.Logger

/** The logger that drops everything (app.utils.AppHelpers.getLogger). */
class NoOpLogger private constructor() : Logger {
    override fun isEnabled(): Boolean = false
    override fun log(message: String) = Unit

    companion object {
        @JvmField
        val INSTANCE = NoOpLogger()
    }
}
