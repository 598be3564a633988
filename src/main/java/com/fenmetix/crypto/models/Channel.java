/*
 * Holds one news feed entry, filled from a JSON object by parseJson and then changed locally as
 * the user toggles reactions. parseJson copies each present key into fields and, once a link is
 * known, runs identifyLink and identifyYoutubeId to flag YouTube URLs and pull out the video id.
 * updateReactions and getReaction share the reactions set with the bullish and bearish counters,
 * and keep those two reactions mutually exclusive. Entries pass between Android components as a
 * Parcelable whose read order mirrors writeToParcel, and they sort featured-first, newest-first
 * through compareTo; equality and hashing use only id.
 */
package com.fenmetix.crypto.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements Parcelable, Comparable<Channel>, IType {

    private String id;
    private String mName;
    private String mTitle;
    private String mImageUrl;
    private String mUrl;
    private int viewType;
    private boolean isFeatured = false;
    private long postTime;
    private boolean isFavorite;
    private int bullishValue;
    private int bearishValue;
    private long feedDate;
    private String shareURL;
    private int newsType;
    private boolean youtubeLink;
    private String youtubeVideoId;
    /**
     * Reaction ids the current user has applied; the TreeSet keeps them unique and in ascending
     * order, and parseJson replaces its contents wholesale.
     */
    private Set<Integer> reactions = new TreeSet<>();
    private Coin pinnedForCoin;
    private String description;

    /**
     * Parses obj into a fresh entry and then tags it with the given view type, which parseJson
     * itself never sets.
     */
    public static Channel getParsedDateWithType(int type, JSONObject obj) {
        Channel news = new Channel();
        news.parseJson(obj);
        news.viewType = type;
        return news;
    }

    /**
     * Marks the entry as a YouTube link when the URL contains either the long or the short YouTube
     * host; other URLs leave youtubeLink and the video id untouched.
     */
    private void identifyLink() {
        if (mUrl.contains("youtube.com")) {
            youtubeLink = true;
            identifyYoutubeId();
        } else if (mUrl.contains("youtu.be")) {
            youtubeLink = true;
            identifyYoutubeId();
        }
    }

    private void identifyYoutubeId() {
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|watch\\?v%3D|%2Fvideos%2F|embed%2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(mUrl);
        // Only the first match is used; with no match youtubeVideoId keeps its previous value.
        if (matcher.find()) {
            youtubeVideoId = matcher.group();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Channel.class != o.getClass()) return false;
        Channel news = (Channel) o;
        // Identity is the server id alone, so two entries with the same id are equal even when
        // their other fields differ; hashCode follows the same rule.
        return id.equals(news.id);
    }

    public int getBearishValue() {
        return bearishValue;
    }

    public int getBullishValue() {
        return bullishValue;
    }

    public String getDescription() {
        return description;
    }

    public long getFeedDate() {
        return feedDate;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getName() {
        return mName;
    }

    public Coin getPinnedForCoin() {
        return pinnedForCoin;
    }

    public long getPostTime() {
        return postTime;
    }

    public int getReaction(int reactionCode) {
        // Returns the value a toggle would apply: 1 when the reaction is not yet set and would be
        // added, 0 when it is already set and would be removed.
        return !reactions.contains(reactionCode) ? 1 : 0;
    }

    public String getShareURL() {
        return shareURL;
    }

    public String getTimeNameString(Context context) {
        // Joins the relative post age, the localized ago label and, only when a source name
        // exists, that name after eight spaces of padding.
        return Utils.getNewsSourcesDate(context, postTime) + " " + context.getString(R.string.label_ago) + (mName == null ? "" : ("        " + mName));
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int getNewsType() {
        return newsType;
    }

    @Override
    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getYoutubeVideoId() {
        return youtubeVideoId;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public boolean isYoutubeLink() {
        return youtubeLink;
    }

    /**
     * Each field is assigned only when its key is present, so fields missing from obj keep their
     * earlier values; a JSONException stops the remaining keys but is caught and printed.
     */
    public void parseJson(JSONObject obj) {

        try {

            if (obj.has("id")) {
                id = obj.getString("id");
            }

            if (obj.has("title")) {
                setTitle(obj.getString("title"));
            }

            if (obj.has("link")) {
                setUrl(obj.getString("link"));
            }

            if (obj.has("imgURL")) {
                setImageUrl(obj.getString("imgURL"));
            }

            if (obj.has("source")) {
                setName(obj.getString("source"));
            }

            // feedDate feeds postTime, and isFeatured is read only inside this branch, so an
            // object without feedDate never changes the featured flag.
            if (obj.has("feedDate")) {
                setPostTime(obj.getLong("feedDate"));

                if (obj.has("isFeatured")) {
                    setFeatured(obj.getBoolean("isFeatured"));
                }
            }

            // link is parsed above, so the fallback to mUrl sees this object's link when it has
            // one.
            if (obj.has("shareURL")) {
                shareURL = obj.getString("shareURL");
            } else {
                shareURL = mUrl;
            }

            if (obj.has("feedDate")) {
                feedDate = obj.getLong("feedDate");
            }

            if (obj.has("reactionsCount")) {
                JSONObject jsonReactions = obj.getJSONObject("reactionsCount");
                // Counter keys are the string forms of the bullish and bearish reaction ids; a
                // missing key counts as zero.
                bullishValue = jsonReactions.has("2") ? jsonReactions.getInt("2") : 0;
                bearishValue = jsonReactions.has("3") ? jsonReactions.getInt("3") : 0;
            }

            if (obj.has("reactions")) {
                JSONArray jsonArrayReactions = obj.getJSONArray("reactions");
                reactions.clear();
                for (int i = 0; i < jsonArrayReactions.length(); i++) {
                    // Non-integer entries are skipped, and the favourite id also sets isFavorite.
                    if (jsonArrayReactions.get(i) instanceof Integer) {
                        int reaction = jsonArrayReactions.getInt(i);
                        if (reaction == Reactions.favourite.reactionId) {
                            isFavorite = true;
                        }
                        reactions.add(reaction);
                    }
                }
            }

            if (obj.has("pinnedForCoin")) {
                setPinnedForCoin(Coin.fromJson(obj.getJSONObject("pinnedForCoin")));
            }

            if (obj.has("description")) {
                setDescription(obj.getString("description"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try, so a parse that stopped early still classifies whatever URL was
        // reached; a null or empty URL skips it, since contains needs a non-null string.
        if (!TextUtils.isEmpty(mUrl)) {
            identifyLink();
        }
    }

    public void setBearishValue(int bearishValue) {
        this.bearishValue = bearishValue;
    }

    public void setBullishValue(int bullishValue) {
        this.bullishValue = bullishValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFeatured(boolean featured) {
        isFeatured = featured;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPinnedForCoin(Coin pinnedForCoin) {
        this.pinnedForCoin = pinnedForCoin;
    }

    /**
     * Boxed overload; parseJson passes the primitive long from getLong, which selects the
     * primitive setPostTime instead.
     */
    public void setPostTime(Long postTime) {
        this.postTime = postTime;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setYoutubeLink(boolean youtubeLink) {
        this.youtubeLink = youtubeLink;
    }

    public void setYoutubeVideoId(String youtubeVideoId) {
        this.youtubeVideoId = youtubeVideoId;
    }

    /**
     * Toggles one reaction and keeps the counters in step, with getReaction choosing the
     * direction. With reactions {3}, bullish 5 and bearish 7, calling with 2 adds 2, raises
     * bullish to 6, removes 3 and lowers bearish to 6; calling with 2 again removes it and lowers
     * bullish to 5. Codes outside 1 to 3, such as report, only toggle the set.
     */
    public void updateReactions(int reactionCode) {
        int reaction = getReaction(reactionCode);
        if (reaction > 0) {
            reactions.add(reactionCode);
        } else {
            reactions.remove(reactionCode);
        }
        switch (reactionCode) {
            case 1:
                // favourite has no counter; the flag follows whether the reaction was just added.
                setFavorite(reaction == 1);
                break;
            case 2:
                if (reaction == 1) {
                    bullishValue++;
                    if (reactions.contains(3)) {
                        reactions.remove(3);
                        bearishValue--;
                    }
                } else {
                    bullishValue--;
                }
                break;
            case 3:
                if (reaction == 1) {
                    bearishValue++;
                    if (reactions.contains(2)) {
                        reactions.remove(2);
                        bullishValue--;
                    }
                } else {
                    bearishValue--;
                }
                break;
        }
    }

    /**
     * These ids match the integers in the JSON reactions array, the reactionsCount keys and the
     * case labels in updateReactions.
     */
    public enum Reactions {
        favourite(1),
        bullish(2),
        bearish(3),
        report(4);

        public int reactionId;

        Reactions(int reaction) {
            reactionId = reaction;
        }
    }


    // Parcelable

    private Channel(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, so a change on one side
        // must be mirrored on the other; fields not written there, such as viewType, newsType,
        // pinnedForCoin and the YouTube fields, come back at their defaults.
        id = in.readString();
        mName = in.readString();
        mTitle = in.readString();
        mImageUrl = in.readString();
        mUrl = in.readString();
        isFeatured = in.readByte() != 0;
        postTime = in.readLong();
        isFavorite = in.readByte() != 0;
        bullishValue = in.readInt();
        bearishValue = in.readInt();
        feedDate = in.readLong();
        // The list is read into a temporary ArrayList and then copied into the TreeSet, which
        // restores uniqueness and order.
        List<Integer> newReactions = new ArrayList<>();
        in.readList(newReactions, newReactions.getClass().getClassLoader());
        reactions.addAll(newReactions);
        shareURL = in.readString();
        description = in.readString();
    }

    public Channel() {

    }

    public static final Creator<Channel> CREATOR = new Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel in) {
            return new Channel(in);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(mName);
        dest.writeString(mTitle);
        dest.writeString(mImageUrl);
        dest.writeString(mUrl);
        dest.writeByte((byte) (isFeatured ? 1 : 0));
        dest.writeLong(postTime);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeInt(bullishValue);
        dest.writeInt(bearishValue);
        dest.writeLong(feedDate);
        // Parcel.writeList takes a List, so the set is copied into an ArrayList in ascending
        // order.
        dest.writeList(new ArrayList<>(reactions));
        dest.writeString(shareURL);
        dest.writeString(description);
    }

    @Override
    public int compareTo(Channel o) {
        // Featured items sort first, newest first by postTime. Within each group the order is by
        // postTime as well.
        if (isFeatured() != o.isFeatured()) return isFeatured() ? -1 : 1;
        // The arguments are swapped to give descending time: this at 100 and o at 200 gives a
        // positive result, which places the newer o first.
        return Long.compare(o.getPostTime(), getPostTime());
    }

    /**
     * Primitive overload, the one parseJson calls.
     */
    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

}
