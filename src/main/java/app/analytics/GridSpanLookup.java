/*
 * Span size rule for a GridLayoutManager, driven by the adapter's view type at each position; the
 * type array is kept as given.
 */
package app.analytics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.collections.ArraysKt;

public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final int[] singleSpanTypes;

    public final RecyclerView.Adapter<?> adapter;

    public final GridLayoutManager layoutManager;

    public GridSpanLookup(GridLayoutManager gridLayoutManager, RecyclerView.Adapter<?> adapter, int[] viewTypes) {
        this.singleSpanTypes = viewTypes;
        this.adapter = adapter;
        this.layoutManager = gridLayoutManager;
    }

    // Listed view types take one span; all others fill the whole row.
    @Override // GridLayoutManager.SpanSizeLookup
    public final int getSpanSize(int position) {
        // View type and span count are read on every call, so an adapter change or a new span
        // count applies at the next layout; with 3 spans, an unlisted type returns 3.
        int itemViewType = this.adapter.getItemViewType(position);
        return ArraysKt.contains(this.singleSpanTypes, itemViewType) ? 1 : this.layoutManager.getSpanCount();
    }
}
