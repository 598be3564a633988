/*
 * Holds an exchange listing as plain fields, which can be built from one of two JSON shapes and
 * passed between Android components as a Parcel. fromJson reads the full listing and returns null
 * on any JSON type error. fromReportJson reads a short report entry of id, rank, exchange name and
 * volume, and keeps whatever it parsed before an error. writeToParcel and the Parcel constructor
 * must keep the same order for all sixteen fields. getImageUrl turns the stored image value into
 * something loadable, and falls back to a fixed string when no value was given.
 */
package com.fenmetix.crypto.models;

import android.os.Parcel;
import android.os.Parcelable;

import app.analytics.ExtensionsKt;

import org.json.JSONException;
import org.json.JSONObject;

public class Exchange implements Parcelable{

    public static final Parcelable.Creator<Exchange> CREATOR =
            new Parcelable.Creator<Exchange>() {

                @Override
                public Exchange createFromParcel(Parcel in) {
                    return new Exchange(in);
                }

                @Override
                public Exchange[] newArray(int size) {
                    return new Exchange[size];
                }
            };
    private String id;
    private String name;
    private String imageUrl;
    private int rank;
    private double volume24h;
    private double volume7d;
    private double change24h;
    private String country;
    private String url;
    private String yearEstablished;
    private int tickersCount;
    private double volume1m;
    private boolean isFakeVolume;
    private String twitterUrl;

    private String errorMessage;
    private String connectionId;

    public Exchange() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. isFakeVolume comes back
     * from a single byte, where any non-zero value means true.
     */
    public Exchange(Parcel in) {
        id = in.readString();
        rank = in.readInt();
        name = in.readString();
        volume24h = in.readDouble();
        volume7d = in.readDouble();
        volume1m = in.readDouble();
        imageUrl = in.readString();
        tickersCount = in.readInt();
        yearEstablished = in.readString();
        country = in.readString();
        change24h = in.readDouble();
        url = in.readString();
        isFakeVolume = in.readByte() != 0;
        twitterUrl = in.readString();
        errorMessage = in.readString();
        connectionId = in.readString();
    }

    /**
     * Each key is optional, and a missing key leaves its field at the Java default (null, 0, 0.0
     * or false). A key whose value has the wrong type, such as "rank": "abc", makes the getter
     * throw JSONException. The catch prints the exception and the method returns null, which
     * discards the fields already set.
     */
    public static Exchange fromJson(JSONObject json) {
        Exchange exchange = new Exchange();
        try {
            if (json.has("id")) {
                exchange.id = json.getString("id");
            }
            if (json.has("rank")) {
                exchange.rank = json.getInt("rank");
            }
            if (json.has("name")) {
                exchange.name = json.getString("name");
            }
            // The JSON key here is "image". The raw value is stored as it is and is only resolved
            // later, in getImageUrl.
            if (json.has("image")) {
                exchange.imageUrl = json.getString("image");
            }
            if (json.has("country")) {
                exchange.country = json.getString("country");
            }
            if (json.has("yearEstablished")) {
                exchange.yearEstablished = json.getString("yearEstablished");
            }
            if (json.has("tickersCount")) {
                exchange.tickersCount = json.getInt("tickersCount");
            }
            if (json.has("volume24h")) {
                exchange.volume24h = json.getDouble("volume24h");
            }
            if (json.has("volume7d")) {
                exchange.volume7d = json.getDouble("volume7d");
            }
            if (json.has("url")) {
                exchange.url = json.getString("url");
            }
            if (json.has("change24h")) {
                exchange.change24h = json.getDouble("change24h");
            }
            if (json.has("volume1m")) {
                exchange.volume1m = json.getDouble("volume1m");
            }
            if (json.has("isFakeVolume")) {
                exchange.isFakeVolume = json.getBoolean("isFakeVolume");
            }
            if (json.has("twitterUrl")) {
                exchange.twitterUrl = json.getString("twitterUrl");
            }
            if (json.has("errorMessage")) {
                exchange.errorMessage = json.getString("errorMessage");
            }
            if (json.has("connectionId")) {
                exchange.connectionId = json.getString("connectionId");
            }
            return exchange;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the report keys "exchange" to name and "volume" to volume24h, and leaves every other
     * field at its default. Unlike fromJson, this method never returns null. For
     * {"id":"a","rank":"x","volume":5} the rank lookup throws, so the result has id "a" while
     * rank, name and volume24h stay unset.
     */
    public static Exchange fromReportJson(JSONObject json) {
        Exchange exchange = new Exchange();
        try {
            if (json.has("id")) {
                exchange.id = json.getString("id");
            }
            if (json.has("rank")) {
                exchange.rank = json.getInt("rank");
            }
            if (json.has("exchange")) {
                exchange.name = json.getString("exchange");
            }
            if (json.has("volume")) {
                exchange.volume24h = json.getDouble("volume");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return exchange;
    }

    public double getChange24h() {
        return change24h;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getCountry() {
        return country;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getId() {
        return id;
    }

    /**
     * A null value yields the literal "default". A value containing "//", such as a full or
     * protocol-relative URL, is returned unchanged, and so is a value that ExtensionsKt.isBase64
     * accepts. Anything else, such as "logo.png", is appended to the fixed prefix below.
     */
    public String getImageUrl() {
        if (imageUrl == null) {
            return "default";
        } else if (imageUrl.contains("//")) {
            return imageUrl;
        } else if (ExtensionsKt.isBase64(imageUrl)) {
            return imageUrl;
        } else {
            // A bare file name is served from the file endpoint
            return "https://api.app.example/api/files/YOUR_FILES_KEY/" + imageUrl;
        }
    }

    public String getName() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public int getTickersCount() {
        return tickersCount;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getUrl() {
        return url;
    }

    public double getVolume1m() {
        return volume1m;
    }

    public double getVolume24h() {
        return volume24h;
    }

    public double getVolume7d() {
        return volume7d;
    }

    public String getYearEstablished() {
        return yearEstablished;
    }

    public boolean isFakeVolume() {
        return isFakeVolume;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVolume24h(double volume24h) {
        this.volume24h = volume24h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is a contract with the Parcel constructor: a field added to one method must
     * be added at the same position in the other. The boolean is written as the byte 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(rank);
        dest.writeString(name);
        dest.writeDouble(volume24h);
        dest.writeDouble(volume7d);
        dest.writeDouble(volume1m);
        dest.writeString(imageUrl);
        dest.writeInt(tickersCount);
        dest.writeString(yearEstablished);
        dest.writeString(country);
        dest.writeDouble(change24h);
        dest.writeString(url);
        dest.writeByte((byte) (isFakeVolume ? 1 : 0));
        dest.writeString(twitterUrl);
        dest.writeString(errorMessage);
        dest.writeString(connectionId);
    }
}
