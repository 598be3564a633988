/*
 * Handles a coin row's popup menu. The delete entry removes that row from the converter's coin
 * adapter and rewrites the saved coin selection in preferences. Any other entry returns false,
 * leaving it unhandled.
 */
package app.ui.converter;

import android.view.MenuItem;
import android.widget.PopupMenu;

import app.analytics.AppPreferences;
import app.coinlist.CoinAdapter;

import com.fenmetix.crypto.home.more.converter.ConverterFragment;
import com.fenmetix.crypto.models.Coin;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import com.fenmetix.crypto.R;

public final class CoinRemoveListener implements PopupMenu.OnMenuItemClickListener {
    public final ConverterFragment fragment;
    public final int position;

    public CoinRemoveListener(ConverterFragment converterFragment, int i) {
        this.fragment = converterFragment;
        this.position = i;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ConverterFragment converterFragment = this.fragment;
        boolean handled = true;
        // The item is matched by its displayed title against the delete string, not by menu id.
        if (menuItem.getTitle().equals(converterFragment.getString(R.string.action_delete_portfolio))) {
            CoinAdapter adapter = converterFragment.adapter;
            adapter.coins.remove(this.position);
            adapter.notifyItemRemoved(this.position);
            try {
                // store the remaining coin ids keyed by their position
                JSONObject json = new JSONObject();
                // Keys are renumbered from 0 after the removal, so coins [A, B, C] with position 1
                // removed are saved as {"0": A's id, "1": C's id}.
                Iterator<Coin> it = converterFragment.adapter.coins.iterator();
                int i = 0;
                while (it.hasNext()) {
                    json.put(String.valueOf(i), it.next().getIdentifier());
                    i++;
                }
                AppPreferences.preferences.edit().putString("PREF_CONVERTER_SELECTED_COINS", json.toString()).apply();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
