/*
 * Turns a server reply listing pumps into Pump models and passes them to the subclass's list-typed
 * onResponse. Errors are passed on as an empty list, so a subclass gets exactly one list call on
 * success or failure and never sees the error text.
 */
package com.fenmetix.crypto.server.response;

import androidx.annotation.Nullable;

import com.fenmetix.crypto.models.Pump;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.util.DateFormatter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GetPumpHistoryResponse extends RequestManager.OnStringResponse {

    public abstract void onResponse(ArrayList<Pump> pumps);

    @Override
    public void onError(@Nullable String error) {
        onResponse(new ArrayList<>());
    }

    @Override
    public void onResponse(@Nullable String response) {
        ArrayList<Pump> pumps = new ArrayList<>();
        // Any exception stops parsing at the failing entry. Pumps built before it are still
        // delivered, and an unparsable reply gives an empty list.
        try {
            JSONObject json = new JSONObject(response);
            JSONArray pumpArray = json.getJSONArray("pumps");
            for (int i = 0; i < pumpArray.length(); i++) {
                JSONObject pumpJson = pumpArray.getJSONObject(i);
                Pump pump = new Pump();
                // A missing date reaches the parser as an empty string, and missing coin fields
                // become empty strings through optString. A missing "coin" object throws, which
                // ends the loop.
                pump.setDate(DateFormatter.getParsedDate(pumpJson.optString("date", "")));
                pump.setPercent(pumpJson.optDouble("priceChange", 0.0));
                JSONObject coinJson = pumpJson.getJSONObject("coin");
                pump.setPhotoUrl(coinJson.optString("iconUrl"));
                pump.setName(coinJson.optString("name"));
                pump.setSymbol(coinJson.optString("symbol"));
                pump.setId(coinJson.optString("id"));
                pumps.add(pump);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onResponse(pumps);
    }
}
