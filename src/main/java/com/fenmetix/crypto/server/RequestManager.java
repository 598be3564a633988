/*
 * Wraps each backend endpoint in one method that builds a relative path, an optional query string
 * and an optional JSON or multipart body, then hands them to the private send. Query strings come
 * from query, which drops null values and URL-encodes the rest. JSON bodies come from body, which
 * drops a null key or value and turns maps and lists into JSON. So a caller leaves a parameter out
 * by passing null, and several methods turn a zero date into null for that reason. send prefixes
 * BASE_URL, calls ApiClient, and on error stores the status in the listener's code before calling
 * onError.
 */
package com.fenmetix.crypto.server;

import com.fenmetix.crypto.models.Channel;

import com.fenmetix.crypto.models.News;

import android.os.Build;

import com.fenmetix.crypto.authorization.model.Installation;
import com.fenmetix.crypto.server.response.GetCoinPriceByCurrencyResponse;
import com.parse.ParseException;

import net.api.ApiClient;
import net.api.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The app's calls to its own backend, one method per endpoint. Each sends through {@link ApiClient}
 * (BASE_URL, the device and session headers) and hands the answer's body to the caller's
 * {@link OnStringResponse} on the main thread: a 2xx body to onResponse, anything else to onError.
 */
public class RequestManager {

    /**
     * Paths passed to send are relative and send joins them to this prefix; sendRequest strips it
     * from full URLs so it is not added twice.
     */
    public static final String BASE_URL = ApiClient.BASE_URL;
    /**
     * Media type of every JSON body that post and put build.
     */
    public static final MediaType JSON = ApiClient.JSON_MEDIA_TYPE;

    /**
     * The one shared object; the constructor is private, so INSTANCE, instance and getInstance all
     * give this same object.
     */
    public static final RequestManager INSTANCE = new RequestManager();
    public static final RequestManager instance = INSTANCE;

    public enum Method { GET, POST, PUT, DELETE }

    /** Raw answer of one request: the response body, or the error body / failure message. */
    public abstract static class OnStringResponse {
        /** HTTP status of the answer (0 when no response came), set before onError runs. */
        public int code;

        public abstract void onResponse(String response);

        public abstract void onError(String message);
    }

    /** An {@link OnStringResponse} under the name the portfolio chart callers use. */
    public abstract static class OnResponse extends OnStringResponse {
    }

    /** Answer of a Parse cloud function, parsed into a {@link ParseResponse} subclass. */
    public abstract static class OnParseResponse<T> {
        public abstract void onResponse(T response);
    }

    /** Answer of {@link #getCoinPriceByCurrency}. */
    public interface OnCoinPriceResponse {
        void onResponse(GetCoinPriceByCurrencyResponse response);
    }

    /**
     * Private so INSTANCE stays the only object; the class keeps no per-instance fields, so
     * sharing it needs nothing more.
     */
    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * The headers most calls send, fetched from ApiClient on each call; register alone builds its
     * own from defaultHeaders.
     */
    public static HashMap<String, String> getHeaders() {
        return ApiClient.getHeaders();
    }

    /**
     * Builds a Parse cloud-function answer of the given type: the error (if any) is kept and the
     * result handed to the type's own field parser.
     */
    public static <T> T parseResponse(Class<T> type, Object result, ParseException e) {
        try {
            // Needs a no-argument constructor the reflection can reach; without one newInstance
            // throws and the catch below wraps it.
            T response = type.newInstance();
            // A type that is not a ParseResponse comes back as a fresh instance with neither the
            // error nor the result applied to it.
            if (response instanceof ParseResponse) {
                // The error wins: when e is set, result is ignored and only handleError runs.
                if (e != null) {
                    ((ParseResponse) response).handleError(e);
                } else {
                    ((ParseResponse) response).parseFields(result);
                }
            }
            return response;
        } catch (InstantiationException | IllegalAccessException ex) {
            // Reflection failures surface as an IllegalArgumentException carrying the type's name,
            // so the log shows which response class could not be built.
            throw new IllegalArgumentException(type.getName(), ex);
        }
    }

    // ---- sending

    private static String query(Object... keysAndValues) {
        // Builds a query string from alternating key/value arguments; for example query("coinId",
        // null, "limit", 100, "skip", 0) skips coinId and gives ?limit=100&skip=0, and with every
        // value null it gives an empty string, so the path goes out bare.
        StringBuilder sb = new StringBuilder();
        // Steps two at a time; the i + 1 < length test stops before a trailing key that has no
        // value, which is then ignored.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            // Null means leave the parameter out; this is how the zero dates and the empty
            // exchange below drop their keys.
            if (value == null) {
                continue;
            }
            // The '?' goes before the first pair actually written, not the pair at index 0, since
            // skipped pairs leave sb empty; keys are appended as given, without encoding.
            sb.append(sb.length() == 0 ? '?' : '&').append(keysAndValues[i]).append('=');
            try {
                // String.valueOf turns numbers and booleans into their literals and a JSONArray
                // into its JSON text; URL-encoding then turns a space into '+' and '&' into %26.
                sb.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new IllegalStateException(ex);
            }
        }
        return sb.toString();
    }

    private static JSONObject body(Object... keysAndValues) {
        // Builds a JSON object from alternating key/value arguments; for example body("email", e,
        // "captcha", null) gives only the email field, because putOpt ignores a null key or value.
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                Object value = keysAndValues[i + 1];
                // Maps and lists are converted so they nest as JSON; other values, including a
                // ready JSONObject or JSONArray, numbers and booleans, go in as they are.
                if (value instanceof Map) {
                    value = new JSONObject((Map<?, ?>) value);
                } else if (value instanceof List) {
                    value = new JSONArray((List<?>) value);
                }
                // Keys must be Strings or the cast throws; putOpt skips the pair when key or value
                // is null, which is how signUp's null captchaKey and a new manual portfolio's null
                // id are left out.
                json.putOpt((String) keysAndValues[i], value);
            }
        } catch (JSONException ex) {
            // On a JSONException the pairs already put are kept, the loop stops, and the object is
            // returned without the remaining pairs.
            ex.printStackTrace();
        }
        return json;
    }

    private static void send(String method, String path, HashMap<String, String> headers, RequestBody body,
                             final OnStringResponse listener) {
        // The anonymous ResponseCallback turns ApiClient's answer into calls on the caller's
        // listener; the method string is passed through as given.
        ApiClient.getInstance().send(BASE_URL + path, method, headers, body, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // A null listener is allowed: the request is still sent and its answer is dropped.
                if (listener != null) {
                    listener.onResponse(response);
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    // code is copied from the ResponseCallback's statusCode just before onError,
                    // so the listener can read it there; onResponse leaves code as it was.
                    listener.code = statusCode;
                    listener.onError(error);
                }
            }
        });
    }

    /** A full URL under BASE_URL (SwapDefiActivity's DeFi calls, which pass method 2 and no body): 1 is a POST, else a GET. */
    public static void sendRequest(String url, int method, HashMap<String, String> headers, RequestBody body, OnStringResponse listener) {
        // Any method value other than 1 sends GET, and the body is passed on either way; BASE_URL
        // + "v2/x" becomes "v2/x" here and send adds the prefix back, while a URL without that
        // prefix is appended to BASE_URL unchanged.
        send(method == 1 ? "POST" : "GET", url.startsWith(BASE_URL) ? url.substring(BASE_URL.length()) : url, headers, body, listener);
    }

    private static void get(String path, OnStringResponse listener) {
        // GET and DELETE carry no body and the standard headers.
        send("GET", path, getHeaders(), null, listener);
    }

    private static void delete(String path, OnStringResponse listener) {
        send("DELETE", path, getHeaders(), null, listener);
    }

    private static void post(String path, JSONObject json, OnStringResponse listener) {
        // POST and PUT serialize the JSON object as the body with the JSON media type; an empty
        // object still goes out as {} (logout, deleteProfilePic).
        send("POST", path, getHeaders(), RequestBody.create(json.toString(), JSON), listener);
    }

    private static void put(String path, JSONObject json, OnStringResponse listener) {
        send("PUT", path, getHeaders(), RequestBody.create(json.toString(), JSON), listener);
    }

    // ---- account

    public void login(String email, String password, OnStringResponse listener) {
        // The device model goes as deviceName with each sign-in, sign-up and 2FA check, next to
        // the credentials.
        post("v4/auth/login", body("email", email, "password", password, "deviceName", Build.MODEL), listener);
    }

    /** Social sign-in: the provider's attributes (token, id, email...) go as they are. */
    public void login(Map<String, String> attributes, OnStringResponse listener) {
        // Every attribute the provider gave is copied into the JSON body under its own key.
        JSONObject json = new JSONObject(attributes);
        try {
            // Put after the copy, so it replaces any deviceName the attributes carried.
            json.put("deviceName", Build.MODEL);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        post("v4/auth/login", json, listener);
    }

    public void signUp(String email, String password, OnStringResponse listener) {
        // Null captcha key and answer are dropped by body, so this sends only email, password and
        // deviceName.
        signUp(email, password, null, null, listener);
    }

    /** Sign-up with a captcha's answer under its key ("captchaToken" or "geeTest"); a null key sends none. */
    public void signUp(String email, String password, String captchaKey, String captchaAnswer, OnStringResponse listener) {
        // The captcha pair comes last; a null key or a null answer makes putOpt skip it, leaving
        // the other fields as they are.
        post("v4/auth/signup", body("email", email, "password", password, "deviceName", Build.MODEL, captchaKey, captchaAnswer),
            listener);
    }

    /** Second sign-in step: the code from the authenticator app for the token the login gave. */
    public void check2faVerification(String authCode, String userToken, OnStringResponse listener) {
        // The code goes under tfaSecret, the same field name changePassword uses for its 2FA code.
        post("v4/auth/2fa/verification", body("userToken", userToken, "tfaSecret", authCode, "deviceName", Build.MODEL),
            listener);
    }

    /** Loads the account flags and profile for the given session (none: the device's own account). */
    public void register(String sessionToken, OnStringResponse listener) {
        // Built fresh from ApiClient.defaultHeaders instead of getHeaders; a non-null sessionToken
        // is added as the token header, a null one adds nothing.
        HashMap<String, String> headers = ApiClient.defaultHeaders();
        if (sessionToken != null) {
            headers.put("token", sessionToken);
        }
        // The UUID header's value is repeated as a query parameter; if the headers hold no UUID,
        // get returns null and query leaves it out.
        send("GET", "v3/me" + query("UUID", headers.get("UUID")), headers, null, listener);
    }

    public void logout(OnStringResponse listener) {
        post("v4/auth/logout", new JSONObject(), listener);
    }

    public void resetPassword(String email, OnStringResponse listener) {
        post("v4/auth/password/reset", body("email", email), listener);
    }

    public void changePassword(String oldPassword, String newPassword, String code2fa, OnStringResponse listener) {
        post("v4/auth/password/change", body("oldPassword", oldPassword, "newPassword", newPassword, "tfaSecret", code2fa),
            listener);
    }

    public void changeUserData(String username, OnStringResponse listener) {
        post("v2/user/profile/edit", body("username", username), listener);
    }

    public void uploadImage(String path, OnStringResponse listener) {
        File file = new File(path);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("image", file.getName(), RequestBody.create(file, MediaType.parse("image/*")))
            .build();
        // Calls send directly because post only builds JSON bodies.
        send("POST", "v2/user/profile/uploadPic", getHeaders(), body, listener);
    }

    public void deleteProfilePic(OnStringResponse listener) {
        post("v2/user/profile/removePic", new JSONObject(), listener);
    }

    public void getUserQrCode(OnStringResponse listener) {
        get("v2/user/qr", listener);
    }

    /**
     * The username is URL-encoded into the query, so spaces and symbols are safe to pass as typed.
     */
    public void getUsernameForQR(String username, OnStringResponse listener) {
        get("v2/user/qr/username" + query("username", username), listener);
    }

    public void userFollowedUs(String network, OnStringResponse listener) {
        post("v2/user/followed", body("network", network), listener);
    }

    public void getReferrals(OnStringResponse listener) {
        get("v2/referrals", listener);
    }

    public void getGifts(OnStringResponse listener) {
        get("v2/gifts", listener);
    }

    public void redeemGift(String code, OnStringResponse listener) {
        post("v2/gifts/redeem", body("code", code), listener);
    }

    public void sendCsvToEmail(String email, OnStringResponse listener) {
        post("v2/portfolios/csv/email", body("email", email), listener);
    }

    public void subscribe(String email, OnStringResponse listener) {
        post("v2/market_report/subscribe", body("email", email), listener);
    }

    public void marketReport(OnStringResponse listener) {
        get("v2/market_report", listener);
    }

    public void marketReportPortfolio(OnStringResponse listener) {
        get("v2/market_report/portfolio", listener);
    }

    public void getTipsAndTricks(OnStringResponse listener) {
        get("v2/tips", listener);
    }

    // ---- coins, markets

    public void getCoins(boolean loadAll, OnStringResponse listener) {
        get("v2/coins" + query("limit", loadAll ? 0 : 100), listener);
    }

    /** The short array form of every coin ([id, rank, pu, pb, volume, marketCap, p1, p24, p7]). */
    public void getCoinsSimple(boolean loadAll, OnStringResponse listener) {
        get("v2/coins" + query("responseType", "array", "limit", loadAll ? 0 : 100), listener);
    }

    /**
     * Same path and query as getCoins(false); getCoins(true) sends limit=0 instead of 100.
     */
    public void getTop100Coins(OnStringResponse listener) {
        get("v2/coins" + query("limit", 100), listener);
    }

    public void getCoinById(String coinId, OnStringResponse listener) {
        get("v2/coins/" + coinId, listener);
    }

    /**
     * The parameter named query does not hide the query helper: Java keeps method and variable
     * names apart, so query("keyword", query) still calls the helper and sends ?keyword= with the
     * encoded text.
     */
    public void searchCoins(String query, OnStringResponse listener) {
        get("v2/coins" + query("keyword", query), listener);
    }

    /** Registers this installation (Parse installation fields); the answer carries its "_id". */
    public void getCurrentInstallation(Installation installation, OnStringResponse listener) {
        // Sends the same installation fields as createInstallation without refId; the update
        // methods below address an installation by its getObjectId in the path.
        post("installations", body("installationId", installation.installationId,
                "deviceType", installation.deviceType, "timeZone", installation.timeZone,
                "localeIdentifier", installation.getLocaleIdentifier(),
                "appIdentifier", installation.appIdentifier), listener);
    }

    /** Stores the push token on this installation. */
    public void setCurrentInstallation(Installation installation, String deviceToken, OnStringResponse listener) {
        // The PUT body holds only deviceToken.
        put("installations/" + installation.getObjectId(), body("deviceToken", deviceToken), listener);
    }

    /** Registers this installation with the referral id that brought the app (UserRepository.createUser). */
    public void createInstallation(com.fenmetix.crypto.models_kt.Installation installation, String refId, OnStringResponse listener) {
        // A null refId is dropped by body, so the request then carries the same fields as
        // getCurrentInstallation.
        post("installations", body("installationId", installation.installationId,
                "deviceType", installation.deviceType, "timeZone", installation.timeZone,
                "localeIdentifier", installation.getLocaleIdentifier(),
                "appIdentifier", installation.appIdentifier, "refId", refId), listener);
    }

    /** Stores a referral id on this installation (UserRepository.updateUser). */
    public void updateInstallation(com.fenmetix.crypto.models_kt.Installation installation, String refId, OnStringResponse listener) {
        put("installations/" + installation.getObjectId(), body("refId", refId), listener);
    }

    /**
     * Prices for the coin widgets (from TalteDexService's and TalteDexUpdateService's calls): the coins'
     * average prices by id and the exchange pairs' prices, answered as {@code
     * {"prices":{"average":[coin...],"byExchange":[{coinId, toCoin, exchange, price...}]}}}.
     */
    public void getCoinsPrices(List<String> coinIds, List<com.fenmetix.crypto.models.PriveLia> pairs, OnStringResponse listener) {
        // Each pair becomes a {coin, exchange, toCurrency} object built by hand, because pair
        // objects are neither maps nor lists that body could convert.
        JSONArray pairsJson = new JSONArray();
        for (com.fenmetix.crypto.models.PriveLia pair : pairs) {
            JSONObject one = new JSONObject();
            try {
                one.put("coin", pair.getIdentifier());
                one.put("exchange", pair.getExchange());
                one.put("toCurrency", pair.getToCurrency());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            pairsJson.put(one);
        }
        // coinIds is wrapped as a JSONArray before body sees it, so it goes in unchanged; pairs is
        // added afterwards to the same object.
        JSONObject json = body("coinIds", new JSONArray(coinIds));
        try {
            json.put("pairs", pairsJson);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        post("v2/coins/prices", json, listener);
    }

    public void getFavorites(OnStringResponse listener) {
        get("v2/favorites", listener);
    }

    public void getMarketCap(OnStringResponse listener) {
        get("v2/markets/global", listener);
    }

    public void getMarkets(String coinId, String sortBy, String orderBy, int limit, int skip, OnStringResponse listener) {
        get("v2/markets" + query("coinId", coinId, "sortBy", sortBy, "orderBy", orderBy, "limit", limit, "skip", skip),
            listener);
    }

    public void getExchangeWithTickers(String exchangeId, OnStringResponse listener) {
        get("v2/exchanges/" + exchangeId + "/tickers", listener);
    }

    /**
     * Price of one coin in another currency at a date (0: now), answered as
     * {@code {"<coin>": {"<currency>": price}}}.
     */
    public void getCoinPriceByCurrency(String exchange, final String coinSymbol, final String currencySymbol, long date,
                                       final OnCoinPriceResponse listener) {
        // Kept as the millisecond text the caller passed and handed to the response either way;
        // exchange must be non-null since isEmpty is called on it, an empty one is left out, date
        // 0 omits ts, and any other date is turned into seconds, e.g. 90000 gives ts=90.
        final String dateText = String.valueOf(date);
        get("v2/coins/price/historical" + query("exchange", exchange.isEmpty() ? null : exchange, "fsym", coinSymbol,
            "tsyms", currencySymbol, "ts", date == 0 ? null : date / 1000), new OnStringResponse() {
            @Override
            public void onResponse(String response) {
                listener.onResponse(new GetCoinPriceByCurrencyResponse(response, coinSymbol, currencySymbol, dateText));
            }

            @Override
            public void onError(String message) {
                // A failed request still reaches onResponse, with a null body, so callers have one
                // callback and tell failure apart through the response object.
                listener.onResponse(new GetCoinPriceByCurrencyResponse(null, coinSymbol, currencySymbol, dateText));
            }
        });
    }

    public void getHoldings(String coinId, OnStringResponse listener) {
        get("v3/holdings" + query("coinId", coinId), listener);
    }

    public void getInsights(String coinId, OnStringResponse listener) {
        get("v2/insights" + query("coinId", coinId), listener);
    }

    public void getPoll(String coinId, OnStringResponse listener) {
        get("v2/polls" + query("coinId", coinId), listener);
    }

    public void answerPoll(String pollId, String choiceId, OnStringResponse listener) {
        post("v2/polls/answer", body("pollId", pollId, "choiceId", choiceId), listener);
    }

    public void addReactionOnComment(String commentId, boolean hasReaction, OnStringResponse listener) {
        // hasReaction means the reader already reacted: true sends DELETE to remove it, false
        // sends POST to add it; neither carries a body.
        send(hasReaction ? "DELETE" : "POST", "v2/comments/" + commentId + "/reaction", getHeaders(), null, listener);
    }

    // ---- news

    public void getCoinNews(String coinId, String type, long lastDate, int limit, OnStringResponse listener) {
        get("v2/news" + query("coinId", coinId, "type", type, "lastDate", lastDate == 0 ? null : lastDate, "limit", limit),
            listener);
    }

    /** A reader's bullish / bearish reaction to a news item (the id News.Reaction names). */
    public void sendNewsReaction(News news, int reactionId, OnStringResponse listener) {
        // The reaction id goes in the body as a JSON number.
        post("v2/news/" + news.getId() + "/reaction", body("reaction", reactionId), listener);
    }

    /** A reader's reaction to a team update (TeamUpdatesNewsFragment; the id Channel.Reactions names). */
    public void sendUserNewsReaction(Channel channel, int reactionId, OnStringResponse listener) {
        // Same path pattern as sendNewsReaction, keyed by the channel's id instead of a news
        // item's.
        post("v2/news/" + channel.getId() + "/reaction", body("reaction", reactionId), listener);
    }

    /** A coin's comments, newest first (CommentsActivity). */
    public void getCoinComments(String coinId, OnStringResponse listener) {
        get("v2/comments" + query("coinId", coinId), listener);
    }

    /** Adds the signed-in reader's comment to a coin (CommentsActivity); answers `{comment}`. */
    public void addComment(String coinId, String text, OnStringResponse listener) {
        post("v2/comments", body("coinId", coinId, "text", text), listener);
    }

    /**
     * A lastDate of 0 sends no lastDate, as in the other news calls, and type is fixed to team;
     * lastDate and limit page through older items.
     */
    public void getTeamUpdateNews(int limit, long lastDate, OnStringResponse listener) {
        get("v2/news" + query("type", "team", "lastDate", lastDate == 0 ? null : lastDate, "limit", limit), listener);
    }

    /**
     * Adds the tag filter to the team query; a null tag drops it, giving the same query as
     * getTeamUpdateNews.
     */
    public void getTeamUpdateNewsByFilter(String tag, int limit, long lastDate, OnStringResponse listener) {
        get("v2/news" + query("type", "team", "tag", tag, "lastDate", lastDate == 0 ? null : lastDate, "limit", limit),
            listener);
    }

    /**
     * customSources goes into the query as its JSON text, URL-encoded; a null array or a null
     * sources string is left out.
     */
    public void getNewsfeed(String sources, JSONArray customSources, OnStringResponse listener) {
        get("v3/newsfeed" + query("sources", sources, "customSources", customSources), listener);
    }

    /**
     * type is a path segment, not a query parameter; skip and limit page through the result.
     */
    public void getMoreNews(int type, String lastId, String sources, int skip, int limit, OnStringResponse listener) {
        get("v3/newsfeed/load/" + type + query("lastId", lastId, "sources", sources, "skip", skip, "limit", limit),
            listener);
    }

    /**
     * The search text goes under keyWords, URL-encoded; a zero lastDate is omitted.
     */
    public void getSearchNews(String query, long lastDate, int limit, OnStringResponse listener) {
        get("v4/newsfeed/search" + query("keyWords", query, "lastDate", lastDate == 0 ? null : lastDate, "limit", limit),
            listener);
    }

    // ---- alerts and notifications

    public void getAlerts(String coinId, OnStringResponse listener) {
        get("v3/alerts" + query("coinId", coinId), listener);
    }

    public void addAlert(JSONObject alert, OnStringResponse listener) {
        // The caller's alert object is sent as it is built, with nothing added here.
        post("v3/alerts", alert, listener);
    }

    public void editAlert(JSONObject alert, OnStringResponse listener) {
        // Same path as addAlert but sent with PUT, and unlike deleteAlert the path holds no alert
        // id.
        put("v3/alerts", alert, listener);
    }

    public void deleteAlert(String alertId, OnStringResponse listener) {
        // The alert id is joined to the path as given, without URL-encoding.
        delete("v3/alerts/" + alertId, listener);
    }

    public void getSignificantCoinsIds(OnStringResponse listener) {
        get("v2/settings/significant-coin", listener);
    }

    public void setSignificantNotificationsForCoin(String coinId, boolean enabled, OnStringResponse listener) {
        // enabled goes in the body as a JSON boolean next to the coin id.
        post("v2/settings/significant-coin", body("coinId", coinId, "enabled", enabled), listener);
    }

    public void getTeamUpdatesCoins(OnStringResponse listener) {
        get("v2/settings/coin", listener);
    }

    public void setNotifyTeamUpdates(String coinId, boolean enabled, OnStringResponse listener) {
        post("v2/settings/coin", body("coinId", coinId, "notifyTeamUpdates", enabled), listener);
    }

    public void settingsUpdatePortfolioOrderNotification(boolean enabled, String portfolioId, OnStringResponse listener) {
        // Turns one portfolio's order notifications on or off, both values in the JSON body.
        post("v2/settings/portfolio/order-notification", body("portfolioId", portfolioId, "enabled", enabled), listener);
    }

    public void setTransactionNotificationsEnabled(boolean enabled, String portfolioId, OnStringResponse listener) {
        post("v2/settings/portfolio/transaction-notification", body("portfolioId", portfolioId, "enabled", enabled),
            listener);
    }

    // ---- portfolios

    public void getAllPortfolios(OnStringResponse listener) {
        get("v4/portfolios", listener);
    }

    public void getPortfolioItems(String portfolioId, OnStringResponse listener) {
        get("v4/portfolios/" + portfolioId + "/items", listener);
    }

    public void removePortfolio(String portfolioId, OnStringResponse listener) {
        // Removes the user's own portfolio through a v2 path holding its id; a portfolio shared
        // with this user goes through removePortfolioSharedWithMe, with the id in the query
        // instead.
        delete("v2/portfolios/" + portfolioId, listener);
    }

    public void removePortfolioSharedWithMe(String portfolioId, OnStringResponse listener) {
        delete("v2/shared_portfolio" + query("portfolioId", portfolioId), listener);
    }

    public void sharePortfolioWithUser(String portfolioId, String userId, OnStringResponse listener) {
        // Shares one portfolio with another user, both ids in the JSON body.
        post("v2/shared_portfolio", body("portfolioId", portfolioId, "userId", userId), listener);
    }

    /** Asks the server to sync an exchange-connected portfolio now. */
    public void updateExchangePortfolio(String portfolioId, OnStringResponse listener) {
        // Each sync call (exchange, platform, wallet) posts only the portfolio id, to the sync
        // path of its portfolio kind.
        post("v4/portfolios/exchange/sync", body("portfolioId", portfolioId), listener);
    }

    public void updatePlatformPortfolio(String portfolioId, OnStringResponse listener) {
        post("v4/portfolios/platform/sync", body("portfolioId", portfolioId), listener);
    }

    /**
     * The data of a Ledger Live animated QR code (its frames joined, Base64): the backend answers the accounts it
     * names (SendPlatformQrDataResponse).
     */
    public void sendPlatformQrData(String data, OnStringResponse listener) {
        post("v4/portfolios/platform/qr", body("data", data), listener);
    }

    public void updateWalletPortfolio(String portfolioId, OnStringResponse listener) {
        post("v4/portfolios/wallet/sync", body("portfolioId", portfolioId), listener);
    }

    public void addExchangePortfolio(int exchangeType, Map<String, String> additionalInfo, List<?> values,
                                     OnStringResponse listener) {
        // additionalInfo becomes a nested JSON object and values a JSON array through body's
        // conversion; any of the three that is null is left out.
        post("v4/portfolios/exchange",
            body("exchangeType", exchangeType, "additionalInfo", additionalInfo, "values", values), listener);
    }

    public void addPortfolioAccountCheck(int exchangeType, Map<String, String> additionalInfo, OnStringResponse listener) {
        // Sends the same exchange type and additional info as addExchangePortfolio, without
        // values, to the account check path.
        post("v4/portfolios/exchange/account/check", body("exchangeType", exchangeType, "additionalInfo", additionalInfo),
            listener);
    }

    public void editExchangePortfolio(int exchangeType, String title, double totalCost, String currency,
                                      boolean isTotalPrice, boolean transactionHistory,
                                      Map<String, String> additionalInfo, String portfolioId,
                                      OnStringResponse listener) {
        // Same path as addExchangePortfolio, with the editable fields and portfolioId added;
        // totalCost goes as a JSON number.
        post("v4/portfolios/exchange", body("exchangeType", exchangeType, "name", title, "totalCost", totalCost,
            "currency", currency, "isTotalPrice", isTotalPrice, "transactionHistory", transactionHistory,
            "additionalInfo", additionalInfo, "portfolioId", portfolioId), listener);
    }

    public void addOrEditManualPortfolio(String title, double totalCost, String currency, boolean isTotalPrice,
                                         String portfolioId, OnStringResponse listener) {
        // One call for add and edit: with a null portfolioId the id is dropped from the body, and
        // that is the only difference in what is sent.
        post("v4/portfolios/manual", body("name", title, "totalCost", totalCost, "currency", currency,
            "isTotalPrice", isTotalPrice, "portfolioId", portfolioId), listener);
    }

    public void scanQrForExchange(String qr, int exchangeType, boolean force, OnStringResponse listener) {
        // force goes as a JSON boolean alongside the scanned text and the exchange type.
        post("v4/portfolios/exchange/qr", body("text", qr, "exchangeType", exchangeType, "force", force), listener);
    }

    public void getSupportedExchanges(OnStringResponse listener) {
        get("v2/exchanges/supported", listener);
    }

    public void getSupportedWallets(OnStringResponse listener) {
        get("v2/wallets/supported", listener);
    }

    /**
     * interval goes as the type parameter after the portfolio's chart path.
     */
    public void getPortfolioLineChart(String portfolioId, String interval, OnStringResponse listener) {
        get("v2/portfolios/" + portfolioId + "/chart" + query("type", interval), listener);
    }

    public void getPortfolioAnalysis(String portfolioId, OnStringResponse listener) {
        get("v2/portfolios/" + portfolioId + "/analysis", listener);
    }

    public void getAllPortfoliosAnalysis(OnStringResponse listener) {
        get("v2/portfolios/analysis", listener);
    }

    public void getCoinTransactionsForPortfolio(String coinId, String portfolioId, int limit, int skip,
                                                OnStringResponse listener) {
        get("v3/transactions" + query("coinId", coinId, "portfolioId", portfolioId, "limit", limit, "skip", skip),
            listener);
    }

    /**
     * Same path as getOpenOrders without coinId; getOpenOrders with a null coinId sends the same
     * request.
     */
    public void getCoinOpenOrders(String portfolioId, OnStringResponse listener) {
        get("v2/orders/open" + query("portfolioId", portfolioId), listener);
    }

    public void getOpenOrders(String coinId, String portfolioId, OnStringResponse listener) {
        get("v2/orders/open" + query("coinId", coinId, "portfolioId", portfolioId), listener);
    }

    public void getOrderHistory(String coinId, String portfolioId, int limit, int skip, long startDate, long endDate,
                                OnStringResponse listener) {
        get("v2/orders/history" + query("coinId", coinId, "portfolioId", portfolioId, "limit", limit, "skip", skip,
            "startDate", startDate == 0 ? null : startDate, "endDate", endDate == 0 ? null : endDate), listener);
    }

    /** A futures portfolio's trades (GetTradeHistoryResponse: "futures_trades"), paged as the order history is. */
    public void getTradeHistory(String coinId, String portfolioId, int limit, int skip, long startDate, long endDate,
                                OnStringResponse listener) {
        get("v2/futures/trades" + query("coinId", coinId, "portfolioId", portfolioId, "limit", limit, "skip", skip,
            "startDate", startDate == 0 ? null : startDate, "endDate", endDate == 0 ? null : endDate), listener);
    }

    // ---- trading

    public void getTradingSupportedExchanges(OnStringResponse listener) {
        get("v2/trading/exchanges", listener);
    }

    /**
     * A null coinId sends the path without a query.
     */
    public void getTradingSupportedPortfolios(String coinId, OnStringResponse listener) {
        get("v2/trading/portfolios" + query("coinId", coinId), listener);
    }

    public void getTradingPortfolioCoins(String exchange, OnStringResponse listener) {
        get("v2/trading/coins" + query("exchange", exchange), listener);
    }

    public void getSupportedPortfoliosForTransfer(String coinId, OnStringResponse listener) {
        get("v2/trading/transfer/portfolios" + query("coinId", coinId), listener);
    }

    /**
     * Asks for a deposit address for the coin in the given portfolio; both ids go in the JSON
     * body.
     */
    public void generateDepositAddressForTransfer(String portfolioId, String coinId, OnStringResponse listener) {
        post("v2/trading/transfer/address", body("portfolioId", portfolioId, "coinId", coinId), listener);
    }

    public void transferCoin(String coinId, double amount, String portfolioId, String toAddress, String pin,
                             OnStringResponse listener) {
        // amount goes as a JSON number; the pin travels in the same body as the transfer fields.
        post("v2/trading/transfer", body("coinId", coinId, "amount", amount, "portfolioId", portfolioId,
            "toAddress", toAddress, "pin", pin), listener);
    }

    public void createCsWallet(String coinId, String pin, OnStringResponse listener) {
        // Sends the coin id and the pin in the JSON body.
        post("v2/cs_wallet", body("coinId", coinId, "pin", pin), listener);
    }

    public void checkSupportForFiatCrypto(String coinId, OnStringResponse listener) {
        get("v2/fiat_crypto/support" + query("coinId", coinId), listener);
    }

    public void getSupportedFiatCrypto(String coinId, OnStringResponse listener) {
        get("v2/fiat_crypto/options" + query("coinId", coinId), listener);
    }

    /**
     * Both filters are optional: a null one is left out of the query.
     */
    public void getFiatCryptoDepositPortfolios(String coinId, String type, OnStringResponse listener) {
        get("v2/fiat_crypto/deposit/portfolios" + query("coinId", coinId, "type", type), listener);
    }

    public void generateDepositAddress(String portfolioId, String coinId, String type, OnStringResponse listener) {
        // Same pattern as generateDepositAddressForTransfer, with the extra type field.
        post("v2/fiat_crypto/address", body("portfolioId", portfolioId, "coinId", coinId, "type", type), listener);
    }

    public void trackFiatCryptoTransfer(String coinId, String provider, JSONObject params, OnStringResponse listener) {
        // params is already a JSONObject, so body nests it unchanged; a null params is left out.
        post("v2/fiat_crypto/track", body("coinId", coinId, "provider", provider, "params", params), listener);
    }
}
