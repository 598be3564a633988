package peltedor.session

/**
 * Written from its caller (app.nativesdk.serial.JsonMessageSerializer): thrown when a message is
 * read by a decoder that is not a JSON one; one shared [instance].
 */
class NotJsonDecoderException private constructor() : IllegalStateException("This serializer can be used only with Json format") {
    companion object {
        @JvmField
        val instance = NotJsonDecoderException()
    }
}
