/*
 * Writes a parsed exchange graph into Realm in execute, then in either completion callback clears
 * loading and shows the graph stored under the key it was built with. Which role an instance plays
 * decides what json holds.
 */
package chart.ui;

import app.cache.RealmUtils;

import com.fenmetix.crypto.exchanges.ExchangeInfoActivity;
import com.fenmetix.crypto.models.GraphRMModel;

import io.realm.Realm;

import org.json.JSONException;
import org.json.JSONObject;

// Serves both as the transaction body and as its completion callbacks
public final class ExchangeGraphTransaction implements Realm.Transaction, Realm.Transaction.OnSuccess, Realm.Transaction.OnError {
    public final ExchangeGraphCallback owner;
    /**
     * Holds the response JSON for the writing instance, or the exchange id for the callback
     * instances.
     */
    public final String json;

    public ExchangeGraphTransaction(ExchangeGraphCallback owner, String json) {
        super();
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void execute(Realm realm) {
        String json = this.json;
        ExchangeInfoActivity activity = this.owner.activity;

        try {
            // The exchange id and selectedRange are read from the activity when the transaction
            // runs, not when the request was sent.
            GraphRMModel model = GraphRMModel.getExchangeGraph(activity.exchange.getId(), activity.selectedRange, new JSONObject(json));
            // A null model writes nothing and the transaction still completes.
            if (model != null) {
                realm.copyToRealmOrUpdate(model);
            }
        } catch (JSONException e) {
            // Bad JSON is logged and swallowed, so the transaction completes with nothing written
            // and the success path still runs.
            e.printStackTrace();
        }

    }

    @Override
    public void onError(Throwable throwable) {
        ExchangeGraphCallback transaction = this.owner;
        String json = this.json;
        ExchangeInfoActivity activity = transaction.activity;
        activity.setLoading(false);
        // Even when the write fails, whatever graph is already stored under this id is shown,
        // using the activity's current chartOption.
        activity.showGraph(
                (GraphRMModel) RealmUtils.findByIdentifier(GraphRMModel.class, json),
                activity.chartOption
        );
    }

    @Override
    public void onSuccess() {
        ExchangeGraphCallback transaction = this.owner;
        String json = this.json;
        ExchangeInfoActivity activity = transaction.activity;
        activity.setLoading(false);
        // Reads back by id after the write, so the graph shown is the stored copy rather than the
        // parsed one.
        activity.showGraph(
                (GraphRMModel) RealmUtils.findByIdentifier(GraphRMModel.class, json),
                activity.chartOption
        );
    }
}
