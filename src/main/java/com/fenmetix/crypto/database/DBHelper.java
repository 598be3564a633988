/*
 * Sets up and wraps the app's local Realm database. init must run first: it makes a configuration
 * with schema version 38, the DBMigration upgrade chain and a compact-on-launch rule the default
 * one, and the other methods here open Realm.getDefaultInstance(), which uses that configuration.
 * Readers return results in one of two ways. Some copy rows into detached objects and close the
 * instance before returning. Others return live managed objects or RealmResults on an instance
 * they leave open, so those results stay tied to the calling thread. Writes go through
 * executeTransaction or its async forms, or through a Realm instance passed in by the caller.
 */
package com.fenmetix.crypto.database;

import android.content.Context;

import com.fenmetix.crypto.authorization.model.Installation;
import com.fenmetix.crypto.authorization.model.User;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.TalteDex;
import com.fenmetix.crypto.models.PriveLia;
import com.fenmetix.crypto.models.PortfolioWidget;
import com.fenmetix.crypto.models.Source;
import com.fenmetix.crypto.models.Widget;
import com.fenmetix.crypto.models_kt.Amount;
import com.fenmetix.crypto.models_kt.OpenPosition;
import com.fenmetix.crypto.models_kt.PortfolioItem;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.models_kt.ProfitLoss;
import com.fenmetix.crypto.models_kt.SpecialOffers;
import com.fenmetix.crypto.models_kt.TipsAndTricks;
import com.fenmetix.crypto.models_kt.TotalMarketWidget;
import com.fenmetix.crypto.models_kt.TransactionKt;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmModel;
import io.realm.RealmObject;
import io.realm.RealmObjectSchema;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.RealmSchema;
import io.realm.Sort;
import io.realm.log.RealmLog;

import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Static-only facade over the database. The private constructor stops it from being instantiated,
 * and most members open the default instance themselves instead of taking one as a parameter.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class DBHelper {

    // Upgrades a stored schema one version at a time. Each block matches exactly one old version,
    // edits the schema, then bumps oldVersion so the next block fires. A file at version 35
    // therefore runs the blocks for 35, 36 and 37 in one pass and ends at the 38 declared in init.
    // A new step goes at the end with the next number, and schemaVersion must be raised to match.
    private static class DBMigration implements RealmMigration {

        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            // Every change goes through the dynamic schema by class name from getSimpleName. The
            // stored layout is edited here without the generated model accessors.
            RealmSchema schema = realm.getSchema();

            // Version 1 to 2 gives PriveLia an int position column, which the version 3 step
            // removes again.
            if (oldVersion == 1) {
                RealmObjectSchema priveLiaSchema = schema.get(PriveLia.class.getSimpleName());
                //noinspection ConstantConditions
                priveLiaSchema
                        .addField("position", int.class);
                oldVersion++;
            }

            // Version 2 to 3 drops the stored Portfolio and Transaction classes together with all
            // their rows, then builds the replacement classes from scratch.
            if (oldVersion == 2) {
                schema.remove("Portfolio");
                schema.remove("Transaction");

                // Amount is created first because the three classes below embed it as object links
                // under price, profit, profitPercent and buyPrice. It also has no primary key, so
                // it exists only as values inside those rows.
                RealmObjectSchema amountSchema = schema.create(Amount.class.getSimpleName())
                        .addField("USD", double.class)
                        .addField("BTC", double.class)
                        .addField("ETH", double.class);

                //noinspection ConstantConditions
                schema.createWithPrimaryKeyField(PortfolioItem.class.getSimpleName(), "identifier", String.class)
                        .addField("portfolioId", String.class)
                        .addField("coinId", String.class)
                        .addField("coinSymbol", String.class)
                        .addField("count", double.class)
                        .addRealmObjectField("price", amountSchema)
                        .addRealmObjectField("profit", amountSchema)
                        .addRealmObjectField("profitPercent", amountSchema)
                        .addRealmObjectField("buyPrice", amountSchema);

                //noinspection ConstantConditions
                schema.createWithPrimaryKeyField(TransactionKt.class.getSimpleName(), "identifier", String.class)
                        .addField("portfolioId", String.class)
                        .addField("exchange", String.class)
                        .addField("coinId", String.class)
                        .addField("coinSymbol", String.class)
                        .addField("pairCoin", String.class)
                        .addField("count", double.class)
                        .addField("fee", double.class)
                        .addField("onOrderCount", double.class)
                        .addField("purchasePricesJson", String.class)
                        .addField("mainCurrency", String.class)
                        .addField("isMainCurrencyFake", boolean.class)
                        .addField("notes", String.class)
                        .addField("addDate", Date.class);

                //noinspection ConstantConditions
                schema.createWithPrimaryKeyField(PortfolioKt.class.getSimpleName(), "identifier", String.class)
                        .addField("name", String.class)
                        .addField("orderUI", int.class)
                        .addField("altfolioType", int.class)
                        .addField("exchangeApiType", int.class)
                        .addField("additionalInfo", String.class)
                        .addField("walletType", int.class)
                        .addField("walletAddress", String.class)
                        .addField("totalCost", Double.class)
                        .addField("totalCostCurrency", String.class)
                        .addField("isShowOnTotalDisabled", boolean.class)
                        .addField("isTransactionOrdersEnabled", boolean.class)
                        .addRealmObjectField("price", amountSchema)
                        .addRealmObjectField("profit", amountSchema)
                        .addRealmObjectField("profitPercent", amountSchema)
                        .addRealmObjectField("buyPrice", amountSchema)
                        .addField("isSharedPortfolio", boolean.class)
                        .addField("username", String.class)
                        .addField("fetchDate", Date.class);
                oldVersion++;
            }

            // Version 3 to 4 needs TransactionKt to already exist from the previous step, because
            // PortfolioItem gains a list of TransactionKt links named transactions.
            if (oldVersion == 3) {
                schema.get(PriveLia.class.getSimpleName())
                        .addField("price", double.class)
                        .addField("fee", double.class)
                        .removeField("position");

                // Boxed types marked with FieldAttribute.REQUIRED become non-nullable columns.
                // Without that attribute, as with totalCost in the previous step, a boxed Double
                // column accepts null.
                schema.get(PortfolioItem.class.getSimpleName())
                        .addField("coinName", String.class)
                        .addField("coinImgUrl", String.class)
                        .addField("coinIsFiat", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("coinIsFake", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("coinIsCustom", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("coinPCh24h", Double.class, FieldAttribute.REQUIRED)
                        .addField("coinRank", int.class)
                        .addField("isIcoCoin", Boolean.class, FieldAttribute.REQUIRED)
                        .addField("onOrderCount", Double.class, FieldAttribute.REQUIRED)
                        .addField("exchange", String.class)
                        .addRealmListField("transactions", schema.get(TransactionKt.class.getSimpleName()));

                schema.get(TransactionKt.class.getSimpleName())
                        .addField("totalWorth", String.class)
                        .addField("profit", String.class)
                        .addField("profitPercent", String.class)
                        .addField("coinName", String.class)
                        .addField("amountBought", double.class)
                        .addField("amountInvest", double.class)
                        .addField("baseCurrency", String.class);
                oldVersion++;
            }

            // New primitive double columns are filled with 0.0 on Coin rows that already exist.
            if (oldVersion == 4) {
                schema.get(Coin.class.getSimpleName())
                        .addField("rsi_1h", double.class)
                        .addField("rsi_4h", double.class)
                        .addField("rsi_24h", double.class);
                oldVersion++;
            }

            // removeField deletes the isFavorite column together with every value stored in it.
            if (oldVersion == 5) {
                schema.get(Coin.class.getSimpleName())
                        .removeField("isFavorite");
                oldVersion++;
            }

            // explorers is a list of primitive strings, not links to another class.
            if (oldVersion == 6) {
                schema.get(Coin.class.getSimpleName())
                        .addRealmListField("explorers", String.class);
                oldVersion++;
            }

            // The int and float columns added to PortfolioKt start at 0 for portfolios that were
            // already stored.
            if (oldVersion == 7) {
                //noinspection ConstantConditions
                schema.get(PortfolioKt.class.getSimpleName())
                        .addField("portfolioSyncState", int.class)
                        .addField("progress", float.class);
                oldVersion++;
            }

            if (oldVersion == 8) {
                schema.get(TransactionKt.class.getSimpleName())
                        .addField("transactionType", String.class);
                oldVersion++;
            }

            // TotalMarketWidget is keyed by an int identifier, unlike the String keys of the
            // portfolio classes. For that reason it is looked up with the int overload of
            // getObject.
            if (oldVersion == 9) {
                //noinspection ConstantConditions
                schema.get(TalteDex.class.getSimpleName())
                        .addField("lastImage", String.class)
                        .addField("lastTitle", String.class)
                        .addField("lastPrice", String.class);

                //noinspection ConstantConditions
                schema.createWithPrimaryKeyField(TotalMarketWidget.class.getSimpleName(), "identifier", int.class)
                        .addField("lastMarketCap", String.class)
                        .addField("lastVolume", String.class)
                        .addField("lastBTCDominance", String.class);
                oldVersion++;
            }

            // csd is added as a non-null boolean, so every existing Coin starts with false.
            if (oldVersion == 10) {
                //noinspection ConstantConditions
                schema.get(Coin.class.getSimpleName())
                        .addField("csd", boolean.class);
                oldVersion++;
            }

            // The three score columns are boxed Doubles without REQUIRED, so existing coins get
            // null rather than 0.
            if (oldVersion == 11) {
                //noinspection ConstantConditions
                schema.get(Coin.class.getSimpleName())
                        .addField("telegramChannel", String.class)
                        .addField("bitcointalkThread", String.class)
                        .addField("liquidityScore", Double.class)
                        .addField("developerScore", Double.class)
                        .addField("communityScore", Double.class);
                oldVersion++;
            }

            if (oldVersion == 12) {
                //noinspection ConstantConditions
                schema.get(Coin.class.getSimpleName())
                        .addField("ntu", boolean.class);
                oldVersion++;
            }

            // renameField keeps the stored values under the new name pairSymbol. The removed
            // updateInterval columns on both widget classes lose theirs.
            if (oldVersion == 13) {
                //noinspection ConstantConditions
                schema.get(PortfolioWidget.class.getSimpleName())
                        .removeField("updateInterval");

                schema.get(TalteDex.class.getSimpleName())
                        .renameField("pairSymblol", "pairSymbol")
                        .removeField("updateInterval")
                        .addField("cellsCount", int.class);
                oldVersion++;
            }

            // The columns removed in this step lose their data. TransactionKt keeps no portfolioId
            // column after this, while PortfolioItem still has one.
            if (oldVersion == 14) {
                //noinspection ConstantConditions
                schema.get(PortfolioKt.class.getSimpleName())
                        .removeField("walletAddress");

                schema.get(PortfolioItem.class.getSimpleName())
                        .removeField("exchange");

                schema.get(TransactionKt.class.getSimpleName())
                        .removeField("portfolioId")
                        .removeField("profit");
                oldVersion++;
            }

            if (oldVersion == 15) {
                //noinspection ConstantConditions
                schema.get(PortfolioKt.class.getSimpleName())
                        .addField("openOrders", int.class);
                oldVersion++;
            }

            // backgroundRes is removed and backgroundResName added as a separate String column.
            // Old values are therefore not carried over, and existing widgets start with null.
            if (oldVersion == 16) {
                //noinspection ConstantConditions
                schema.get(TalteDex.class.getSimpleName())
                        .removeField("backgroundRes")
                        .addField("backgroundResName", String.class);

                //noinspection ConstantConditions
                schema.get(PortfolioWidget.class.getSimpleName())
                        .removeField("backgroundRes")
                        .addField("backgroundResName", String.class);
                oldVersion++;
            }

            // Drops the whole ExchangeSymbol class, including every stored row.
            if (oldVersion == 17) {
                //noinspection ConstantConditions
                schema.remove("ExchangeSymbol");
                oldVersion++;
            }

            if (oldVersion == 18) {
                //noinspection ConstantConditions
                schema.get(PortfolioKt.class.getSimpleName())
                        .addField("orderFillNotification", boolean.class)
                        .addField("isOrdersSupported", boolean.class);
                oldVersion++;
            }

            if (oldVersion == 19) {
                //noinspection ConstantConditions
                schema.get(PortfolioItem.class.getSimpleName())
                        .addField("tokenAddress", String.class);
                oldVersion++;
            }

            // Widget is created here with an int primary key. The version 24 step later adds
            // lastUpdateTime to it.
            if (oldVersion == 20) {
                //noinspection ConstantConditions
                schema.get(PortfolioKt.class.getSimpleName())
                        .addField("platformType", int.class);

                //noinspection ConstantConditions
                schema.createWithPrimaryKeyField(Widget.class.getSimpleName(), "identifier", int.class)
                        .addField("backgroundResName", String.class);
                oldVersion++;
            }

            if (oldVersion == 21) {
                //noinspection ConstantConditions
                schema.get(PortfolioWidget.class.getSimpleName())
                        .addField("show24hProfit", boolean.class)
                        .addField("showCoins", boolean.class);
                oldVersion++;
            }

            // Amount is looked up rather than created, since it has existed since the version 2
            // step. ProfitLoss groups four Amount links. PortfolioItem's profit and profitPercent
            // change from Amount links to ProfitLoss links by removing and re-adding them, so
            // existing values are lost and stored items start with null links.
            if (oldVersion == 22) {
                //noinspection ConstantConditions
                RealmObjectSchema amountSchema = schema
                        .get(Amount.class.getSimpleName());

                //noinspection ConstantConditions
                RealmObjectSchema profitLossSchema = schema.create(ProfitLoss.class.getSimpleName())
                        .addRealmObjectField("all", amountSchema)
                        .addRealmObjectField("h24", amountSchema)
                        .addRealmObjectField("lastTrade", amountSchema)
                        .addRealmObjectField("currentHolding", amountSchema);

                //noinspection ConstantConditions
                schema.get(PortfolioItem.class.getSimpleName())
                        .removeField("profit")
                        .removeField("profitPercent")
                        .addRealmObjectField("profit", profitLossSchema)
                        .addRealmObjectField("profitPercent", profitLossSchema);

                //noinspection ConstantConditions
                schema.get(PortfolioKt.class.getSimpleName())
                        .addField("transactionNotificationAvailable", boolean.class)
                        .addField("transactionNotification", boolean.class);
                oldVersion++;
            }

            if (oldVersion == 23) {
                //noinspection ConstantConditions
                schema.get(TalteDex.class.getSimpleName())
                        .addField("lastUpdateTime", long.class);
                oldVersion++;
            }

            // TotalMarketWidget swaps its three String columns for numeric ones. The old strings
            // are discarded, and the new long and double columns start at 0 on existing widgets.
            if (oldVersion == 24) {
                //noinspection ConstantConditions
                schema.get(TotalMarketWidget.class.getSimpleName())
                        .removeField("lastMarketCap")
                        .removeField("lastVolume")
                        .removeField("lastBTCDominance")
                        .addField("backgroundResName", String.class)
                        .addField("marketCap", long.class)
                        .addField("volume", long.class)
                        .addField("btcDominance", double.class)
                        .addField("lastUpdateTime", long.class);

                //noinspection ConstantConditions
                schema.get(PortfolioWidget.class.getSimpleName())
                        .addField("lastUpdateTime", long.class);

                //noinspection ConstantConditions
                schema.get(Widget.class.getSimpleName())
                        .addField("lastUpdateTime", long.class);
                oldVersion++;
            }

            // Source gains a nullable String column. Existing rows read null there until they are
            // rewritten.
            if (oldVersion == 25) {
                //noinspection ConstantConditions
                schema.get(Source.class.getSimpleName())
                        .addField("sourceImg", String.class);
                oldVersion++;
            }

            // User is keyed by _id and Installation by installationId. getCurrentUser and
            // getCurrentInstallation later read back the first row of each.
            if (oldVersion == 26) {
                //noinspection ConstantConditions
                schema.createWithPrimaryKeyField(User.class.getSimpleName(), "_id", String.class)
                        .addField("sessionToken", String.class)
                        .addField("userId", String.class)
                        .addField("username", String.class)
                        .addField("email", String.class)
                        .addField("imageUrl", String.class)
                        .addField("displayName", String.class)
                        .addField("isSocial", boolean.class);

                //noinspection ConstantConditions
                schema.createWithPrimaryKeyField(Installation.class.getSimpleName(), "installationId", String.class)
                        .addField("objectId", String.class)
                        .addField("deviceToken", String.class)
                        .addField("timeZone", String.class)
                        .addField("deviceType", String.class)
                        .addField("localeIdentifier", String.class)
                        .addField("appIdentifier", String.class);
                oldVersion++;
            }

            // Coin loses checkType and worldCoinId along with their values, while TransactionKt
            // gains a double column that starts at 0.0 and a nullable String.
            if (oldVersion == 27) {
                //noinspection ConstantConditions
                schema.get(TransactionKt.class.getSimpleName())
                        .addField("feeAmount", double.class)
                        .addField("transactionTypeUI", String.class);

                //noinspection ConstantConditions
                schema.get(Coin.class.getSimpleName())
                        .removeField("checkType")
                        .removeField("worldCoinId");
                oldVersion++;
            }

            if (oldVersion == 28) {
                //noinspection ConstantConditions
                schema.get(Source.class.getSimpleName())
                        .addField("isDefaultSelected", boolean.class);
                oldVersion++;
            }

            if (oldVersion == 29) {
                //noinspection ConstantConditions
                schema.get(Coin.class.getSimpleName())
                        .addField("errorMessage", String.class);
                oldVersion++;
            }

            // User, created in the version 26 step, gets two boolean columns that default to false
            // on the row already stored.
            if (oldVersion == 30) {
                //noinspection ConstantConditions
                schema.get(User.class.getSimpleName())
                        .addField("isEmailVerificationSent", boolean.class)
                        .addField("isEmailVerified", boolean.class);
                oldVersion++;
            }

            if (oldVersion == 31) {
                //noinspection ConstantConditions
                schema.get(PriveLia.class.getSimpleName())
                        .addField("exchangeName", String.class);
                oldVersion++;
            }

            // TipsAndTricks here, and SpecialOffers in the version 35 step, are keyed by a String
            // field named id. getObject's default "identifier" key does not fit them, so they need
            // the overload that takes a field name.
            if (oldVersion == 32) {
                //noinspection ConstantConditions
                schema.createWithPrimaryKeyField(TipsAndTricks.class.getSimpleName(), "id", String.class)
                        .addField("text", String.class)
                        .addField("media_url", String.class);
                oldVersion++;
            }

            if (oldVersion == 33) {
                //noinspection ConstantConditions
                schema.get(PortfolioKt.class.getSimpleName())
                        .addField("accountType", String.class)
                        .addField("hasOrderHistory", boolean.class);
                oldVersion++;
            }

            // OpenPosition stores portfolioId as a plain String, not a link. entryPrice,
            // marketPrice and liquidationPrice are boxed without REQUIRED, so they may be null.
            if (oldVersion == 34) {
                //noinspection ConstantConditions
                schema.createWithPrimaryKeyField(OpenPosition.class.getSimpleName(), "identifier", String.class)
                        .addField("portfolioId", String.class)
                        .addField("coinId", String.class)
                        .addField("coinSymbol", String.class)
                        .addField("coinName", String.class)
                        .addField("coinImgUrl", String.class)
                        .addField("marginAmount", double.class)
                        .addField("marginValue", String.class)
                        .addField("side", String.class)
                        .addField("entryPrice", Double.class)
                        .addField("marketPrice", Double.class)
                        .addField("liquidationPrice", Double.class)
                        .addField("pair", String.class)
                        .addField("profitLossAmount", double.class)
                        .addField("profitLossPercent", double.class)
                        .addField("accountCurrency", String.class);
                oldVersion++;
            }

            if (oldVersion == 35) {
                //noinspection ConstantConditions
                schema.createWithPrimaryKeyField(SpecialOffers.class.getSimpleName(), "id", String.class)
                        .addField("name", String.class)
                        .addField("logo", String.class)
                        .addField("description", String.class)
                        .addField("buttonText", String.class)
                        .addField("buttonAction", String.class);
                oldVersion++;
            }

            // Removing isSharedPortfolio discards its stored values on every portfolio.
            if (oldVersion == 36) {
                //noinspection ConstantConditions
                schema.get(PortfolioKt.class.getSimpleName())
                        .removeField("isSharedPortfolio");
                oldVersion++;
            }

            // This is the last step, so oldVersion is not bumped. Reaching here lines up with
            // schemaVersion(38L) in init.
            if (oldVersion == 37) {
                //noinspection ConstantConditions
                schema.get(PortfolioItem.class.getSimpleName())
                        .removeField("buyPrice");
            }

        }
    }

    private DBHelper() {
    }

    // synchronized keeps two threads from running Realm.init and setting the default configuration
    // at the same time.
    public synchronized static void init(Context context) {
        Context applicationContext = context.getApplicationContext();

        Realm.init(applicationContext);

        // When a file older than 38 is first opened, Realm runs DBMigration with its stored
        // version as oldVersion.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(38L)
                .migration(new DBMigration())
                .compactOnLaunch((totalBytes, usedBytes) -> {
                    // Compaction runs at launch only when the file is larger than 10 * 1024 * 1024
                    // = 10,485,760 bytes and less than half of it is in use. A 20 MiB file with 8
                    // MiB used gives 0.4 and is compacted. A 20 MiB file with 12 MiB used gives
                    // 0.6 and is not. The cast to double keeps the long division from truncating
                    // the ratio to 0.
                    int megabyte = 1024 * 1024;
                    int kb10 = megabyte * 10;
                    return totalBytes > kb10
                            && ((double) usedBytes / totalBytes) < 0.5;
                })
                .build();

        // From here on, every getDefaultInstance() call in this class opens a Realm with this
        // configuration.
        Realm.setDefaultConfiguration(configuration);
        // level 8 switches Realm logging off
        RealmLog.setLevel(8);
    }

    //region COMMON (INTERNAL)

    @Nullable
    private static <E extends RealmModel> E copyFromRealm(E object) {
        // Opens its own instance for the copy and closes it in finally. Depth Integer.MAX_VALUE
        // follows every link, so the returned unmanaged object graph stays readable after the
        // instance closes, and changes made to it are not saved unless copied back.
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(object, Integer.MAX_VALUE);
        } finally {
            realm.close();
        }
    }

    // Same as the single-object copy, but for a whole result set. The result is an ordinary List
    // of detached objects.
    private static <E extends RealmModel> List<E> copyFromRealm(Iterable<E> iterable) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(iterable, Integer.MAX_VALUE);
        } finally {
            realm.close();
        }
    }

    //endregion

    //region RETRIEVAL

    @Nullable
    public static <T extends RealmObject> T findFirst(Class<T> clazz) {
        // Returns a live managed object, or null when the class has no rows. The instance opened
        // here is not closed, and the object is only readable on this thread while an instance
        // stays open.
        Realm realm = Realm.getDefaultInstance();
        return findFirst(realm, clazz);
    }

    @Nullable
    public static <T extends RealmObject> T findFirst(Realm realm, Class<T> clazz) {
        // No sort is applied, so "first" is whatever row the unsorted query yields first.
        return realm.where(clazz).findFirst();
    }

    @Nullable
    public static User getCurrentUser() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // The count check keeps null, which findFirst returns on an empty table, from reaching
            // copyFromRealm. The user comes back detached, so callers can keep it after the
            // finally closes the instance.
            if (realm.where(User.class).count() > 0) {
                return copyFromRealm(realm.where(User.class)
                        .findFirst());
            }
            return null;
        } finally {
            realm.close();
        }
    }

    @Nullable
    public static Installation getCurrentInstallation() {
        Realm realm = Realm.getDefaultInstance();
        try {
            // Same pattern as getCurrentUser, for the stored Installation. Returns null when none
            // has been saved.
            if (realm.where(Installation.class).count() > 0) {
                return copyFromRealm(realm.where(Installation.class)
                        .findFirst());
            }
            return null;
        } finally {
            realm.close();
        }
    }

    @Nullable
    public static <T extends RealmObject> T getObject(Class<T> clazz, String identifier) {
        // Delegates to the lookup on the "identifier" field. The result is managed and tied to the
        // instance opened here.
        Realm realm = Realm.getDefaultInstance();
        return getObject(realm, clazz, identifier);
    }

    @Nullable
    public static <T extends RealmObject> T getObject(Class<T> clazz, String fieldName, String identifier) {
        Realm realm = Realm.getDefaultInstance();
        return getObject(realm, clazz, fieldName, identifier);
    }

    @Nullable
    public static <T extends RealmObject> T getObject(Realm realm, Class<T> clazz, String identifier) {
        // Defaults the key name to "identifier", the primary key that PortfolioItem,
        // TransactionKt, PortfolioKt and OpenPosition use in the migration.
        return getObject(realm, clazz, "identifier", identifier);
    }

    @Nullable
    public static <T extends RealmObject> T getObject(Realm realm, Class<T> clazz, String fieldName, String identifier) {
        // Returns the first match or null. When fieldName is the class's primary key, there is at
        // most one match.
        return realm.where(clazz)
                .equalTo(fieldName, identifier)
                .findFirst();
    }

    // Int-keyed lookup for classes such as TotalMarketWidget and Widget. It queries "identifier"
    // directly with an int, since the String overloads would not match an int column.
    @Nullable
    public static <T extends RealmObject> T getObject(Class<T> clazz, int identifier) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(clazz)
                .equalTo("identifier", identifier)
                .findFirst();
    }

    // Detached copies of every Source row. The instance is closed before the list is returned.
    public static List<Source> getAllNewsSources() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return copyFromRealm(realm.where(Source.class).findAll());
        } finally {
            realm.close();
        }
    }

    // Detached copies of every TipsAndTricks row. The list is empty when none are stored.
    public static List<TipsAndTricks> getAllTipsAndTricks() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return copyFromRealm(realm.where(TipsAndTricks.class).findAll());
        } finally {
            realm.close();
        }
    }

    // Detached copies of every SpecialOffers row, read the same way as tips.
    public static List<SpecialOffers> getAllOffers() {
        Realm realm = Realm.getDefaultInstance();
        try {
            return copyFromRealm(realm.where(SpecialOffers.class).findAll());
        } finally {
            realm.close();
        }
    }

    // Predefined sources are the rows without a url. Of those, only rows with isSelected true are
    // returned, copied and detached.
    public static List<Source> getSelectedSources() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Source> predefinedSourcesQuery = realm.where(Source.class).isNull("url");
        try {
            return copyFromRealm(predefinedSourcesQuery.equalTo("isSelected", Boolean.TRUE).findAll());
        } finally {
            realm.close();
        }
    }

    // Custom counterpart of getSelectedSources: rows that do have a url and are selected.
    public static List<Source> getSelectedCustomSources() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Source> customSourcesQuery = realm.where(Source.class).isNotNull("url");
        try {
            return copyFromRealm(customSourcesQuery.equalTo("isSelected", Boolean.TRUE).findAll());
        } finally {
            realm.close();
        }
    }

    /** The kept portfolio-value widget with this app-widget id (a detached copy), or null. */
    public static PortfolioWidget getPortfolioWidgetById(int widgetId) {
        Realm realm = Realm.getDefaultInstance();
        try {
            PortfolioWidget widget = realm.where(PortfolioWidget.class).equalTo("identifier", widgetId).findFirst();
            // The null check is needed because findFirst gives null for an unknown id, and only a
            // found widget is copied.
            return widget == null ? null : copyFromRealm(widget);
        } finally {
            realm.close();
        }
    }

    // Live RealmResults on an instance left open. They reflect later writes to widgets of this
    // portfolio and must be read on the calling thread.
    public static RealmResults<PortfolioWidget> getPortfolioWidgetsByPortfolio(String portfolio) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(PortfolioWidget.class)
                .equalTo("portfolio", portfolio)
                .findAll();
    }

    // between is inclusive at both ends, so coins ranked 0 through 100 match. The results are not
    // sorted.
    public static RealmResults<Coin> getTop100Coins() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(Coin.class)
                .between("rank", 0, 100)
                .findAll();
    }

    // Leaves out fake and custom coins and sorts by rank in ascending order, the default for sort
    // with one field.
    public static RealmResults<Coin> getCoins() {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(Coin.class)
                .equalTo("isFakeCoin", false)
                .equalTo("isCustomCoin", false)
                .sort("rank")
                .findAll();
    }

    @Nullable
    public static Coin getCoinByIdentifier(String identifier) {
        // Live managed Coin, or null when no row has this identifier.
        Realm realm = Realm.getDefaultInstance();
        return realm.where(Coin.class)
                .equalTo("identifier", identifier)
                .findFirst();
    }

    // Counts rows without loading them. An empty table gives 0.
    public static long getObjectsCount(Class<? extends RealmObject> clazz) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(clazz).count();
    }

    @Nullable
    public static <T extends RealmObject> T getFirstDefault(Class<T> clazz) {
        // First row flagged isDefault. The class passed in must have a boolean isDefault field, or
        // Realm rejects the query.
        Realm realm = Realm.getDefaultInstance();
        return realm.where(clazz)
                .equalTo("isDefault", Boolean.TRUE)
                .findFirst();
    }

    // Live results for every row of the class, in no particular order.
    public static <T extends RealmObject> RealmResults<T> findAll(Class<T> clazz) {
        Realm realm = Realm.getDefaultInstance();
        return realm.where(clazz).findAll();
    }

    public static <T extends RealmObject> RealmResults<T> findAllSorted(Class<T> clazz, String field) {
        // Shortcut for an ascending sort on the given field.
        return findAllSorted(clazz, field, Sort.ASCENDING);
    }

    public static <T extends RealmObject> RealmResults<T> findAllSorted(Class<T> clazz, String field, Sort sortOrder) {
        // The field must exist on clazz. The results are live and stay ordered by it as rows
        // change.
        Realm realm = Realm.getDefaultInstance();
        return realm.where(clazz).sort(field, sortOrder).findAll();
    }

    //endregion

    //region DELETION

    public static void removeCurrentUser() {
        // Deletes every User row, not just the one getCurrentUser returns.
        delete(User.class);
    }

    public static void delete(Class<? extends RealmObject> clazz) {
        // Removes all objects of the class inside one synchronous transaction, then closes the
        // instance even if the transaction throws.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(realm1 -> realm1.delete(clazz));
        } finally {
            realm.close();
        }
    }

    public static void deleteAsync(Class<? extends RealmObject> clazz) {
        // Runs the same synchronous transaction as delete and returns only after the rows are
        // gone.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(realm1 -> realm1.delete(clazz));
        } finally {
            realm.close();
        }
    }

    public static void deleteObject(Class<? extends RealmObject> clazz, String identifier) {
        // Lookup and delete happen inside one write transaction. An unknown identifier, or an
        // object that is already gone, leaves the database unchanged.
        executeTransaction(realm -> {
            RealmObject object = getObject(realm, clazz, identifier);
            if (object != null && object.isValid()) {
                object.deleteFromRealm();
            }
        });
    }

    public static <T extends RealmObject> void deleteObject(T object) {
        // The null and isValid checks turn a null or already deleted object into a no-op instead
        // of an error.
        executeTransaction(realm -> {
            if (object != null && object.isValid()) {
                object.deleteFromRealm();
            }
        });
    }

    //endregion

    //region CREATION

    public static <T extends RealmObject> T createObject(Class<T> clazz, String identifier) {
        // Realm only allows createObject while a write transaction is open on this thread. The
        // identifier becomes the primary key, so creating a second object with the same value
        // fails.
        Realm realm = Realm.getDefaultInstance();
        return realm.createObject(clazz, identifier);
    }

    public static void saveCurrentUser(User user) {
        // Written on Realm's background thread through executeTransactionAsync, so this returns
        // before the user is stored. copyToRealmOrUpdate replaces any row with the same _id. A
        // null user commits an empty transaction.
        executeTransactionAsync(realm -> {
            if (user != null) {
                realm.copyToRealmOrUpdate(user);
            }
        });
    }

    public static void saveCurrentInstallation(Installation installation) {
        // Same as saveCurrentUser, keyed by installationId. A null installation writes nothing.
        executeTransactionAsync(realm -> {
            if (installation != null) {
                realm.copyToRealmOrUpdate(installation);
            }
        });
    }

    @SafeVarargs
    public static <T extends RealmObject> void copyOrUpdate(final T... object) {
        // All objects are written in one transaction, so if any copy throws, none of them is
        // saved. Each is inserted or overwritten by primary key, which every class passed here
        // must declare.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(realm1 -> {
                for (T t : object) {
                    realm1.copyToRealmOrUpdate(t);
                }
            });
        } finally {
            realm.close();
        }
    }

    public static <T extends RealmObject> void copyOrUpdate(final List<T> objects) {
        // List form of the varargs copyOrUpdate. An empty list commits an empty transaction.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(realm1 -> {
                for (T object : objects) {
                    realm1.copyToRealmOrUpdate(object);
                }
            });
        } finally {
            realm.close();
        }
    }

    //endregion

    //region TRANSACTIONS

    public static void executeTransaction(Realm.Transaction transaction) {
        // Blocks until the transaction commits. If the transaction throws, Realm cancels the write
        // and rethrows, and the finally still closes the instance.
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.executeTransaction(transaction);
        } finally {
            realm.close();
        }
    }

    public static void executeTransactionAsync(Realm.Transaction transaction) {
        // Returns at once while the write runs on Realm's background thread. The calling thread
        // needs a Looper, and the instance opened here is not closed.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(transaction);
    }

    public static void executeTransactionAsync(Realm.Transaction transaction, @Nullable Realm.Transaction.OnSuccess onSuccess,
                                               @Nullable Realm.Transaction.OnError onError) {
        // After the commit or failure, onSuccess or onError is delivered on the calling thread's
        // Looper. Either callback may be null.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(transaction, onSuccess, onError);
    }

    //endregion
}
