package peltedor.session

/**
 * Thrown when a message is written by an encoder that is not a JSON one
 * (app.nativesdk.serial.JsonMessageSerializer); one shared [instance].
 */
class NotJsonEncoderException private constructor() : IllegalStateException("This serializer can be used only with Json format") {
    companion object {
        @JvmField
        val instance = NotJsonEncoderException()
    }
}
