/*
 * Looks up the four child views of a list row once, when the holder is created: an icon, a title,
 * a subtitle and a trailing image. Binding code can then set them without searching again.
 */
package ledger;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;

public final class WalletViewHolder extends RecyclerView.ViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView trailingView;

    public WalletViewHolder(View view) {
        super(view);
        // Each cast throws ClassCastException if the layout uses a different view type under that
        // id.
        this.iconView = (ImageView) view.findViewById(R.id.iconView);
        this.titleView = (TextView) view.findViewById(R.id.titleView);
        this.subtitleView = (TextView) view.findViewById(R.id.subtitleView);
        this.trailingView = (ImageView) view.findViewById(R.id.trailingView);
    }
}
