package parallax

/**
 * Working state of ParallaxImageView: the orientation captured at the first sensor event, the
 * buffers the sensor maths fills on each event, and the two motion settings.
 */
class State {
    var initialized = false
    var reverseMotion = false
    var sensitivity = 1f
    val truncatedValues = FloatArray(4)
    val rotationMatrix = FloatArray(9)
    val currentMatrix = FloatArray(9)
    val remappedMatrix = FloatArray(9)
    val angleChange = FloatArray(3)
}
