/*
 * Holds one calculator row: coin icon, name and amount input. The constructor finds these views
 * and attaches a focus listener to the input and click and long-click listeners to the row
 * container. The holder passes itself to each listener.
 */
package app.coinlist;

import app.account.ClickRouter;
import app.alerts.volume.HomeViewModel;
import app.placeholder.LongClickDelegate;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;

public final class CoinViewHolder extends RecyclerView.ViewHolder {

    /**
     * Kept so the listeners created below can reach the owning adapter through this holder.
     */
    public final CoinAdapter adapter;

    public final EditText amountInput1;

    public final TextView name1;

    public final ImageView iconView1;

    public CoinViewHolder(CoinAdapter coinAdapter, View view) {
        super(view);
        this.adapter = coinAdapter;
        this.iconView1 = (ImageView) view.findViewById(R.id.imgIcon);
        TextView textView = (TextView) view.findViewById(R.id.txtCoinName);
        this.name1 = textView;
        this.amountInput1 = (EditText) view.findViewById(R.id.editCoinAmount);
        // Focus changes on the amount field go to a listener built from this holder and a fixed
        // code.
        this.amountInput1.setOnFocusChangeListener(new HomeViewModel(this, 5));
        View findViewById = view.findViewById(R.id.vwContainer);
        // Taps and long presses are caught on the container view rather than on the input, so they
        // apply to the whole row.
        findViewById.setOnClickListener(new ClickRouter(this, 20));
        findViewById.setOnLongClickListener(new LongClickDelegate(this, 4));
    }
}
