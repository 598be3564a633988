/*
 * Holds one coin as a Realm object: its identity, prices, market figures, social links and flags,
 * built from short-key JSON, from a Parcel, or as a placeholder by createFakeCoin. Getters turn
 * missing numbers into 0 and derive values such as one-year high and low percentages, prices in
 * another currency, changes measured against BTC or ETH through CurrencyHelper, and colors with
 * alpha prefixes. Parceling is positional, so writeToParcel and fromParcel must keep the same
 * field order. updateValuesFromJson overwrites this coin from a positional array or from another
 * coin, and equals and hashCode depend only on the identifier.
 */
package com.fenmetix.crypto.models;

import app.analytics.AppPreferences;
import app.coins.dto.CurrencyModel;
import app.holders.CurrencyHelper;
import app.image.ImageLoader;

import home.filter.PercentChangePeriod;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.fenmetix.crypto.base.model.IModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_fenmetix_crypto_models_CoinRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import annotations.JsonFactory;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fenmetix.crypto.R;

/**
 * Implements the Realm proxy interface so that the realmGet$ and realmSet$ accessors exist on the
 * model class itself; most methods below go through them rather than through the fields.
 */
public class Coin
    extends RealmObject
    implements Parcelable, Cloneable, IModel, com_fenmetix_crypto_models_CoinRealmProxyInterface
{

    /**
     * Android's Parcelable factory; each coin is rebuilt by fromParcel, which reads the values in
     * the order writeToParcel wrote them.
     */
    public static final Parcelable.Creator<Coin> CREATOR = new Parcelable.Creator<Coin>() {
        public Coin createFromParcel(Parcel parcel) {
            return Coin.fromParcel(parcel);
        }

        // Returns an array of nulls of the requested length, as the Parcelable contract asks.
        public Coin[] newArray(int size) {
            return (new Coin[size]);
        }
    };
    private static final String BINANCE_COIN_ID = "binance-coin";
    /**
     * Primary key under the JSON key "i"; fromJson and fromIcoJson reject objects without it, and
     * equals and hashCode compare only this value.
     */
    @SerializedName("i")
    @PrimaryKey
    private String identifier;
    @SerializedName("n")
    private String name;
    @SerializedName("s")
    private String symbol;
    @SerializedName("pu")
    private Double price_usd;
    @SerializedName("pb")
    private Double price_btc;
    @SerializedName("m")
    private Double market_cap_usd;
    @SerializedName("ic")
    private String iconUrl;
    @SerializedName("v")
    private Double volume_usd_24h;
    @SerializedName("t")
    private Double total_supply;
    @SerializedName("p24")
    private Double percent_change_24h;
    @SerializedName("r")
    private Integer rank;
    @SerializedName("w")
    private String website_url;
    @SerializedName("ru")
    private String reddit_url;
    @SerializedName("tu")
    private String twitter_url;
    @SerializedName("fu")
    private String facebookUrl;
    @SerializedName("mu")
    private String mediumUrl;
    @SerializedName("du")
    private String discordUrl;
    @SerializedName("tl")
    private String telegramChannel;
    @SerializedName("p7")
    private Double percent_change_7d;
    @SerializedName("p1")
    private Double percent_change_1h;
    @SerializedName("a")
    private Double available_supply;
    @SerializedName("bt")
    private String bitcointalkThread;
    /**
     * Hex color digits without the leading '#'; the color getters add '#' and an optional alpha
     * prefix. The constructor sets a default value, which hasColor tests for.
     */
    @SerializedName("c")
    private String colorStr;
    @SerializedName("ifk")
    private Boolean isFakeCoin;
    @SerializedName("isp")
    private Boolean isPreview;
    /**
     * Has no serialized key, so no JSON factory sets it; it travels only through the parcel and
     * updateValuesFromJson, and isCurrency switches icon loading to the currency model.
     */
    private Boolean isCurrency;
    private Boolean isCustomCoin;
    /**
     * fromJson sets it only when the JSON value is a real boolean; isNtu reads a null as false.
     */
    @SerializedName("ntu")
    private Boolean ntu;
    @SerializedName("em")
    private String errorMessage;
    private RealmList<String> explorers;
    private RealmList<String> categories;
    /**
     * Ignored by Realm, so it lives only in memory and in the parcel, where it is written as one
     * byte; updateValuesFromJson does not copy it.
     */
    @Ignore
    private boolean isPromoted;
    /**
     * Filled by fromJson from the "caf" array and by fromParcel through ContractAddress.CREATOR;
     * it starts as an empty list in the constructor.
     */
    private RealmList<ContractAddress> contractAddresses;
    /**
     * Set by the constructor and fromParcel but by no JSON factory here; the parcel stores it as a
     * count followed by each int.
     */
    private RealmList<Integer> walletTypes;
    @SerializedName("fd")
    private Double fullyDiluted;
    /** The coin's score (0-100) and its change in percent; the coin info tab shows them. */
    /**
     * A coin that holds only what a list row carried (or just its id): the coin details screen
     * fetches the full coin before building its tabs. Not persisted; carried through the parcel.
     */
    @Ignore
    private boolean partly;
    /** Networks the coin can be bought on with a card; null or empty when it can't. */
    @Ignore
    private ArrayList<String> buyNetworks;
    /**
     * A primitive, so it reads 0 until fromJson, fromParcel or updateValuesFromJson assigns it;
     * those methods set the field directly because it has no realm accessor.
     */
    @SerializedName("cs")
    private double coinScore;
    @SerializedName("csp")
    private double coinScorePercent;
    /**
     * Read through getOneYearHigh, which maps null to 0, and that 0 makes getOneYearHighPercent
     * return null.
     */
    @SerializedName("oyh")
    private Double oneYearHigh;
    @SerializedName("oyl")
    private Double oneYearLow;
    @SerializedName("bmp")
    private Double bullMarketPrice;
    @SerializedName("bmpp")
    private Double bullMarketPercent;

    /**
     * Sets defaults so that every list is non-null and every flag reads false. The JSON and parcel
     * readers rely on this because they call clear() and add() on the lists without checking for
     * null.
     */
    public Coin() {
        super();
        // Realm proxies need their object context before any field is set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$isFakeCoin(false);
        realmSet$isCustomCoin(false);
        realmSet$isPreview(false);
        realmSet$contractAddresses(new RealmList<>());
        realmSet$explorers(new RealmList<>());
        realmSet$categories(new RealmList<>());
        realmSet$isCurrency(false);
        realmSet$walletTypes(new RealmList<>());
        // This default is the exact string hasColor compares against, so a coin whose JSON has no
        // "c" key reports that it has no color of its own.
        realmSet$colorStr("f2852d");
    }

    public Coin(String identifier) {
        // this() has already set all the defaults; only the identifier is added here.
        this();
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$identifier(identifier);
    }

    /**
     * Reads the int list that writeIntList wrote: a count, then that many ints. For example the
     * ints 2, 3, 5 give the list [3, 5].
     */
    private static RealmList<Integer> createIntList(Parcel in) {
        final int size = in.readInt();

        RealmList<Integer> result = new RealmList<>();
        for (int i = 0; i < size; i++) {
            result.add(in.readInt());
        }

        return result;
    }

    /**
     * Identifiers that start with "Custom" (case-sensitive) are kept and marked custom; any other
     * is prefixed, so "ABC" becomes "FakeCoinABC" and is marked fake. Either way the price is 0
     * and the symbol also serves as the name.
     */
    public static Coin createFakeCoin(String identifiter, String symbol) {
        Coin coin;
        if (identifiter.startsWith("Custom")) {
            coin = new Coin(identifiter);
            coin.setCustomCoin(true);
        } else {
            coin = new Coin("FakeCoin" + identifiter);
            coin.setFakeCoin(true);
        }
        coin.setPriceUsd(0d);
        coin.setName(symbol);

        coin.setSymbol(symbol);
        return coin;
    }

    /**
     * A coin of a Parse cloud function's answer (the old "getCustomBitcoins" the coin widget's update service
     * calls): the answer's map holds the same short keys {@link #fromJson(JSONObject)} reads; null when the map
     * does not name a coin.
     */
    public static Coin fromParseOldResponse(java.util.Map<?, ?> response) {
        // A null map gives null; otherwise fromJson's rules apply, so a map without string "i",
        // "s" and "n" values also gives null.
        if (response == null) return null;
        return fromJson(new JSONObject(response));
    }

    /**
     * Requires "i", "s" and "n" as strings and returns null if any is missing. Optional keys are
     * applied only when their value has the expected type, and other values leave the constructor
     * defaults. Any JSONException is printed and the result is null.
     */
    @JsonFactory
    public static Coin fromJson(JSONObject obj) {
        try {
            Coin coin = new Coin();
            if (!obj.has("i") || !(obj.get("i") instanceof String)) {
                return null;
            } else {
                coin.realmSet$identifier(obj.getString("i"));
            }
            if (!obj.has("s") || !(obj.get("s") instanceof String)) {
                return null;
            } else {
                coin.realmSet$symbol(obj.getString("s"));
            }
            if (!obj.has("n") || !(obj.get("n") instanceof String)) {
                return null;
            } else {
                coin.realmSet$name(obj.getString("n"));
            }
            // The Number check accepts integers as well as decimals, and getDouble widens both, so
            // "pu": 2 gives 2.0.
            if (obj.has("pu") && obj.get("pu") instanceof Number) {
                coin.realmSet$price_usd(obj.getDouble("pu"));
            }
            if (obj.has("ic") && obj.get("ic") instanceof String) {
                coin.realmSet$iconUrl(obj.getString("ic"));
            }
            if (obj.has("w") && obj.get("w") instanceof String) {
                coin.realmSet$website_url(obj.getString("w"));
            }
            if (obj.has("tu") && obj.get("tu") instanceof String) {
                coin.realmSet$twitter_url(obj.getString("tu"));
            }
            if (obj.has("fu") && obj.get("fu") instanceof String) {
                coin.realmSet$facebookUrl(obj.getString("fu"));
            }
            if (obj.has("mu") && obj.get("mu") instanceof String) {
                coin.realmSet$mediumUrl(obj.getString("mu"));
            }
            if (obj.has("du") && obj.get("du") instanceof String) {
                coin.realmSet$discordUrl(obj.getString("du"));
            }
            // Clears the list first so it holds exactly the array's items; each item is read with
            // getString, which converts non-string elements to their text.
            if (obj.has("exp") && obj.get("exp") instanceof JSONArray) {
                JSONArray jsonArray = obj.getJSONArray("exp");
                coin.realmGet$explorers().clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    coin.realmGet$explorers().add(jsonArray.getString(i));
                }
            }
            if (obj.has("ctgs") && obj.get("ctgs") instanceof JSONArray) {
                JSONArray jsonArray = obj.getJSONArray("ctgs");
                coin.realmGet$categories().clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    coin.realmGet$categories().add(jsonArray.getString(i));
                }
            }
            if (obj.has("ru") && obj.get("ru") instanceof String) {
                coin.realmSet$reddit_url(obj.getString("ru"));
            }
            if (obj.has("ic") && obj.get("ic") instanceof String) {
                coin.realmSet$iconUrl(obj.getString("ic"));
            }
            if (obj.has("pb") && obj.get("pb") instanceof Number) {
                coin.realmSet$price_btc(obj.getDouble("pb"));
            }
            // Accepts only a value that org.json parsed as Integer, so a rank sent as 5.0 or as a
            // number beyond int range is skipped and the rank stays null.
            if (obj.has("r") && obj.get("r") instanceof Integer) {
                coin.realmSet$rank(obj.getInt("r"));
            }
            if (obj.has("a") && obj.get("a") instanceof Number) {
                coin.realmSet$available_supply(obj.getDouble("a"));
            }
            if (obj.has("t") && obj.get("t") instanceof Number) {
                coin.realmSet$total_supply(obj.getDouble("t"));
            }
            if (obj.has("c") && obj.get("c") instanceof String) {
                coin.realmSet$colorStr(obj.getString("c"));
            }
            if (obj.has("v") && obj.get("v") instanceof Number) {
                coin.realmSet$volume_usd_24h(obj.getDouble("v"));
            }
            if (obj.has("p1") && obj.get("p1") instanceof Number) {
                coin.realmSet$percent_change_1h(obj.getDouble("p1"));
            }
            if (obj.has("p7") && obj.get("p7") instanceof Number) {
                coin.realmSet$percent_change_7d(obj.getDouble("p7"));
            }
            if (obj.has("p24") && obj.get("p24") instanceof Number) {
                coin.realmSet$percent_change_24h(obj.getDouble("p24"));
            }
            if (obj.has("m") && obj.get("m") instanceof Number) {
                coin.realmSet$market_cap_usd(obj.getDouble("m"));
            }
            if (obj.has("tl") && obj.get("tl") instanceof String) {
                coin.realmSet$telegramChannel(obj.getString("tl"));
            }
            if (obj.has("bt") && obj.get("bt") instanceof String) {
                coin.realmSet$bitcointalkThread(obj.getString("bt"));
            }
            if (obj.has("ntu") && obj.get("ntu") instanceof Boolean) {
                coin.realmSet$ntu(obj.getBoolean("ntu"));
            }
            if (obj.has("em") && obj.get("em") instanceof String) {
                coin.realmSet$errorMessage(obj.getString("em"));
            }
            // Each element must be an object with a "caa" array. The first "caa" entry names the
            // blockchain, or it stays "" when that array is empty. A missing "caa" throws
            // JSONException, and the catch below then makes the whole parse return null.
            if (obj.has("caf") && obj.get("caf") instanceof JSONArray) {
                JSONArray jsonArray = obj.getJSONArray("caf");
                coin.realmGet$contractAddresses().clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject contractJson = jsonArray.getJSONObject(i);
                    String blockChain = "";
                    if (contractJson.getJSONArray("caa").length() > 0) {
                        blockChain = contractJson.getJSONArray("caa").getString(0);
                    }

                    ContractAddress contractAddress =
                        new ContractAddress(blockChain, contractJson.optString("n", ""), contractJson.optString("ic", ""));
                    coin.realmGet$contractAddresses().add(contractAddress);
                }
            }

            // From here the keys are checked only for presence, so a value of the wrong type makes
            // getDouble or getBoolean throw. The catch then discards the whole coin.
            if (obj.has("fd")) {
                coin.realmSet$fullyDiluted(obj.getDouble("fd"));
            }

            if (obj.has("cs")) {
                coin.coinScore = obj.getDouble("cs");
            }

            if (obj.has("csp")) {
                coin.coinScorePercent = obj.getDouble("csp");
            }

            if (obj.has("oyh")) {
                coin.realmSet$oneYearHigh(obj.getDouble("oyh"));
            }

            if (obj.has("oyl")) {
                coin.realmSet$oneYearLow(obj.getDouble("oyl"));
            }

            if (obj.has("ifk")) {
                coin.realmSet$isFakeCoin(obj.getBoolean("ifk"));
            }

            if (obj.has("bmp")) {
                coin.realmSet$bullMarketPrice(obj.getDouble("bmp"));
            }

            if (obj.has("bmpp")) {
                coin.realmSet$bullMarketPercent(obj.getDouble("bmpp"));
            }

            if (obj.has("isp")) {
                coin.realmSet$isPreview(obj.getBoolean("isp"));
            }

            // Overrides any earlier custom flag: the flag is true exactly when the identifier
            // contains "IcoCoin", so "IcoCoinXYZ" gives true and "bitcoin" gives false.
            coin.realmSet$isCustomCoin(coin.realmGet$identifier().contains("IcoCoin"));

            return coin;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @JsonFactory
    public static Coin fromIcoJson(JSONObject obj) {
        try {
            Coin coin = new Coin();
            if (!obj.has("i") || !(obj.get("i") instanceof String)) {
                return null;
            } else {
                coin.realmSet$identifier(obj.getString("i"));
            }
            if (!obj.has("s") || !(obj.get("s") instanceof String)) {
                return null;
            } else {
                coin.realmSet$symbol(obj.getString("s"));
            }
            if (!obj.has("n") || !(obj.get("n") instanceof String)) {
                return null;
            } else {
                coin.realmSet$name(obj.getString("n"));
            }
            if (obj.has("ic") && obj.get("ic") instanceof String) {
                coin.realmSet$iconUrl(obj.getString("ic"));
            }
            if (obj.has("pu") && obj.get("pu") instanceof Number) {
                coin.realmSet$price_usd(obj.getDouble("pu"));
            }
            return coin;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Must read in exactly the order writeToParcel writes, because a Parcel has no keys and one
     * read out of place shifts every later value. The boxed numbers and flags come back through
     * readSerializable, so a written null is restored as null.
     */
    private static Coin fromParcel(Parcel in) {
        Coin coin = new Coin();
        coin.realmSet$identifier(in.readString());
        coin.realmSet$name(in.readString());
        coin.realmSet$iconUrl(in.readString());
        coin.realmSet$symbol(in.readString());
        coin.realmSet$price_usd((Double) in.readSerializable());
        coin.realmSet$price_btc((Double) in.readSerializable());
        coin.realmSet$percent_change_1h((Double) in.readSerializable());
        coin.realmSet$percent_change_24h((Double) in.readSerializable());
        coin.realmSet$percent_change_7d((Double) in.readSerializable());
        coin.realmSet$rank((Integer) in.readSerializable());
        coin.realmSet$volume_usd_24h((Double) in.readSerializable());
        coin.realmSet$market_cap_usd((Double) in.readSerializable());
        coin.realmSet$available_supply((Double) in.readSerializable());
        coin.realmSet$total_supply((Double) in.readSerializable());
        coin.realmSet$website_url(in.readString());
        coin.realmSet$reddit_url(in.readString());
        coin.realmSet$twitter_url(in.readString());
        coin.realmSet$facebookUrl(in.readString());
        coin.realmSet$mediumUrl(in.readString());
        coin.realmSet$discordUrl(in.readString());
        coin.realmSet$telegramChannel(in.readString());
        coin.realmSet$bitcointalkThread(in.readString());
        coin.realmSet$colorStr(in.readString());
        coin.realmSet$isFakeCoin((Boolean) in.readSerializable());
        coin.realmSet$isPreview((Boolean) in.readSerializable());
        coin.realmSet$isCurrency((Boolean) in.readSerializable());
        coin.realmSet$isCustomCoin((Boolean) in.readSerializable());
        // Empties the constructor's lists before readStringList fills them further down from the
        // parcel.
        coin.realmGet$explorers().clear();
        coin.realmGet$categories().clear();
        coin.realmSet$ntu((Boolean) in.readSerializable());
        coin.realmSet$errorMessage(in.readString());
        in.readStringList(coin.realmGet$explorers());
        in.readStringList(coin.realmGet$categories());
        // isPromoted and partly were written as single bytes, so any nonzero byte means true.
        coin.isPromoted = in.readByte() != 0;
        // Adds the typed list into the constructor's empty RealmList instead of replacing it.
        coin.realmGet$contractAddresses().addAll(in.createTypedArrayList(ContractAddress.CREATOR));
        coin.realmSet$walletTypes(Coin.createIntList(in));
        coin.realmSet$fullyDiluted((Double) in.readSerializable());
        coin.realmSet$oneYearHigh((Double) in.readSerializable());
        coin.realmSet$oneYearLow((Double) in.readSerializable());
        coin.realmSet$bullMarketPrice((Double) in.readSerializable());
        coin.realmSet$bullMarketPercent((Double) in.readSerializable());
        coin.coinScore = in.readDouble();
        coin.coinScorePercent = in.readDouble();
        coin.partly = in.readByte() != 0;
        // Returns null when writeToParcel wrote a null list, so buyNetworks keeps the difference
        // between null and empty.
        coin.buyNetworks = in.createStringArrayList();
        return coin;
    }

    /**
     * A null coin shows the placeholder drawable; otherwise the private instance method picks the
     * URL.
     */
    public static void loadIconCircleInto(Coin coin, ImageView imageView) {
        if (coin == null) {
            imageView.setImageResource(R.drawable.ic_defi_coin_placeholder);
            return;
        }

        coin.loadIconCircleInto(imageView);
    }

    /**
     * Same null handling as loadIconCircleInto, but the instance method loads through
     * ImageLoader.load2.
     */
    public static void loadIconInto(Coin coin, ImageView imageView) {
        if (coin == null) {
            imageView.setImageResource(R.drawable.ic_defi_coin_placeholder);
            return;
        }

        coin.loadIconInto(imageView);
    }

    /**
     * Writes the size first and then each value; createIntList reads the same layout back.
     */
    private void writeIntList(Parcel out, List<Integer> list) {
        out.writeInt(list.size());
        Iterator<Integer> it = list.iterator();
        while (it.hasNext()) {
            out.writeInt(it.next());
        }
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the RealmList instances with this
     * coin. The class implements Cloneable, and the checked exception is wrapped only to fit the
     * signature.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Compares identifiers only, so two coins with the same id but different prices are equal. Two
     * coins with null identifiers are also equal, which matches hashCode returning 0 for both.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Coin)) {
            return false;
        }

        if (this.realmGet$identifier() == null) {
            return ((Coin) obj).realmGet$identifier() == null;
        } else {
            return this.realmGet$identifier().equals(((Coin) obj).realmGet$identifier());
        }
    }

    public double getAvailableSupply() {
        return realmGet$available_supply() == null ? 0 : realmGet$available_supply();
    }

    public String getBitcointalkThread() {
        return realmGet$bitcointalkThread();
    }

    /**
     * Returns a boxed 0 for null, unlike getBullMarketPrice, which passes null through.
     */
    public Double getBullMarketPercent() {
        return realmGet$bullMarketPercent() == null ? 0 : realmGet$bullMarketPercent();
    }

    public Double getBullMarketPrice() {
        return realmGet$bullMarketPrice();
    }

    public RealmList<String> getCategories() {
        return realmGet$categories();
    }

    /**
     * AppPreferences.shouldUseCoinColor decides between the coin's own color and a fixed fallback.
     * If colorStr does not parse, for example when it is null or has the wrong length, the
     * fallback is returned. For example, colorStr "1a2b3c" parses as "#1a2b3c".
     */
    public int getColor() {
        try {
            if (AppPreferences.shouldUseCoinColor(this)) {
                return Color.parseColor("#" + realmGet$colorStr());
            }
            return Color.parseColor("#FF9332");
        } catch (Exception e) {
            return Color.parseColor("#FF9332");
        }
    }

    /**
     * Adds the alpha byte 0x36 (54 of 255, about 21%) in front of the six color digits. Unlike
     * getColor, there is no catch, so a colorStr that does not parse makes this call throw.
     */
    public int getColorAlpha21() {
        if (AppPreferences.shouldUseCoinColor(this)) {
            return Color.parseColor("#36" + realmGet$colorStr());
        }
        return Color.parseColor("#36FF9332");
    }

    /**
     * Alpha byte 0x4D is 77 of 255, about 30%. There is no fallback for a colorStr that does not
     * parse.
     */
    public int getColorAlpha30() {
        if (AppPreferences.shouldUseCoinColor(this)) {
            return Color.parseColor("#4D" + realmGet$colorStr());
        }
        return Color.parseColor("#4DFF9332");
    }

    /**
     * Alpha byte 0x66 is 102 of 255, 40%. There is no fallback for a colorStr that does not parse.
     */
    public int getColorAlpha40() {
        if (AppPreferences.shouldUseCoinColor(this)) {
            return Color.parseColor("#66" + realmGet$colorStr());
        }
        return Color.parseColor("#66FF9332");
    }

    public RealmList<ContractAddress> getContractAddresses() {
        return realmGet$contractAddresses();
    }

    public String getDiscordUrl() {
        return realmGet$discordUrl();
    }

    /**
     * Custom coins show their symbol in parentheses, so name "Foo" with symbol "FOO" gives "Foo
     * (FOO)". Other coins show the bare name, which may be null.
     */
    public String getDisplayName() {
        if (isCustomCoin()) {
            return realmGet$name() + " (" + realmGet$symbol() + ")";
        }
        return realmGet$name();
    }

    public String getErrorMessage() {
        return realmGet$errorMessage();
    }

    public RealmList<String> getExplorers() {
        return realmGet$explorers();
    }

    public String getFacebookUrl() {
        return realmGet$facebookUrl();
    }

    public boolean isPartly() {
        return partly;
    }

    public void setPartly(boolean partly) {
        this.partly = partly;
    }

    public ArrayList<String> getBuyNetworks() {
        return buyNetworks;
    }

    public double getCoinScore() {
        return coinScore;
    }

    public double getCoinScorePercent() {
        return coinScorePercent;
    }

    public Double getFullyDiluted() {
        return realmGet$fullyDiluted() == null ? 0 : realmGet$fullyDiluted();
    }

    /**
     * A null icon gives the string "default". A value containing "//" is treated as a complete URL
     * and returned as it is; any other value is a file name appended to a fixed asset base, so
     * "abc.png" becomes that base followed by "abc.png".
     */
    public String getIconUrl() {
        if (realmGet$iconUrl() == null) {
            return "default";
        }

        if (realmGet$iconUrl().contains("//")) {
            return realmGet$iconUrl();
        } else {
            return "https://api.assets.example/api/files/FILES_FOLDER_ID/" + realmGet$iconUrl();
        }
    }

    public String getIdentifier() {
        return realmGet$identifier();
    }

    public double getMarketCapUsd() {
        return realmGet$market_cap_usd() == null ? 0 : realmGet$market_cap_usd();
    }

    public String getMediumUrl() {
        return realmGet$mediumUrl();
    }

    public String getName() {
        return realmGet$name();
    }

    public double getOneYearHigh() {
        return realmGet$oneYearHigh() == null ? 0 : realmGet$oneYearHigh();
    }

    /**
     * Measures the distance from the one-year high in percent: a price of 80 with a high of 100
     * gives (0.8 - 1) * 100 = -20. It returns null when the high is missing or 0, which also
     * avoids dividing by zero.
     */
    public Double getOneYearHighPercent() {
        double oneYearHigh = getOneYearHigh();
        if (oneYearHigh != 0) {
            return (getPriceUsd() / oneYearHigh - 1) * 100.0;
        }

        return null;
    }

    public double getOneYearLow() {
        return realmGet$oneYearLow() == null ? 0 : realmGet$oneYearLow();
    }

    /**
     * Measures the gain above the one-year low: a price of 150 with a low of 100 gives (1.5 - 1) *
     * 100 = 50. It returns null when the low is missing or 0.
     */
    public Double getOneYearLowPercent() {
        double oneYearLow = getOneYearLow();
        if (oneYearLow != 0) {
            return (getPriceUsd() / oneYearLow - 1) * 100.0;
        }

        return null;
    }

    public double getPercentChange1H() {
        return realmGet$percent_change_1h() == null ? 0 : realmGet$percent_change_1h();
    }

    public double getPercentChange24H() {
        return realmGet$percent_change_24h() == null ? 0 : realmGet$percent_change_24h();
    }

    public double getPercentChange7D() {
        return realmGet$percent_change_7d() == null ? 0 : realmGet$percent_change_7d();
    }

    /**
     * Turns the coin's USD change into a change relative to a reference asset whose own USD change
     * is changeFrom, by dividing the two growth factors. For example, a coin up 10% against a
     * reference up 5% gives (1.10 / 1.05 - 1) * 100 ≈ 4.76. Any period other than OneDay or
     * OneHour uses the 7-day change, and a changeFrom of -100 makes the divisor 0, which gives
     * Infinity or NaN.
     */
    public double getPercentChangeCurrency(double changeFrom, PercentChangePeriod period) {
        Double p24 = 0.0;

        if (period == PercentChangePeriod.OneDay) {
            p24 = getPercentChange24H();
        } else if (period == PercentChangePeriod.OneHour) {
            p24 = getPercentChange1H();
        } else {
            p24 = getPercentChange7D();
        }
        return ((((p24 / 100) + 1) / ((changeFrom / 100) + 1)) - 1) * 100;
    }

    public double getPriceBtc() {
        return realmGet$price_btc() == null ? 0 : realmGet$price_btc();
    }

    /**
     * "USD" and "BTC" return the stored prices and ignore the rate. Any other code multiplies the
     * USD price by the rate, so "EUR" with a price of 2 and a rate of 0.9 gives 1.8.
     */
    public double getPriceConverted(String currency, double rate) {
        switch (currency) {
            case "USD":
                return getPriceUsd();
            case "BTC":
                return getPriceBtc();
            default:
                return getPriceUsd() * rate;
        }
    }

    /**
     * Only "BTC" sorts by the BTC price; every other currency sorts by the unconverted USD price.
     */
    public double getPriceForSort(String currency) {
        if (currency.equals("BTC")) {
            return getPriceBtc();
        } else {
            return getPriceUsd();
        }
    }

    public double getPriceUsd() {
        return realmGet$price_usd() == null ? 0 : realmGet$price_usd();
    }

    public int getRank() {
        return realmGet$rank() == null ? 0 : realmGet$rank();
    }

    public String getRedditUrl() {
        return realmGet$reddit_url();
    }

    public String getSymbol() {
        return realmGet$symbol();
    }

    public String getTelegramChannel() {
        return realmGet$telegramChannel();
    }

    public double getTotalSupply() {
        return realmGet$total_supply() == null ? 0 : realmGet$total_supply();
    }

    public String getTwitterUrl() {
        return realmGet$twitter_url();
    }

    public double getVolumeUsd24H() {
        return realmGet$volume_usd_24h() == null ? 0 : realmGet$volume_usd_24h();
    }

    public RealmList<Integer> getWalletTypes() {
        return realmGet$walletTypes();
    }

    public String getWebsiteUrl() {
        return realmGet$website_url();
    }

    /**
     * False only when colorStr equals the constructor default, ignoring case. A null colorStr
     * counts as having a color, because equalsIgnoreCase(null) is false.
     */
    public boolean hasColor() {
        return !"f2852d".equalsIgnoreCase(realmGet$colorStr());
    }

    /**
     * Uses the identifier alone, matching equals, so coins work as keys in hash maps and sets.
     */
    @Override
    public int hashCode() {
        if (this.realmGet$identifier() == null) {
            return 0;
        } else {
            return this.realmGet$identifier().hashCode();
        }
    }

    /**
     * Exact, case-sensitive match on the identifier, the same as isEth below; the
     * currency-relative change methods use these checks to skip self-comparison.
     */
    public boolean isBtc() {
        return "bitcoin".equals(realmGet$identifier());
    }

    /**
     * The flag fields are boxed, so each is-method treats null as false.
     */
    public boolean isCurrency() {
        return realmGet$isCurrency() != null && realmGet$isCurrency();
    }

    public boolean isCustomCoin() {
        return realmGet$isCustomCoin() != null && realmGet$isCustomCoin();
    }

    public boolean isEth() {
        return "ethereum".equals(realmGet$identifier());
    }

    public boolean isFakeCoin() {
        return realmGet$isFakeCoin() != null && realmGet$isFakeCoin();
    }

    /**
     * Declared as Boolean but never returns null, because null maps to false.
     */
    public Boolean isNtu() {
        return realmGet$ntu() != null && realmGet$ntu();
    }

    public boolean isPreview() {
        return realmGet$isPreview() != null && realmGet$isPreview();
    }

    public boolean isPromoted() {
        return isPromoted;
    }

    public void setAvailableSupply(Double available_supply) {
        realmSet$available_supply(available_supply);
    }

    public void setBitcointalkThread(String bitcointalkThread) {
        realmSet$bitcointalkThread(bitcointalkThread);
    }

    public void setCurrency(Boolean currency) {
        realmSet$isCurrency(currency);
    }

    public void setCustomCoin(Boolean customCoin) {
        realmSet$isCustomCoin(customCoin);
    }

    public void setFakeCoin(Boolean fakeCoin) {
        realmSet$isFakeCoin(fakeCoin);
    }

    public void setFullyDiluted(Double fullyDiluted) {
        realmSet$fullyDiluted(fullyDiluted);
    }

    public void setIconUrl(String iconUrl) {
        realmSet$iconUrl(iconUrl);
    }

    public void setIdentifier(String identifier) {
        realmSet$identifier(identifier);
    }

    public void setMarketCapUsd(Double market_cap_usd) {
        realmSet$market_cap_usd(market_cap_usd);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * Takes a primitive, so this setter cannot put ntu back to null.
     */
    public void setNtu(boolean newCoin) {
        realmSet$ntu(newCoin);
    }

    public void setPercentChange1h(Double percent_change_1h) {
        realmSet$percent_change_1h(percent_change_1h);
    }

    public void setPercentChange24H(Double percent_change_24h) {
        realmSet$percent_change_24h(percent_change_24h);
    }

    public void setPercentChange7D(Double percent_change_7d) {
        realmSet$percent_change_7d(percent_change_7d);
    }

    public void setPreview(Boolean preview) {
        realmSet$isPreview(preview);
    }

    public void setPriceBtc(Double price_btc) {
        realmSet$price_btc(price_btc);
    }

    public void setPriceUsd(Double price_usd) {
        realmSet$price_usd(price_usd);
    }

    /**
     * Changes only the in-memory flag, which Realm ignores.
     */
    public void setPromoted(boolean promoted) {
        isPromoted = promoted;
    }

    public void setRank(Integer rank) {
        realmSet$rank(rank);
    }

    public void setSymbol(String symbol) {
        realmSet$symbol(symbol);
    }

    public void setTelegramChannel(String telegramChannel) {
        realmSet$telegramChannel(telegramChannel);
    }

    public void setTotalSupply(Double total_supply) {
        realmSet$total_supply(total_supply);
    }

    public void setVolumeUsd24H(Double volume_usd_24h) {
        realmSet$volume_usd_24h(volume_usd_24h);
    }

    public void setWebsiteUrl(String websiteUrl) {
        realmSet$website_url(websiteUrl);
    }

    /**
     * Lists only id, name and symbol, which keeps log lines short.
     */
    @Override
    public String toString() {
        return "Coin{" + "identifier='" + realmGet$identifier() + '\'' + ", name='" + realmGet$name() + '\'' + ", symbol='" + realmGet$symbol() + '\'' +
            '}';
    }

    /**
     * Reads a positional array: 0 identifier, 1 rank, 2 USD price, 3 BTC price, 4 volume, 5 market
     * cap, 6 to 8 the 1h, 24h and 7d changes. A missing or non-numeric entry throws, and fields
     * already set from earlier indexes keep their new values.
     */
    public void updateValuesFromJson(JSONArray data) throws JSONException {
        realmSet$identifier(data.getString(0));
        realmSet$rank(data.getInt(1));
        realmSet$price_usd(data.getDouble(2));
        realmSet$price_btc(data.getDouble(3));
        realmSet$volume_usd_24h(data.getDouble(4));
        realmSet$market_cap_usd(data.getDouble(5));
        realmSet$percent_change_1h(data.getDouble(6));
        realmSet$percent_change_24h(data.getDouble(7));
        realmSet$percent_change_7d(data.getDouble(8));
    }

    /**
     * Copies nearly every field from the other coin but keeps this coin's identifier, walletTypes,
     * isPromoted, partly and buyNetworks. The lists are assigned by reference, so afterwards both
     * coins hold the same list objects. A null coin leaves this one unchanged.
     */
    public void updateValuesFromJson(Coin coin) {
        if (coin == null) {
            return;
        }

        realmSet$name(coin.realmGet$name());
        realmSet$iconUrl(coin.realmGet$iconUrl());
        realmSet$symbol(coin.realmGet$symbol());
        realmSet$price_usd(coin.realmGet$price_usd());
        realmSet$price_btc(coin.realmGet$price_btc());
        realmSet$percent_change_1h(coin.realmGet$percent_change_1h());
        realmSet$percent_change_24h(coin.realmGet$percent_change_24h());
        realmSet$percent_change_7d(coin.realmGet$percent_change_7d());
        realmSet$rank(coin.realmGet$rank());
        realmSet$volume_usd_24h(coin.realmGet$volume_usd_24h());
        realmSet$market_cap_usd(coin.realmGet$market_cap_usd());
        realmSet$available_supply(coin.realmGet$available_supply());
        realmSet$total_supply(coin.realmGet$total_supply());
        realmSet$website_url(coin.realmGet$website_url());
        realmSet$reddit_url(coin.realmGet$reddit_url());
        realmSet$twitter_url(coin.realmGet$twitter_url());
        realmSet$facebookUrl(coin.realmGet$facebookUrl());
        realmSet$mediumUrl(coin.realmGet$mediumUrl());
        realmSet$discordUrl(coin.realmGet$discordUrl());
        realmSet$telegramChannel(coin.realmGet$telegramChannel());
        realmSet$bitcointalkThread(coin.realmGet$bitcointalkThread());
        realmSet$colorStr(coin.realmGet$colorStr());
        realmSet$isFakeCoin(coin.realmGet$isFakeCoin());
        realmSet$isPreview(coin.realmGet$isPreview());
        realmSet$isCurrency(coin.realmGet$isCurrency());
        realmSet$isCustomCoin(coin.realmGet$isCustomCoin());
        realmSet$ntu(coin.realmGet$ntu());
        realmSet$errorMessage(coin.realmGet$errorMessage());
        realmSet$explorers(coin.realmGet$explorers());
        realmSet$categories(coin.realmGet$categories());
        realmSet$contractAddresses(coin.realmGet$contractAddresses());
        realmSet$fullyDiluted(coin.realmGet$fullyDiluted());
        realmSet$oneYearHigh(coin.realmGet$oneYearHigh());
        realmSet$oneYearLow(coin.realmGet$oneYearLow());
        realmSet$bullMarketPrice(coin.realmGet$bullMarketPrice());
        realmSet$bullMarketPercent(coin.realmGet$bullMarketPercent());
        coinScore = coin.coinScore;
        coinScorePercent = coin.coinScorePercent;
    }

    /**
     * Quoting in BTC or ETH, unless the coin is that asset, compares the coin's 1h change with the
     * asset's 1h change from CurrencyHelper through getPercentChangeCurrency. Any other currency,
     * including "USD", returns the plain USD change. For example, bitcoin viewed in "BTC" gets its
     * plain 1h change.
     */
    public double getPercentChange1H(String currency) {
        if (currency.equals("BTC") && !isBtc()) {
            CurrencyModel currencyModel = CurrencyHelper.INSTANCE.getCurrency(currency);
            return getPercentChangeCurrency(currencyModel.percentChange1h, PercentChangePeriod.OneHour);
        }

        if (currency.equals("ETH") && !isEth()) {
            CurrencyModel currencyModel = CurrencyHelper.INSTANCE.getCurrency(currency);
            return getPercentChangeCurrency(currencyModel.percentChange1h, PercentChangePeriod.OneHour);
        }

        return getPercentChange1H();
    }

    /**
     * Collects the reference model in a variable first, so when CurrencyHelper gives no model this
     * 24h version falls back to the plain USD change. The 1h and 7d versions use the model
     * directly instead.
     */
    public double getPercentChange24H(String currency) {
        CurrencyModel currencyModel = null;
        if (currency.equals("BTC") && !isBtc()) {
            currencyModel = CurrencyHelper.INSTANCE.getCurrency(currency);
        }
        if (currency.equals("ETH") && !isEth()) {
            currencyModel = CurrencyHelper.INSTANCE.getCurrency(currency);
        }

        if (currencyModel != null) {
            return getPercentChangeCurrency(currencyModel.percentChange24h, PercentChangePeriod.OneDay);
        }

        return getPercentChange24H();
    }

    /**
     * Same scheme as the 1h version but with the 7-day figures and PercentChangePeriod.OneWeek.
     */
    public double getPercentChange7D(String currency) {
        if (currency.equals("BTC") && !isBtc()) {
            CurrencyModel currencyModel = CurrencyHelper.INSTANCE.getCurrency(currency);
            return getPercentChangeCurrency(currencyModel.percentChange7d, PercentChangePeriod.OneWeek);
        }

        if (currency.equals("ETH") && !isEth()) {
            CurrencyModel currencyModel = CurrencyHelper.INSTANCE.getCurrency(currency);
            return getPercentChangeCurrency(currencyModel.percentChange7d, PercentChangePeriod.OneWeek);
        }

        return getPercentChange7D();
    }

    /**
     * A coin that stands for a currency takes its icon from the currency model found by its name
     * in UserSettings. Any other coin uses getIconUrl, which already maps a null icon to
     * "default".
     */
    private void loadIconCircleInto(ImageView imageView) {
        String url;

        if (isCurrency()) {
            String currencyName = realmGet$name();
            url = UserSettings.get().getCurrencyModel(currencyName).icon;
        } else {
            url = getIconUrl();
        }
        ImageLoader.loadOptional(url, null, imageView, null, null);
    }

    /**
     * Chooses the URL the same way as loadIconCircleInto but loads through ImageLoader.load2 with
     * the view's context.
     */
    private void loadIconInto(ImageView imageView) {
        String url;
        if (isCurrency()) {
            String currencyName = realmGet$name();
            url = UserSettings.get().getCurrencyModel(currencyName).icon;
        } else {
            url = getIconUrl();
        }

        ImageLoader.load2(imageView.getContext(), url, null, imageView, null, null);
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the format that fromParcel reads, so any field added or moved must
     * change both methods in the same place. Boxed values go through writeSerializable so nulls
     * survive, while coinScore, coinScorePercent, isPromoted and partly are written as primitives.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(realmGet$identifier());
        dest.writeString(realmGet$name());
        dest.writeString(realmGet$iconUrl());
        dest.writeString(realmGet$symbol());
        dest.writeSerializable(realmGet$price_usd());
        dest.writeSerializable(realmGet$price_btc());
        dest.writeSerializable(realmGet$percent_change_1h());
        dest.writeSerializable(realmGet$percent_change_24h());
        dest.writeSerializable(realmGet$percent_change_7d());
        dest.writeSerializable(realmGet$rank());
        dest.writeSerializable(realmGet$volume_usd_24h());
        dest.writeSerializable(realmGet$market_cap_usd());
        dest.writeSerializable(realmGet$available_supply());
        dest.writeSerializable(realmGet$total_supply());
        dest.writeString(realmGet$website_url());
        dest.writeString(realmGet$reddit_url());
        dest.writeString(realmGet$twitter_url());
        dest.writeString(realmGet$facebookUrl());
        dest.writeString(realmGet$mediumUrl());
        dest.writeString(realmGet$discordUrl());
        dest.writeString(realmGet$telegramChannel());
        dest.writeString(realmGet$bitcointalkThread());
        dest.writeString(realmGet$colorStr());
        dest.writeSerializable(realmGet$isFakeCoin());
        dest.writeSerializable(realmGet$isPreview());
        dest.writeSerializable(realmGet$isCurrency());
        dest.writeSerializable(realmGet$isCustomCoin());
        dest.writeSerializable(realmGet$ntu());
        dest.writeString(realmGet$errorMessage());
        dest.writeStringList(realmGet$explorers());
        dest.writeStringList(realmGet$categories());
        dest.writeByte((byte) (isPromoted ? 1 : 0));
        dest.writeTypedList(realmGet$contractAddresses());
        // The wallet types go as a size plus ints, which createIntList reads back into a new
        // RealmList.
        writeIntList(dest, realmGet$walletTypes());
        dest.writeSerializable(realmGet$fullyDiluted());
        dest.writeSerializable(realmGet$oneYearHigh());
        dest.writeSerializable(realmGet$oneYearLow());
        dest.writeSerializable(realmGet$bullMarketPrice());
        dest.writeSerializable(realmGet$bullMarketPercent());
        dest.writeDouble(coinScore);
        dest.writeDouble(coinScorePercent);
        dest.writeByte((byte) (partly ? 1 : 0));
        // A null buyNetworks is written as a null list, and createStringArrayList turns it back
        // into null.
        dest.writeStringList(buyNetworks);
    }

    /**
     * These accessor bodies read and write the Java fields directly; the methods above call them
     * instead of touching the fields.
     */
    @Override
    public Double realmGet$available_supply() {
        return available_supply;
    }

    @Override
    public String realmGet$bitcointalkThread() {
        return bitcointalkThread;
    }

    @Override
    public Double realmGet$bullMarketPercent() {
        return bullMarketPercent;
    }

    @Override
    public Double realmGet$bullMarketPrice() {
        return bullMarketPrice;
    }

    /**
     * Returns the raw RealmList type required by the proxy interface; getCategories exposes the
     * same list typed as strings.
     */
    @Override
    public RealmList realmGet$categories() {
        return categories;
    }

    @Override
    public String realmGet$colorStr() {
        return colorStr;
    }

    @Override
    public RealmList realmGet$contractAddresses() {
        return contractAddresses;
    }

    @Override
    public String realmGet$discordUrl() {
        return discordUrl;
    }

    @Override
    public String realmGet$errorMessage() {
        return errorMessage;
    }

    @Override
    public RealmList realmGet$explorers() {
        return explorers;
    }

    @Override
    public String realmGet$facebookUrl() {
        return facebookUrl;
    }

    @Override
    public Double realmGet$fullyDiluted() {
        return fullyDiluted;
    }

    @Override
    public String realmGet$iconUrl() {
        return iconUrl;
    }

    @Override
    public String realmGet$identifier() {
        return identifier;
    }

    @Override
    public Boolean realmGet$isCurrency() {
        return isCurrency;
    }

    @Override
    public Boolean realmGet$isCustomCoin() {
        return isCustomCoin;
    }

    @Override
    public Boolean realmGet$isFakeCoin() {
        return isFakeCoin;
    }

    @Override
    public Boolean realmGet$isPreview() {
        return isPreview;
    }

    @Override
    public Double realmGet$market_cap_usd() {
        return market_cap_usd;
    }

    @Override
    public String realmGet$mediumUrl() {
        return mediumUrl;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public Boolean realmGet$ntu() {
        return ntu;
    }

    @Override
    public Double realmGet$oneYearHigh() {
        return oneYearHigh;
    }

    @Override
    public Double realmGet$oneYearLow() {
        return oneYearLow;
    }

    @Override
    public Double realmGet$percent_change_1h() {
        return percent_change_1h;
    }

    @Override
    public Double realmGet$percent_change_24h() {
        return percent_change_24h;
    }

    @Override
    public Double realmGet$percent_change_7d() {
        return percent_change_7d;
    }

    @Override
    public Double realmGet$price_btc() {
        return price_btc;
    }

    @Override
    public Double realmGet$price_usd() {
        return price_usd;
    }

    @Override
    public Integer realmGet$rank() {
        return rank;
    }

    @Override
    public String realmGet$reddit_url() {
        return reddit_url;
    }

    @Override
    public String realmGet$symbol() {
        return symbol;
    }

    @Override
    public String realmGet$telegramChannel() {
        return telegramChannel;
    }

    @Override
    public Double realmGet$total_supply() {
        return total_supply;
    }

    @Override
    public String realmGet$twitter_url() {
        return twitter_url;
    }

    @Override
    public Double realmGet$volume_usd_24h() {
        return volume_usd_24h;
    }

    @Override
    public RealmList realmGet$walletTypes() {
        return walletTypes;
    }

    @Override
    public String realmGet$website_url() {
        return website_url;
    }

    /**
     * The setters only assign the field and do no validation, so null, NaN or negative values are
     * stored as given.
     */
    @Override
    public void realmSet$available_supply(Double value) {
        available_supply = value;
    }

    @Override
    public void realmSet$bitcointalkThread(String value) {
        bitcointalkThread = value;
    }

    @Override
    public void realmSet$bullMarketPercent(Double value) {
        bullMarketPercent = value;
    }

    @Override
    public void realmSet$bullMarketPrice(Double value) {
        bullMarketPrice = value;
    }

    @Override
    public void realmSet$categories(RealmList value) {
        categories = value;
    }

    @Override
    public void realmSet$colorStr(String value) {
        colorStr = value;
    }

    @Override
    public void realmSet$contractAddresses(RealmList value) {
        contractAddresses = value;
    }

    @Override
    public void realmSet$discordUrl(String value) {
        discordUrl = value;
    }

    @Override
    public void realmSet$errorMessage(String value) {
        errorMessage = value;
    }

    @Override
    public void realmSet$explorers(RealmList value) {
        explorers = value;
    }

    @Override
    public void realmSet$facebookUrl(String value) {
        facebookUrl = value;
    }

    @Override
    public void realmSet$fullyDiluted(Double value) {
        fullyDiluted = value;
    }

    @Override
    public void realmSet$iconUrl(String value) {
        iconUrl = value;
    }

    /**
     * Replacing the identifier changes equals and hashCode, so a coin already placed in a hash set
     * or map should not be given a new id.
     */
    @Override
    public void realmSet$identifier(String value) {
        identifier = value;
    }

    @Override
    public void realmSet$isCurrency(Boolean value) {
        isCurrency = value;
    }

    @Override
    public void realmSet$isCustomCoin(Boolean value) {
        isCustomCoin = value;
    }

    @Override
    public void realmSet$isFakeCoin(Boolean value) {
        isFakeCoin = value;
    }

    @Override
    public void realmSet$isPreview(Boolean value) {
        isPreview = value;
    }

    @Override
    public void realmSet$market_cap_usd(Double value) {
        market_cap_usd = value;
    }

    @Override
    public void realmSet$mediumUrl(String value) {
        mediumUrl = value;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public void realmSet$ntu(Boolean value) {
        ntu = value;
    }

    @Override
    public void realmSet$oneYearHigh(Double value) {
        oneYearHigh = value;
    }

    @Override
    public void realmSet$oneYearLow(Double value) {
        oneYearLow = value;
    }

    @Override
    public void realmSet$percent_change_1h(Double value) {
        percent_change_1h = value;
    }

    @Override
    public void realmSet$percent_change_24h(Double value) {
        percent_change_24h = value;
    }

    @Override
    public void realmSet$percent_change_7d(Double value) {
        percent_change_7d = value;
    }

    @Override
    public void realmSet$price_btc(Double value) {
        price_btc = value;
    }

    @Override
    public void realmSet$price_usd(Double value) {
        price_usd = value;
    }

    @Override
    public void realmSet$rank(Integer value) {
        rank = value;
    }

    @Override
    public void realmSet$reddit_url(String value) {
        reddit_url = value;
    }

    @Override
    public void realmSet$symbol(String value) {
        symbol = value;
    }

    @Override
    public void realmSet$telegramChannel(String value) {
        telegramChannel = value;
    }

    @Override
    public void realmSet$total_supply(Double value) {
        total_supply = value;
    }

    @Override
    public void realmSet$twitter_url(String value) {
        twitter_url = value;
    }

    @Override
    public void realmSet$volume_usd_24h(Double value) {
        volume_usd_24h = value;
    }

    /**
     * Replaces the whole list object. The constructor and fromParcel are the only callers in this
     * class.
     */
    @Override
    public void realmSet$walletTypes(RealmList value) {
        walletTypes = value;
    }

    @Override
    public void realmSet$website_url(String value) {
        website_url = value;
    }
}
