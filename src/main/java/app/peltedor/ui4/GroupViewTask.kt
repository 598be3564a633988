package app.peltedor.ui4

// ViewActionAdapter kind 14 runs GroupViewTask(view, 2)
// once a cancelled pull-down has slid the group back into place: kind 2 lets the held story play on.
internal class GroupViewTask(private val view: PeltedorGroupView, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            2 -> view.resume()
            else -> throw IllegalArgumentException("GroupViewTask kind $kind")
        }
    }
}
