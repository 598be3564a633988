/*
 * A row holder whose only behaviour is set up at construction: one child view gets a ClickListener
 * built from this holder and code 17. bind does nothing.
 */
package app.market.dispatch;

import android.view.View;

import adapters.ReportListAdapter;

import clicks.ClickListener;

public class ButtonViewHolder extends ReportViewHolder {
    public final ReportListAdapter adapter;

    public ButtonViewHolder(ReportListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.findViewById(2131362032).setOnClickListener(new ClickListener(this, 17));
    }

    @Override
    public void bind(int i) {
    }
}
