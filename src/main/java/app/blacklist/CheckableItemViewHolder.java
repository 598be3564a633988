/*
 * RecyclerView view holder for a row with an icon, a title and a checkbox, plus three settable
 * function fields that stay null until assigned from outside.
 */
package app.blacklist;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import com.fenmetix.crypto.R;

public final class CheckableItemViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconView;

    public final CheckBox checkBox;

    public final TextView titleView;

    public Function2 item;

    public Function1 onItemCheck;

    public Function1 onItemClick;

    public CheckableItemViewHolder(final View view) {
        super(view);
        // The three views are looked up once here; a layout without one of these ids leaves that
        // final field null.
        this.titleView = view.findViewById(R.id.title);
        this.iconView = view.findViewById(R.id.iv_icon);
        this.checkBox = view.findViewById(R.id.cb_blacklist);
    }
}
