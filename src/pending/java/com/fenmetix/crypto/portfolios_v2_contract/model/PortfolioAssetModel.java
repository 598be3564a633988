/*
 * Holds one portfolio holding for display and passing between Android components: its identity,
 * coin data, per-key price and profit maps, amount and transaction list, plus mutable view state
 * such as formatted texts, totals and flags. The constructor stores its arguments as given, and
 * the short constructor fills every view field with a default. writeToParcel and
 * ParcelCreator.createFromParcel must stay in the same field order, because the parcel has no
 * field names, only a stream of values read back by position. equals and hashCode cover every
 * field, mutable ones included, so changing view state changes both results.
 */
package com.fenmetix.crypto.portfolios_v2_contract.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenmetix.crypto.base.model.TransactionModel;
import com.walletconnect.AssetType;
import com.walletconnect.Intrinsics;
import com.walletconnect.ListHashing;
import com.walletconnect.MapHashing;
import com.walletconnect.ParcelListReader;
import com.walletconnect.ParcelListWriter;
import com.walletconnect.StringBuilders;
import com.walletconnect.StringHashing;
import com.walletconnect.ToStringHelper;
import com.walletconnect.ViewTypeItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An immutable core of seven final fields plus public, non-final view fields that other code sets
 * directly. getViewType lets a list adapter choose a layout from assetType.
 */
public final class PortfolioAssetModel implements Parcelable, ViewTypeItem {
    /**
     * Rebuilds instances from a Parcel. It reads exactly what writeToParcel wrote, in the same
     * order.
     */
    public static final Parcelable.Creator<PortfolioAssetModel> CREATOR = new ParcelCreator();
    public final String id;
    public CoinModel coinModel;
    /**
     * Flat map from a string key to a price. It is parcelled as a size followed by key/value pairs
     * in the map's iteration order.
     */
    public final Map<String, Double> price;
    /**
     * Two-level map from outer key to inner key to percent. Both levels are parcelled with their
     * own size prefix, the same way profit is.
     */
    public final Map<String, Map<String, Double>> profitPercent;
    public final Map<String, Map<String, Double>> profit;
    /**
     * Compared with Double.compare in equals, so NaN equals NaN and 0.0 differs from -0.0, which
     * matches the doubleToLongBits hashing.
     */
    public final double count;
    public final List<TransactionModel> transactions;

    /**
     * The fields from here on are non-final display state. Because equals and hashCode read them,
     * an instance held in a hash set or map must not have them changed while it is stored there.
     */
    public int position;
    public AssetType assetType;
    public int progress;
    public boolean percentView;
    public String countInfoText;
    public double profitPercentValue;
    public String profitText;
    public String profitPercentText;
    /**
     * The nullable Doubles here and below are parcelled behind a presence flag. The flag is 0 for
     * null, or 1 followed by the value.
     */
    public Double profitTotalValue;
    public Double totalValueOnPercent;
    public Double totalPrice;
    public String totalPriceFormatted;
    public String formattedPrice;
    public Double priceValue;
    public boolean isBalancesFlipped;
    /**
     * A theme attribute resource id rather than a colour value. It defaults to colorGreen and is
     * parcelled as a plain int.
     */
    public int profitFlippedTint;

    /**
     * Builds a model from data values alone and leaves all view state at neutral defaults: zero
     * ints, false flags, empty texts, null totals and a green tint.
     */
    public PortfolioAssetModel(String id, CoinModel coinModel,
                               Map<String, Double> price,
                               Map<String, ? extends Map<String, Double>> profitPercent,
                               Map<String, ? extends Map<String, Double>> profit,
                               double count,
                               List<TransactionModel> transactions) {
        // assetType defaults to REGULAR. Through getViewType, that makes a freshly built model use
        // the regular row layout.
        this(id, coinModel, price, profitPercent, profit, count, transactions,
                /*position*/0,
                /*assetType*/AssetType.REGULAR,
                /*progress*/0,
                /*percentView*/false,
                /*countInfoText*/"",
                /*profitPercentValue*/0.,
                /*profitText*/"",
                /*profitPercentText*/"",
                /*profitTotalValue*/null,
                /*totalValueOnPercent*/null,
                /*totalPrice*/null,
                /*totalPriceFormatted*/null,
                /*formattedPrice*/null,
                /*priceValue*/null,
                /*isBalancesFlipped*/false,
                /*profitFlippedTint*/com.fenmetix.crypto.portfolio.R.attr.colorGreen);
    }

    /**
     * Full constructor used by the short constructor and by the parcel reader. It rejects null
     * only for id, coinModel, price, assetType and the three non-null texts. profitPercent,
     * profit, transactions and the nullable fields are stored without any check.
     */
    public PortfolioAssetModel(String id, CoinModel coinModel,
                               Map<String, Double> price,
                               Map<String, ? extends Map<String, Double>> profitPercent,
                               Map<String, ? extends Map<String, Double>> profit,
                               double count,
                               List<TransactionModel> transactions,
                               int position,
                               AssetType assetType,
                               int progress,
                               boolean percentView,
                               String countInfoText,
                               double profitPercentValue,
                               String profitText,
                               String profitPercentText,
                               Double profitTotalValue,
                               Double totalValueOnPercent,
                               Double totalPrice,
                               String totalPriceFormatted,
                               String formattedPrice,
                               Double priceValue,
                               boolean isBalancesFlipped,
                               int profitFlippedTint) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(coinModel, "coinModel");
        Intrinsics.checkNotNullParameter(price, "price");
        Intrinsics.checkNotNullParameter(assetType, "assetType");
        Intrinsics.checkNotNullParameter(countInfoText, "countInfoText");
        Intrinsics.checkNotNullParameter(profitText, "profitText");
        Intrinsics.checkNotNullParameter(profitPercentText, "profitPercentText");
        this.id = id;
        this.coinModel = coinModel;
        this.price = price;
        // The unchecked cast only widens the wildcard type. The caller's map object itself is
        // stored without a copy, so later changes to it show through this model.
        this.profitPercent = (Map<String, Map<String, Double>>) (Map) profitPercent;
        this.profit = (Map<String, Map<String, Double>>) (Map) profit;
        this.count = count;
        this.transactions = transactions;
        this.position = position;
        this.assetType = assetType;
        this.progress = progress;
        this.percentView = percentView;
        this.countInfoText = countInfoText;
        this.profitPercentValue = profitPercentValue;
        this.profitText = profitText;
        this.profitPercentText = profitPercentText;
        this.profitTotalValue = profitTotalValue;
        this.totalValueOnPercent = totalValueOnPercent;
        this.totalPrice = totalPrice;
        this.totalPriceFormatted = totalPriceFormatted;
        this.formattedPrice = formattedPrice;
        this.priceValue = priceValue;
        this.isBalancesFlipped = isBalancesFlipped;
        this.profitFlippedTint = profitFlippedTint;
    }

    /**
     * Returns the layout type that assetType maps to, so changing assetType switches the row
     * layout.
     */
    @Override
    public int getViewType() {
        return assetType.getType();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that createFromParcel reads back one by one. Adding,
     * removing or reordering a write without the matching read shifts every later value and
     * corrupts the result.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.id);
        // The coin is written inline with no null marker. The reader calls CoinModel.CREATOR
        // directly, so coinModel must never be null here.
        this.coinModel.writeToParcel(out, flags);
        Map<String, Double> priceMap = this.price;
        // Size first, then each entry as a key string and a double. For example, {"usd": 2.0}
        // writes 1, "usd", 2.0, and the reader loops exactly that many times.
        out.writeInt(priceMap.size());
        Iterator priceEntries = priceMap.entrySet().iterator();
        while (true) {
            if (!priceEntries.hasNext()) {
                break;
            } else {
                Map.Entry entry = (Map.Entry) priceEntries.next();
                out.writeString((String) entry.getKey());
                out.writeDouble(((Number) entry.getValue()).doubleValue());
            }
        }
        // Each outer entry is its key followed by a size-prefixed list of inner pairs. For
        // example, {"24h": {"usd": 5.0}} writes 1, "24h", 1, "usd", 5.0.
        Map<String, Map<String, Double>> profitPercentMap = this.profitPercent;
        out.writeInt(profitPercentMap.size());
        Iterator profitPercentEntries = profitPercentMap.entrySet().iterator();
        while (true) {
            if (!profitPercentEntries.hasNext()) {
                break;
            } else {
                Map.Entry entry = (Map.Entry) profitPercentEntries.next();
                out.writeString((String) entry.getKey());
                // The inner size is written before the inner pairs so the reader knows how many to
                // consume before the next outer key.
                Map innerMap = (Map) entry.getValue();
                out.writeInt(innerMap.size());
                Iterator innerEntries = innerMap.entrySet().iterator();
                while (innerEntries.hasNext()) {
                    Map.Entry innerEntry = (Map.Entry) innerEntries.next();
                    out.writeString((String) innerEntry.getKey());
                    out.writeDouble(((Number) innerEntry.getValue()).doubleValue());
                }
            }
        }
        // Same two-level layout as profitPercent. The reader parses both maps with identical
        // loops.
        Map<String, Map<String, Double>> profitMap = this.profit;
        out.writeInt(profitMap.size());
        Iterator profitEntries = profitMap.entrySet().iterator();
        while (true) {
            if (!profitEntries.hasNext()) {
                break;
            } else {
                Map.Entry entry = (Map.Entry) profitEntries.next();
                out.writeString((String) entry.getKey());
                Map innerMap = (Map) entry.getValue();
                out.writeInt(innerMap.size());
                Iterator innerEntries = innerMap.entrySet().iterator();
                while (innerEntries.hasNext()) {
                    Map.Entry innerEntry = (Map.Entry) innerEntries.next();
                    out.writeString((String) innerEntry.getKey());
                    out.writeDouble(((Number) innerEntry.getValue()).doubleValue());
                }
            }
        }
        out.writeDouble(this.count);
        // The reader expects an int count followed by that many TransactionModel records. Each
        // transaction then writes itself in its own format.
        Iterator transactionIterator = ParcelListWriter.writeSizeAndIterate(this.transactions, out);
        while (transactionIterator.hasNext()) {
            ((TransactionModel) transactionIterator.next()).writeToParcel(out, flags);
        }
        out.writeInt(this.position);
        // Stored by enum constant name. Renaming a constant breaks the reading of parcels written
        // with the old name.
        out.writeString(this.assetType.name());
        out.writeInt(this.progress);
        // Parcel has no boolean write here, so the flag becomes 1 or 0, and the reader treats any
        // non-zero int as true.
        out.writeInt(this.percentView ? 1 : 0);
        out.writeString(this.countInfoText);
        out.writeDouble(this.profitPercentValue);
        out.writeString(this.profitText);
        out.writeString(this.profitPercentText);
        // For example, null writes only 0, while 12.5 writes 1 then 12.5. The reader checks the
        // flag before it reads a double.
        Double profitTotal = this.profitTotalValue;
        if (profitTotal == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(profitTotal.doubleValue());
        }
        Double valueOnPercent = this.totalValueOnPercent;
        if (valueOnPercent == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(valueOnPercent.doubleValue());
        }
        Double total = this.totalPrice;
        if (total == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(total.doubleValue());
        }
        // These two strings are written directly and may be null, which readString returns as
        // null, so they need no presence flag.
        out.writeString(this.totalPriceFormatted);
        out.writeString(this.formattedPrice);
        Double value = this.priceValue;
        if (value == null) {
            out.writeInt(0);
        } else {
            out.writeInt(1);
            out.writeDouble(value.doubleValue());
        }
        // The last two values in the stream. The reader takes the tint from the final readInt
        // inside the constructor call.
        out.writeInt(this.isBalancesFlipped ? 1 : 0);
        out.writeInt(this.profitFlippedTint);
    }

    /**
     * Reads fields in exactly the order writeToParcel emits them and passes them to the full
     * constructor, so the copy keeps its view state.
     */
    public static final class ParcelCreator implements Parcelable.Creator<PortfolioAssetModel> {
        @Override public PortfolioAssetModel createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            String id = parcel.readString();
            CoinModel coinModel = CoinModel.CREATOR.createFromParcel(parcel);
            int priceSize = parcel.readInt();
            // LinkedHashMap keeps entries in parcel order, so a copy iterates the same way as the
            // original LinkedHashMap source. It also compares equal by map contents.
            LinkedHashMap price = new LinkedHashMap(priceSize);
            for (int i = 0; i != priceSize; i++) {
                price.put(parcel.readString(), Double.valueOf(parcel.readDouble()));
            }
            int profitPercentSize = parcel.readInt();
            LinkedHashMap profitPercent = new LinkedHashMap(profitPercentSize);
            for (int i = 0; i != profitPercentSize; i++) {
                String key = parcel.readString();
                int innerSize = parcel.readInt();
                LinkedHashMap inner = new LinkedHashMap(innerSize);
                for (int j = 0; j != innerSize; j++) {
                    inner.put(parcel.readString(), Double.valueOf(parcel.readDouble()));
                }
                profitPercent.put(key, inner);
            }
            int profitSize = parcel.readInt();
            LinkedHashMap profit = new LinkedHashMap(profitSize);
            for (int i = 0; i != profitSize; i++) {
                String key = parcel.readString();
                int innerSize = parcel.readInt();
                LinkedHashMap inner = new LinkedHashMap(innerSize);
                for (int j = 0; j != innerSize; j++) {
                    inner.put(parcel.readString(), Double.valueOf(parcel.readDouble()));
                }
                profit.put(key, inner);
            }
            double count = parcel.readDouble();
            // transactionsSize is the count that the writer put before the items.
            int transactionsSize = parcel.readInt();
            ArrayList transactions = new ArrayList(transactionsSize);
            int index = 0;
            while (index != transactionsSize) {
                // readItem appends one transaction read from the parcel and returns the next
                // index. The loop stops once the index reaches the stored count.
                index = ParcelListReader.readItem(TransactionModel.CREATOR, parcel, transactions, index, 1);
            }
            int position = parcel.readInt();
            // valueOf fails with an exception if the stored name matches no current AssetType
            // constant.
            AssetType assetType = AssetType.valueOf(parcel.readString());
            int progress = parcel.readInt();
            // Starts as true and is cleared only when the flag read later is 0, which mirrors the
            // writer's 1/0 encoding.
            boolean isBalancesFlipped = true;
            boolean percentView = parcel.readInt() != 0;
            String countInfoText = parcel.readString();
            double profitPercentValue = parcel.readDouble();
            String profitText = parcel.readString();
            String profitPercentText = parcel.readString();
            // Stays null unless the presence flag read after formattedPrice is non-zero.
            Double priceValue = null;
            // Each ternary reads the flag first and reads the double only when the flag is 1.
            // These three must be read in the same order they were written.
            Double profitTotalValue = parcel.readInt() == 0 ? null : Double.valueOf(parcel.readDouble());
            Double totalValueOnPercent = parcel.readInt() == 0 ? null : Double.valueOf(parcel.readDouble());
            Double totalPrice = parcel.readInt() == 0 ? null : Double.valueOf(parcel.readDouble());
            String totalPriceFormatted = parcel.readString();
            String formattedPrice = parcel.readString();
            if (parcel.readInt() != 0) {
                priceValue = Double.valueOf(parcel.readDouble());
            }
            // This int is the isBalancesFlipped flag written just before the tint.
            if (parcel.readInt() == 0) {
                isBalancesFlipped = false;
            }
            // Java evaluates the arguments left to right, so the trailing parcel.readInt() runs
            // after every read above and picks up the tint, which was written last.
            return new PortfolioAssetModel(id, coinModel, (Map) price, (Map) profitPercent, (Map) profit, count, (List) transactions, position, assetType, progress, percentView, countInfoText, profitPercentValue, profitText, profitPercentText, profitTotalValue, totalValueOnPercent, totalPrice, totalPriceFormatted, formattedPrice, priceValue, isBalancesFlipped, parcel.readInt());
        }

        @Override public PortfolioAssetModel[] newArray(int i) {
            return new PortfolioAssetModel[i];
        }
    }

    /**
     * Follows the usual 31-multiplier chain over every field in declaration order. Each step adds
     * a field's hash to the running total and multiplies by 31, so equal objects under equals
     * always get equal hashes.
     */
    @Override public int hashCode() {
        int idCoinHash = (this.coinModel.hashCode() + (this.id.hashCode() * 31)) * 31;
        long countBits = Double.doubleToLongBits(this.count);
        // The price, profitPercent, profit and transactions hashes are each folded in through
        // helper calls with the running value and 31. Count is mixed in as its long bits folded to
        // 32, the same way Double.hashCode does it.
        int transactionsHash = ListHashing.combine(this.transactions, (MapHashing.combine(this.profit, MapHashing.combine(this.profitPercent, MapHashing.combine(this.price, idCoinHash, 31), 31), 31) + (int) (countBits ^ (countBits >>> 32))) * 31, 31);
        int assetTypeHash = (this.assetType.hashCode() + ((transactionsHash + this.position) * 31)) * 31;
        int progressValue = this.progress;
        boolean percentViewFlag = this.percentView;
        int flippedHash = 1;
        // Booleans contribute 1 for true and 0 for false.
        int percentViewHash = percentViewFlag ? 1 : 0;
        int countInfoHash = StringHashing.combine(this.countInfoText, ((assetTypeHash + progressValue) * 31 + percentViewHash) * 31, 31);
        long profitPercentBits = Double.doubleToLongBits(this.profitPercentValue);
        int profitPercentValueHash = (countInfoHash + (int) (profitPercentBits ^ (profitPercentBits >>> 32))) * 31;
        int profitTextHash = StringHashing.combine(this.profitText, profitPercentValueHash, 31);
        int profitPercentTextHash = StringHashing.combine(this.profitPercentText, profitTextHash, 31);
        Double profitTotal = this.profitTotalValue;
        // Nullable fields contribute 0 when null, and otherwise their own hashCode.
        int priceValueHash = 0;
        int profitTotalHash = (profitPercentTextHash + (profitTotal == null ? 0 : profitTotal.hashCode())) * 31;
        Double valueOnPercent = this.totalValueOnPercent;
        int valueOnPercentHash = (profitTotalHash + (valueOnPercent == null ? 0 : valueOnPercent.hashCode())) * 31;
        Double total = this.totalPrice;
        int totalPriceHash = (valueOnPercentHash + (total == null ? 0 : total.hashCode())) * 31;
        String totalFormatted = this.totalPriceFormatted;
        int totalFormattedHash = (totalPriceHash + (totalFormatted == null ? 0 : totalFormatted.hashCode())) * 31;
        String formatted = this.formattedPrice;
        int formattedHash = (totalFormattedHash + (formatted == null ? 0 : formatted.hashCode())) * 31;
        Double value = this.priceValue;
        if (value != null) {
            priceValueHash = value.hashCode();
        }
        int priceHash = (formattedHash + priceValueHash) * 31;
        boolean balancesFlipped = this.isBalancesFlipped;
        // flippedHash stays 1 when the flag is true and becomes 0 when it is false, so true adds 1
        // and false adds nothing before the final multiply.
        if (!balancesFlipped) {
            flippedHash = balancesFlipped ? 1 : 0;
        }
        // The tint id is added last without a further multiply, which ends the chain.
        return ((priceHash + flippedHash) * 31) + this.profitFlippedTint;
    }

    /**
     * Two models are equal only when every field matches, view state included. Two models with the
     * same id but different formatted texts are therefore unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PortfolioAssetModel)) {
            return false;
        }
        PortfolioAssetModel portfolioAssetModel = (PortfolioAssetModel) obj;
        // Doubles use Double.compare, so NaN equals NaN and 0.0 does not equal -0.0, consistent
        // with hashCode. Maps and the list are compared by contents through areEqual, and
        // assetType is compared by identity, as enums allow.
        if (!Intrinsics.areEqual(this.id, portfolioAssetModel.id) || !Intrinsics.areEqual(this.coinModel, portfolioAssetModel.coinModel) || !Intrinsics.areEqual(this.price, portfolioAssetModel.price) || !Intrinsics.areEqual(this.profitPercent, portfolioAssetModel.profitPercent) || !Intrinsics.areEqual(this.profit, portfolioAssetModel.profit) || Double.compare(this.count, portfolioAssetModel.count) != 0 || !Intrinsics.areEqual(this.transactions, portfolioAssetModel.transactions) || this.position != portfolioAssetModel.position || this.assetType != portfolioAssetModel.assetType || this.progress != portfolioAssetModel.progress || this.percentView != portfolioAssetModel.percentView || !Intrinsics.areEqual(this.countInfoText, portfolioAssetModel.countInfoText) || Double.compare(this.profitPercentValue, portfolioAssetModel.profitPercentValue) != 0 || !Intrinsics.areEqual(this.profitText, portfolioAssetModel.profitText) || !Intrinsics.areEqual(this.profitPercentText, portfolioAssetModel.profitPercentText) || !Intrinsics.areEqual(this.profitTotalValue, portfolioAssetModel.profitTotalValue) || !Intrinsics.areEqual(this.totalValueOnPercent, portfolioAssetModel.totalValueOnPercent) || !Intrinsics.areEqual(this.totalPrice, portfolioAssetModel.totalPrice) || !Intrinsics.areEqual(this.totalPriceFormatted, portfolioAssetModel.totalPriceFormatted) || !Intrinsics.areEqual(this.formattedPrice, portfolioAssetModel.formattedPrice) || !Intrinsics.areEqual(this.priceValue, portfolioAssetModel.priceValue) || this.isBalancesFlipped != portfolioAssetModel.isBalancesFlipped || this.profitFlippedTint != portfolioAssetModel.profitFlippedTint) {
            return false;
        }
        return true;
    }

    /**
     * Builds "PortfolioAssetModel(id=..., ...)" with every field in declaration order. Maps and
     * lists print through their own toString.
     */
    @Override
    public String toString() {
        StringBuilder builder = StringBuilders.startWith("PortfolioAssetModel(id=");
        builder.append(this.id);
        builder.append(", coinModel=");
        builder.append(this.coinModel);
        builder.append(", price=");
        builder.append(this.price);
        builder.append(", profitPercent=");
        builder.append(this.profitPercent);
        builder.append(", profit=");
        builder.append(this.profit);
        builder.append(", count=");
        builder.append(this.count);
        builder.append(", transactions=");
        builder.append(this.transactions);
        builder.append(", position=");
        builder.append(this.position);
        builder.append(", assetType=");
        builder.append(this.assetType);
        builder.append(", progress=");
        builder.append(this.progress);
        builder.append(", percentView=");
        builder.append(this.percentView);
        builder.append(", countInfoText=");
        builder.append(this.countInfoText);
        builder.append(", profitPercentValue=");
        builder.append(this.profitPercentValue);
        builder.append(", profitText=");
        builder.append(this.profitText);
        builder.append(", profitPercentText=");
        builder.append(this.profitPercentText);
        builder.append(", profitTotalValue=");
        builder.append(this.profitTotalValue);
        builder.append(", totalValueOnPercent=");
        builder.append(this.totalValueOnPercent);
        builder.append(", totalPrice=");
        builder.append(this.totalPrice);
        builder.append(", totalPriceFormatted=");
        builder.append(this.totalPriceFormatted);
        builder.append(", formattedPrice=");
        builder.append(this.formattedPrice);
        builder.append(", priceValue=");
        builder.append(this.priceValue);
        builder.append(", isBalancesFlipped=");
        builder.append(this.isBalancesFlipped);
        builder.append(", profitFlippedTint=");
        // The helper receives the builder, the tint value and the closing parenthesis to complete
        // the text.
        return ToStringHelper.finish(builder, this.profitFlippedTint, ')');
    }
}
