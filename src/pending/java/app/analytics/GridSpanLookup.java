package app.analytics;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.e0_2;

import collections.SetUtils;
import layout.SpanLookupBase;

/**
 * Chooses span sizes from the adapter's view type at each position.
 */
public final class GridSpanLookup extends SpanLookupBase {

    public final int[] singleSpanTypes;

    public final e0_2 adapter;

    public final GridLayoutManager layoutManager;

    public GridSpanLookup(GridLayoutManager gridLayoutManager, e0_2 adapter, int[] viewTypes) {
        super(3);
        // The array is kept as given, so later changes to it alter span sizes.
        this.singleSpanTypes = viewTypes;
        this.adapter = adapter;
        this.layoutManager = gridLayoutManager;
    }

    // Listed view types take one span; all others fill the whole row.
    @Override // layout.SpanLookupBase
    public final int getSpanSize(int position) {
        // Looked up on every call, so a changed view type takes effect at once.
        int itemViewType = this.adapter.getItemViewType(position);
        return SetUtils.contains(this.singleSpanTypes, itemViewType) ? 1 : this.layoutManager.F;
    }
}
