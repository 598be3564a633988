/*
 * Run as a Runnable, it either bursts confetti from the centre of the host's anchor view (kind 0)
 * or fades the host's label out (any other kind). The burst builds a ConfettiSystem, configures
 * its colours, motion, lifetime, shapes and position, then registers it with its view and stores
 * it on the host.
 */
package app.stories.ui

import android.graphics.Color
import android.graphics.Rect
import android.view.animation.DecelerateInterpolator
import confetti.ConfettiSystem
import emitter.BurstSettings
import palette.PaletteColor
import particle.LinearShape
import particle.ParticleShape
import particle.ParticleSize
import particle.RadialShape
import render.ConfettiRenderer

class LayerRunnable constructor(
    val host: ConfettiLayerView,
    val kind: Int,
) : Runnable {

    override fun run() =
        when (kind) {
            0 -> burstConfetti()
            else -> fadeOutLabel()
        }

    // Bursts confetti from the centre of the anchor view.
    fun burstConfetti() {
        val rect = Rect()
        host.anchorView.getGlobalVisibleRect(rect)
        // The centre is in window coordinates: a visible rect with left 100 and width 200 gives
        // centerX 200.
        val centerX = rect.width() / 2 + rect.left
        val centerY = rect.height() / 2 + rect.top

        val system = ConfettiSystem(host.confettiView)
        val motion = system.motion
        system.colors = listOf(
            PaletteColor.COLOR_F26645,
            PaletteColor.COLOR_FFC75C,
            PaletteColor.COLOR_7AC7A3,
            PaletteColor.COLOR_4DC2D9,
            PaletteColor.COLOR_94638C,
        ).map { Color.parseColor(it.hexCode) }.toIntArray()
        // Angles from 0 to 359 degrees spread particles over almost the full circle around the
        // centre.
        motion.minAngle = Math.toRadians(0.0)
        motion.maxAngle = Math.toRadians(359.0)
        motion.minSpeed = 4F
        motion.maxSpeed = 7F

        val settings = system.settings
        // Each particle fades out and lives for 2000 ms.
        settings.fadeOutEnabled = true
        settings.timeToLive = 2000L

        system.shapes = arrayOf<ParticleShape>(LinearShape, RadialShape)
            .filterIsInstance<ParticleShape>()
            .toTypedArray()
        // The sizes go only to the renderer; they are not stored on the system.
        val sizes = arrayOf(ParticleSize(10, 5F), ParticleSize(12, 6F))
            .filterIsInstance<ParticleSize>()
            .toTypedArray()

        val position = system.position
        position.x = centerX
        position.y = centerY

        // 120 particles are released once, since continuous is off.
        val burst = BurstSettings(1)
        burst.amount = 120
        burst.continuous = false
        system.renderer = ConfettiRenderer(
            position,
            system.motion,
            sizes,
            system.shapes,
            system.colors,
            system.settings,
            burst,
        )

        // Adding the system to the view's active list and invalidating the view schedules a redraw
        // of the view that holds it.
        val view = system.view
        view.activeSystems.add(system)
        view.invalidate()
        host.confettiSystem = system
    }

    // Fades the label out over half of the animation duration.
    fun fadeOutLabel() {
        val transitionCopy = host.labelView.animate().setInterpolator(DecelerateInterpolator())
        // Integer division on the Long duration, so 601 becomes 300.
        transitionCopy.duration = (host.animationDuration / 2)
        transitionCopy.alpha(0F)
        transitionCopy.start()
    }
}
