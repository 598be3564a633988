/*
 * Forwards an integer result code to the target's reportCode method.
 */
package app.coins.sync

suspend fun codeReporter(target: PortfolioCallbackBase, result: Int) {

    target.reportCode(result)
}
