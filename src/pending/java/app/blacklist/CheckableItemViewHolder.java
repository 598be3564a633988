package app.blacklist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.F0_2;

import bn.l;
import bn.o_2;

import com.fenmetix.crypto.R;

/**
 * Looks its views up once in the constructor; the item and the two callbacks are set later during
 * binding.
 */
public final class CheckableItemViewHolder extends F0_2 {

    public final ImageView iconView;

    public final CheckBox checkBox;

    public final TextView titleView;

    public o_2 item;

    public l onItemCheck;

    public l onItemClick;

    public CheckableItemViewHolder(final View view) {
        super(view);
        // The layout must contain these three ids, otherwise the fields stay null.
        this.titleView = view.findViewById(R.id.title);
        this.iconView = view.findViewById(R.id.iv_icon);
        this.checkBox = view.findViewById(R.id.cb_blacklist);
    }
}
