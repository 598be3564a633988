package app.stories

/**
 * R8's merged holder of the links screen's action listener (app.dorlelor.DorleLorAdapter, LinkViewHolder,
 * DeleteLinkAction); [target] is the screen (DorleLorActivity) the rows act on.
 */
class MarkdownParserConfig(val target: Any) {
    /** The same screen, as DispatchClickListener's footer branch reads it. */
    val activity: Any get() = target
}
