/*
 * Draws a sticky header over the top of the list that names the exchange of the first visible row.
 * The header view is inflated once, lazily, and reused. On each frame it is measured, laid out and
 * drawn straight onto the canvas without being attached to the view hierarchy. Its model comes
 * from the adapter item at the first child's position, either a header itself or the header a pair
 * row points to.
 */
package coin.exchange

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.analytics.dpToPixels
import app.analytics.setMargins
import app.image.ImageLoader
import app.ui.binding.ListItemBinding
import app.privelia.PriveLiaHeader as PriveLiaHeaderModel
import app.privelia.PriveLiaListItem

class PriveLiaHeaderDecoration(val adapter: PriveLiaAdapter, val context: Context) :
    RecyclerView.ItemDecoration() {
    private val binding by lazy {
        ListItemBinding.inflate(
            LayoutInflater.from(context),
            null
        )
    }

    val headerView: ConstraintLayout
        get() = binding.rootLayout

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // An empty list, or a first child with no adapter position, draws nothing.
        val firstView = parent.getChildAt(0) ?: return
        val position = parent.getChildAdapterPosition(firstView)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        var header: PriveLiaHeaderModel? = null
        // A position beyond the adapter's items, or an item that is neither kind, leaves header
        // null, and nothing is drawn.
        if (adapter.items.size > position) {
            header = when (adapter.items[position]) {
                is PriveLiaHeaderModel -> {
                    adapter.items[position] as PriveLiaHeaderModel?
                }
                else -> {
                    (adapter.items[position] as? PriveLiaListItem)?.header
                }
            }
        }
        if (header == null) {
            return
        }
        binding.titleView.text = header.exchangeName
        ImageLoader.loadImage(header.priveLiaIcon, binding.imageView)
        binding.imageView.visibility =
            if (header.priveLiaIcon != null) View.VISIBLE else View.GONE
        // Width is exactly the first child's and height is unspecified, so the header wraps its
        // content. Laying it out from top 0 pins it to the top however far the list has scrolled.
        headerView.measure(
            View.MeasureSpec.makeMeasureSpec(
                firstView.width,
                View.MeasureSpec.EXACTLY
            ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        headerView.layout(
            firstView.left, 0, firstView.right, headerView.measuredHeight
        )
        canvas.save()
        headerView.setMargins(top = context.dpToPixels(16))
        headerView.draw(canvas)
        canvas.restore()
    }
}
