/*
 * Image view that shifts its content as the device tilts. startParallax registers for
 * rotation-vector events, and the first event after each start stores the reference orientation.
 * Each later event takes the angle change from that reference, remaps it for the current display
 * rotation, then turns roll and pitch into translationX and translationY of at most maxOffset
 * pixels. stopParallax unregisters and clears the initialized flag, so the next start captures a
 * fresh reference. The reference, the scratch matrices, the angle buffer and the settings all live
 * in one State object that is reused across events.
 */
package com.fenmetix.crypto.widgets

import parallax.State
import app.analytics.dpToPixels
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Build
import android.util.AttributeSet
import android.view.Surface
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import androidx.appcompat.widget.AppCompatImageView
import com.fenmetix.crypto.R
import kotlin.math.PI
import kotlin.math.abs

/**
 * Shifts the image by up to maxOffset according to how far the device has rotated since the first
 * sensor event after startParallax.
 */
class ParallaxImageView : androidx.appcompat.widget.AppCompatImageView, SensorEventListener {
    /**
     * Null until startParallax runs, and set back to null by stopParallax, so a second stop does
     * nothing.
     */
    private var sensorManager: SensorManager? = null
    /**
     * With the default factor this computes 1-(1-x)^2, so small tilts move the image quickly and
     * large ones level off; for example 0.1 gives 0.19 and 0.5 gives 0.75.
     */
    private val interpolator = DecelerateInterpolator()

    /**
     * Shared by every sensor event; its arrays are overwritten in place rather than reallocated.
     */
    private val parallaxState = State()
    /**
     * Largest translation in pixels on each axis: 12dp unless parallaxMaxOffset is set.
     */
    private var maxOffset: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        maxOffset = context.dpToPixels(12)

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ParallaxImageView)

            try {
                if (typedArray.hasValue(R.styleable.ParallaxImageView_parallaxMaxOffset)) {
                    // The fallback passed here is never reached because hasValue was checked
                    // first.
                    maxOffset = typedArray.getDimensionPixelSize(R.styleable.ParallaxImageView_parallaxMaxOffset, context.dpToPixels(12))
                }

                if (typedArray.hasValue(R.styleable.ParallaxImageView_parallaxReverseMotion)) {
                    reverseMotion = typedArray.getBoolean(R.styleable.ParallaxImageView_parallaxReverseMotion, parallaxState.reverseMotion)
                }

                if (typedArray.hasValue(R.styleable.ParallaxImageView_parallaxSensitivity)) {
                    // Goes through the sensitivity setter, so a zero or negative XML value throws
                    // IllegalArgumentException while the view inflates.
                    sensitivity = typedArray.getFloat(R.styleable.ParallaxImageView_parallaxSensitivity, parallaxState.sensitivity)
                }
            } finally {
                typedArray.recycle()
            }
        }
    }

    /**
     * When true, the normalised angles are negated before clamping, so the image moves against the
     * tilt.
     */
    private var reverseMotion: Boolean
        get() = parallaxState.reverseMotion
        set(value) {
            parallaxState.reverseMotion = value
        }

    private var sensitivity: Float
        get() = parallaxState.sensitivity
        set(value) {
            require(value > 0) { "Sensitivity must be positive" }
            parallaxState.sensitivity = value
        }

    fun startParallax() {
        sensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as? SensorManager
        // Events keep arriving at the fastest rate until stopParallax is called.
        sensorManager?.registerListener(
            this,
            sensorManager?.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
            SensorManager.SENSOR_DELAY_FASTEST
        )
    }

    fun stopParallax() {
        sensorManager?.let {
            it.unregisterListener(this)
            sensorManager = null
            // Without this reset, a restart would measure tilt against the orientation from the
            // earlier session instead of recentring.
            parallaxState.initialized = false
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent) {
        val context: Context = getContext()

        // Only the first four rotation-vector components are passed on, copied into a reused
        // buffer.
        val values = if (event.values.size > 4) {
            event.values.copyInto(parallaxState.truncatedValues, 0, 0, 4)
            parallaxState.truncatedValues
        } else {
            event.values
        }

        val axisAdjustedAngle: FloatArray
        // The first event only records the reference matrix and applies no translation.
        if (!parallaxState.initialized) {
            SensorManager.getRotationMatrixFromVector(parallaxState.rotationMatrix, values)
            parallaxState.initialized = true
            return
        } else {
            SensorManager.getRotationMatrixFromVector(parallaxState.currentMatrix, values)
        }

        // The screen rotation decides how the device axes are remapped, so that roll and pitch
        // follow the screen's horizontal and vertical.
        val rotation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            context.display?.rotation ?: Surface.ROTATION_0
        } else {
            @Suppress("DEPRECATION")
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.rotation
        }
        when (rotation) {
            Surface.ROTATION_0 -> SensorManager.getAngleChange(
                parallaxState.angleChange,
                parallaxState.currentMatrix,
                parallaxState.rotationMatrix
            )
            Surface.ROTATION_90 -> {
                val remappedMatrix = parallaxState.remappedMatrix
                SensorManager.remapCoordinateSystem(
                    parallaxState.currentMatrix,
                    SensorManager.AXIS_Y,
                    SensorManager.AXIS_MINUS_X,
                    remappedMatrix
                )
                SensorManager.getAngleChange(
                    parallaxState.angleChange,
                    remappedMatrix,
                    parallaxState.rotationMatrix
                )
            }
            Surface.ROTATION_180 -> {
                val remappedMatrix = parallaxState.remappedMatrix
                SensorManager.remapCoordinateSystem(
                    parallaxState.currentMatrix,
                    SensorManager.AXIS_MINUS_X,
                    SensorManager.AXIS_MINUS_Y,
                    remappedMatrix
                )
                SensorManager.getAngleChange(
                    parallaxState.angleChange,
                    remappedMatrix,
                    parallaxState.rotationMatrix
                )
            }
            Surface.ROTATION_270 -> {
                val remappedMatrix = parallaxState.remappedMatrix
                SensorManager.remapCoordinateSystem(
                    parallaxState.currentMatrix,
                    SensorManager.AXIS_MINUS_Y,
                    SensorManager.AXIS_X,
                    remappedMatrix
                )
                SensorManager.getAngleChange(
                    parallaxState.angleChange,
                    remappedMatrix,
                    parallaxState.rotationMatrix
                )
            }
            else -> SensorManager.getAngleChange(
                parallaxState.angleChange,
                parallaxState.remappedMatrix,
                parallaxState.rotationMatrix
            )
        }
        // getAngleChange fills index 0 with the change about z, index 1 about x and index 2 about
        // y, in radians.
        axisAdjustedAngle = parallaxState.angleChange

        // normalize the angles, apply the sensitivity and clamp them to [-1, 1]
        for (i in axisAdjustedAngle.indices) {
            // Dividing by PI maps ±π radians onto ±1. For example, a 0.3 rad tilt gives about
            // 0.095, which a sensitivity of 5 raises to about 0.48.
            axisAdjustedAngle[i] = (axisAdjustedAngle[i] / PI).toFloat()
            axisAdjustedAngle[i] =
                if (reverseMotion) axisAdjustedAngle[i] * -sensitivity else axisAdjustedAngle[i] * sensitivity

            if (axisAdjustedAngle[i] > 1) axisAdjustedAngle[i] = 1f
            else if (axisAdjustedAngle[i] < -1) axisAdjustedAngle[i] = -1f
        }

        // Roll drives the horizontal shift; pitch is negated before it drives the vertical shift.
        val roll = axisAdjustedAngle[2]
        val pitch = -axisAdjustedAngle[1]

        // Zero gets sign -1, but the interpolation of 0 is 0, so the offset is still 0.
        val sign1 = if (roll > 0) 1 else -1
        val sign2 = if (pitch > 0) 1 else -1

        // Example: roll 0.5 interpolates to 0.75, so with maxOffset 36px translationX becomes
        // 27px.
        val translations = floatArrayOf(
            sign1 * interpolator.getInterpolation(abs(roll)) * maxOffset,
            sign2 * interpolator.getInterpolation(abs(pitch)) * maxOffset
        )

        translationX = translations[0]
        translationY = translations[1]
    }
}
