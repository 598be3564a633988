/*
 * A mutable 2D vector; add shifts it in place by another vector.
 */
package app.canvas.shapes

data class Vector(var x: Float, var y: Float) {
    fun add(vector: Vector) {
        this.x += vector.x
        this.y += vector.y
    }
}
