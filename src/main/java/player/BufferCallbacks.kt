package player

// stories_sdk: written from its caller (app.brinonex.PeltedorInitFactory: the story list's onBufferStart /
// onBufferEnd): a story's video buffering begins / ends. The feed page shows nothing for it.
internal object BufferCallbacks {
    val bufferStart: () -> Unit = {}
    val bufferEnd: () -> Unit = {}
}
