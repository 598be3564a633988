/*
 * Turns an elapsed-time callback into a segment time update by adding a fixed start offset and
 * passing the total duration along.
 */
package app.peltedor.ui2

internal class TimeUpdateAction(
    private val segment: StorySegmentView,
    private val offset: Long,
    private val duration: Long
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // The argument must be a Number, or this cast throws. For example, offset 3000 and elapsed
        // 500 report 3500.
        val elapsed = (it as Number).toLong()
        segment.onTimeUpdated(offset + elapsed, duration)
    }

}
