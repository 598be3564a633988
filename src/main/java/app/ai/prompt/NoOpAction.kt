/*
 * A shared function that does nothing, for wherever an action must be supplied.
 */
package app.ai.prompt

object NoOpAction : () -> Unit {

    override fun invoke() {}
}
