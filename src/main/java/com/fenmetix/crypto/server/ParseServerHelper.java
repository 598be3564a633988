/*
 * Wraps Parse Cloud Code function calls for portfolio ordering, portfolio sharing, QR lookups, CSV
 * export and follow rewards. Each public method builds a fresh parameter map, sometimes holding
 * the device id under "UUID", and passes it to callParseFunctionInBg, which runs the call in the
 * background and routes the outcome. A session error with code 209 logs the user out and opens the
 * login screen instead of reaching the caller. Other outcomes go to the caller's callback, either
 * as-is or converted by RequestManager.parseResponse for typed listeners.
 */
package com.fenmetix.crypto.server;

import com.fenmetix.crypto.App;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.server.response_kt.GetQrFieldsResponse;
import com.fenmetix.crypto.server.response_kt.GetSharedUsersResponse;
import com.fenmetix.crypto.util.UserPref;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseServerHelper {

    public static void reorderPortfolios(final List<PortfolioKt> portfolios,
                                         final FunctionCallback<HashMap<String, Object>> callback) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("UUID", UserPref.getAndroidId());
        Map<String, Object> data = new HashMap<>();

        // The list position becomes the sort value, so [A, B, C] sends {A:0, B:1, C:2}; a repeated
        // identifier keeps only its last index.
        for (int i = 0; i < portfolios.size(); i++) {
            data.put(portfolios.get(i).getIdentifier(), i);
        }

        params.put("data", data);
        callParseFunctionInBg("reorderPortfolios", params, callback);
    }

    public static void userFollowedUs(String functionKey) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("UUID", UserPref.getAndroidId());

        // The callback only ever grants unlimited access; a failed call or a false flag leaves the
        // stored preference unchanged.
        callParseFunctionInBg(functionKey, params, (FunctionCallback<HashMap<String, Object>>) (result, e) -> {
            // The null check comes before the cast so that a missing key does not fail when
            // unboxed to boolean.
            if (e == null &&
                    result.get("unlimitedAccessGranted") != null &&
                    (boolean) result.get("unlimitedAccessGranted")) {
                UserPref.setUnlimitedAccess(true);
            }
        });
    }

    public static void sendExportCSVEmail(String email, FunctionCallback<Object> callback) {
        Map<String, Object> defaultParams = getDefaultParams();
        defaultParams.put("email", email);
        callParseFunctionInBg("sendCSV", defaultParams, callback);
    }

    /**
     * A new map is built on each call, so callers can add their own keys without affecting other
     * requests.
     */
    private static Map<String, Object> getDefaultParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("UUID", UserPref.getAndroidId());
        return params;
    }

    public static void getUsernameForQR(String qrText, RequestManager.OnStringResponse listener) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("qr", qrText);

        // The server result is cast straight to String and passed to the listener; on failure,
        // only the exception message reaches the listener.
        callParseFunctionInBg("getUsernameForQr", params, (FunctionCallback<Object>) (result, e) -> {
            if (e == null) {
                listener.onResponse((String) result);
            } else {
                listener.onError(e.getMessage());
            }
        });
    }

    public static void scanQrForExchange(String qrResult, int exchangeType, boolean sendError,
                                         RequestManager.OnParseResponse<GetQrFieldsResponse> responseListener) {
        Map<String, Object> params = new HashMap<>();
        params.put("text", qrResult);
        params.put("exchangeType", exchangeType);
        // The sendError argument is sent to the server under the key "force".
        params.put("force", sendError);

        callParseFunctionInBg("scanQRForExchangeV2", params, (FunctionCallback<Object>) (result, e) -> {
            // With a null listener the request is still sent and its result is dropped.
            if (responseListener != null) {
                responseListener.onResponse(RequestManager.parseResponse(GetQrFieldsResponse.class, result, e));
            }
        });
    }


    public static void sharePortfolioWithUser(String portfolioId, String sharedQR,
                                              final RequestManager.OnStringResponse onStringResponse) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("portfolioId", portfolioId);
        params.put("sharedQR", sharedQR);

        callParseFunctionInBg("sharePortfolioWithUser", params, (FunctionCallback<Object>) (result, e) -> {
            if (e == null) {
                // The listener receives the fixed text "Success" rather than the server's result.
                onStringResponse.onResponse("Success");
            } else {
                onStringResponse.onError(e.getMessage());
            }
        });
    }

    public static void getMySharedPortfolios(String portfolioId,
                                             RequestManager.OnParseResponse<GetSharedUsersResponse> onResponse) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("portfolioId", portfolioId);

        callParseFunctionInBg("getMySharedPortfolio", params, (FunctionCallback<Object>) (result, e) -> {
            if (onResponse != null) {
                onResponse.onResponse(
                        RequestManager.parseResponse(GetSharedUsersResponse.class, result, e));
            }
        });
    }

    public static void removeUserFromSharedList(String identifier,
                                                RequestManager.OnParseResponse<ParseResponse> onResponse) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("identifier", identifier);

        callParseFunctionInBg("removeMySharedPortfolio", params, (FunctionCallback<Object>) (result, e) -> {
            if (onResponse != null) {
                onResponse.onResponse(
                        RequestManager.parseResponse(ParseResponse.class, result, e));
            }
        });
    }

    public static void removePortfolioSharedWithMe(String portfolioId,
                                                   final FunctionCallback<Object> callback) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("portfolioId", portfolioId);

        callParseFunctionInBg(
                "removePortfolioSharedWithMe",
                params,
                callback
        );
    }

    /**
     * The callback's type parameter is not checked against the server result, so a mismatched T
     * shows up only when the callback code uses the value.
     */
    public static <T> void callParseFunctionInBg(String functionName, Map<String, ?> params,
                                                 FunctionCallback<T> callback) {
        ParseCloud.callFunctionInBackground(functionName, params, (FunctionCallback<Object>) (result, e) -> {
            // 209: invalid session token, the user has to log in again
            if (e != null && e.getCode() == 209) {
                // When this branch runs, the callback is never invoked, so callers waiting on it
                // get no response for an expired session.
                ParseUser.logOutInBackground();
                App.startLoginScreen();
            } else {
                // The raw cast forwards the untyped result and error unchanged; a null callback
                // turns the call into fire-and-forget, apart from the session handling above.
                if (callback != null) {
                    ((FunctionCallback) callback).done(result, e);
                }
            }
        });
    }

}
