package app.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;

import kotlin.jvm.functions.Function1;

/**
 * Row holder that looks up a TextView with id label inside the inflated row.
 */
public final class LabelViewHolder extends RecyclerView.ViewHolder {

    public final TextView label;

    /**
     * Starts null, and whoever binds the row must assign it before anything calls it.
     */
    public Function1 onClick;

    public LabelViewHolder(View view) {
        super(view);
        // Stays null if the row has no view with this id.
        this.label = (TextView) view.findViewById(R.id.label);
    }
}
