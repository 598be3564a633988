/*
 * Receives the exchange graph request result and, on success, passes the JSON and the exchange id
 * to RealmUtils as three ExchangeGraphTransaction objects; on failure it only clears the
 * activity's loading state.
 */
package chart.ui;

import app.cache.RealmUtils;

import com.fenmetix.crypto.exchanges.ExchangeInfoActivity;

import net.api.ResponseCallback;

public final class ExchangeGraphCallback extends ResponseCallback {

    public final ExchangeInfoActivity activity;
    public final String id;

    public ExchangeGraphCallback(final ExchangeInfoActivity activity, String id) {
        super();
        this.activity = activity;
        this.id = id;
    }

    @Override
    public final void onError(String message) {
        // Nothing is written or redrawn here; the loading flag is cleared so the screen does not
        // stay in its loading state.
        this.activity.setLoading(false);
    }

    @Override
    public final void onResponse(String json) {
        // Only the first object carries the response body; the other two carry id in their json
        // field, which their callbacks use as the key to read the stored graph back.
        RealmUtils.executeTransactionAsync2(new ExchangeGraphTransaction(this, json),
                new ExchangeGraphTransaction(this, this.id),
                new ExchangeGraphTransaction(this, this.id)
        );
    }

}
