/*
 * A report list entry that turns a JSON array into coin lists keyed by period. In flat mode every
 * element goes into one list under the default period; in grouped mode each element is a group
 * whose "coins" array is filed under its "type" field. The view holders later read the list for
 * selectedPeriod. The exchange map and the showExchanges flag are not set by either constructor.
 */
package app.market.dispatch;

import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.IType;
import com.fenmetix.crypto.models.NewsTypeResolver;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoinListItem implements IType {
    public int viewType;
    public boolean grouped;
    public LinkedHashMap coinsByPeriod;
    public LinkedHashMap exchangesByPeriod;
    public String selectedPeriod;
    public boolean showExchanges;

    public CoinListItem() {
    }

    public CoinListItem(int viewType, JSONArray array, boolean flat) {
        // The default key "24h" is set before parsing because both branches use it as a map key.
        this.selectedPeriod = "24h";
        this.viewType = viewType;
        // LinkedHashMap keeps periods in the order they were first seen, and the period picker is
        // built from keySet in that order.
        this.coinsByPeriod = new LinkedHashMap();
        if (flat) {
            // Each outer pass replaces the "24h" entry with a new list holding every element.
            // After the loop the map holds one list of all coins, and an empty array leaves the
            // map empty.
            for (int i = 0; i < array.length(); i++) {
                try {
                    ArrayList coins = new ArrayList();
                    this.coinsByPeriod.put(this.selectedPeriod, coins);
                    for (int j = 0; j < array.length(); j++) {
                        coins.add(Coin.fromJson(array.getJSONObject(j)));
                    }
                } catch (JSONException e) {
                    // A malformed element ends that pass early, but its list is already in the map
                    // with the coins parsed so far.
                    e.printStackTrace();
                }
            }
            this.grouped = false;
            return;
        }
        this.grouped = true;
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject group = array.getJSONObject(i);
                String period = this.selectedPeriod;
                // Groups without a "type" field fall under "24h". Groups with the same type are
                // merged into one list in array order.
                if (group.has("type")) {
                    period = group.getString("type");
                }
                ArrayList coins;
                if (this.coinsByPeriod.get(period) == null) {
                    coins = new ArrayList();
                    this.coinsByPeriod.put(period, coins);
                } else {
                    coins = (ArrayList) this.coinsByPeriod.get(period);
                }
                JSONArray coinArray = group.getJSONArray("coins");
                for (int j = 0; j < coinArray.length(); j++) {
                    coins.add(Coin.fromJson(coinArray.getJSONObject(j)));
                }
            } catch (JSONException e) {
                // A malformed group is skipped after its trace is printed, and any coins it added
                // before failing stay in the list.
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getNewsType() {
        return NewsTypeResolver.getNewsType(this);
    }

    @Override
    public int getViewType() {
        return this.viewType;
    }
}
