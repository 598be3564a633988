package peltedor.session

/**
 * Thrown when a message is read by a decoder that is not a JSON one
 * (app.nativesdk.serial.JsonMessageSerializer); one shared [instance].
 */
class NotJsonDecoderException private constructor() : IllegalStateException("This serializer can be used only with Json format") {
    companion object {
        @JvmField
        val instance = NotJsonDecoderException()
    }
}
