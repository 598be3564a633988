/*
 * Applies the coin chosen in the currency picker to the converter fragment's adapter and saved
 * selection. Type 0 appends the coin as a new row; any other type replaces the row at the
 * fragment's selectedPosition. Nothing changes unless the result code is -1 (Activity.RESULT_OK)
 * and the intent yields a non-null coin.
 */
package app.ui.converter;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

import app.coinlist.CoinAdapter;
import app.mapping.CurrencyIntentFactory;

import com.fenmetix.crypto.home.more.converter.ConverterFragment;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity;

import java.util.ArrayList;

import results.ResultListener;

public final class CurrencyResultCallback implements ResultListener {

    public final ConverterFragment fragment;
    public final int type;

    public CurrencyResultCallback(ConverterFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(Object result) {
        ConverterFragment fragment = this.fragment;
        int type = this.type;
        ActivityResult activityResult = (ActivityResult) result;
        switch (type) {
            case 0:
                if (activityResult.getResultCode() == -1) {
                    Intent data = activityResult.getData();
                    CurrencyIntentFactory factory = SelectCurrencyActivity.intentFactory;
                    Coin coin = CurrencyIntentFactory.coinFromIntent(data);
                    if (coin != null) {
                        // The key is the list size before adding, which is the new row's index;
                        // e.g. with three coins the coin is saved as "3" and appended at index 3.
                        fragment.saveCoin(String.valueOf(fragment.adapter.coins.size()), coin);
                        fragment.adapter.addCoin(coin);
                    }
                }
                break;

            default:
                if (activityResult.getResultCode() == -1) {
                    Intent data = activityResult.getData();
                    CurrencyIntentFactory factory = SelectCurrencyActivity.intentFactory;
                    Coin coin = CurrencyIntentFactory.coinFromIntent(data);
                    if (coin != null) {
                        fragment.saveCoin(String.valueOf(fragment.selectedPosition), coin);
                        CoinAdapter adapter = fragment.adapter;
                        int position = fragment.selectedPosition;
                        // First copies the new coin's USD price onto every listed coin with the
                        // same name, then replaces the row at the selected position.
                        int index = 0;
                        while (true) {
                            ArrayList<Coin> arrayList = adapter.coins;
                            if (index < arrayList.size()) {
                                if (coin.getName().equals(arrayList.get(index).getName())) {
                                    arrayList.get(index).setPriceUsd(coin.getPriceUsd());
                                }
                                index++;
                            } else {
                                adapter.coins.set(position, coin);
                                // If the replaced row is the focused one, the adapter's
                                // selectedCoin is switched to the new coin so it does not keep
                                // pointing at the old one.
                                if (position == adapter.focusedPosition) {
                                    adapter.selectedCoin = coin;
                                }
                                // A full refresh covers both the replaced row and any rows whose
                                // price changed.
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
        }
    }

}
