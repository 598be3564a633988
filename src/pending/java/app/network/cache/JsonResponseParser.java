package app.network.cache;

import app.mapping.FilterPortfoliosUseCase;
import org.json.JSONException;
import org.json.JSONObject;

public interface JsonResponseParser {
    public CacheEntry parse(FilterPortfoliosUseCase filterPortfoliosUseCase, JSONObject jSONObject) throws JSONException;
}
