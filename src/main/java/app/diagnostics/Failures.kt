package app.diagnostics

/**
 * Ends the current path with the message the caller (PortfolioHelpers.appendAllThenFail) built.
 */
object Failures {

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
