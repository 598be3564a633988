package app.market.dispatch;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * bind receives an index into the fragment's items list, and each subclass casts that entry to its
 * own row type.
 */
public abstract class ReportViewHolder extends RecyclerView.ViewHolder {
    public ReportViewHolder(View view) {
        super(view);
    }

    // Bind the data to the layout view
    public abstract void bind(int position);
}
