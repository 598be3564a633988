/*
 * Header row holder whose two views start null and are assigned by NewsAdapter.onCreateViewHolder
 * after construction.
 */
package app.news2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HeaderHolder extends RecyclerView.ViewHolder {

    public TextView titleView;
    public View dividerView;

    public HeaderHolder(View view) {
        super(view);
    }
}
