package app.diagnostics

/**
 * Written from its caller (PortfolioHelpers.appendAllThenFail): ends the current path with the
 * message the caller built.
 */
object Failures {

    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
