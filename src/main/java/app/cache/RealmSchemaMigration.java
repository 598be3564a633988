/*
 * Upgrades a stored Realm schema one version at a time, from the version found on disk up to the
 * current one. Each if block matches a single source version, changes classes and fields through
 * the RealmSchema, and increments oldVersion, so the blocks fall through in order and a file at
 * version 5 runs every step from 5 onward in one call. Blocks that only increment stand for
 * versions with no schema change. Some steps query and delete rows through the DynamicRealm before
 * dropping classes, and step 46 retypes Coin fields by copying through temporary columns.
 */
package app.cache;

import tasks.TaskDispatcher;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;

public final class RealmSchemaMigration implements RealmMigration {

    @Override
    public final void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmObjectSchema realmObjectSchema;
        RealmResults<DynamicRealmObject> results;
        RealmSchema schema = realm.getSchema();
        // A stored version of 0 or below matches no block, so for such a file the method leaves
        // the schema unchanged.
        if (oldVersion == 1) {
            // schema.get is not guarded here, so the PriveLia class has to exist in any file at
            // version 1; the same holds for the other unguarded get calls below.
            schema.get("PriveLia")
                    .addField("position", int.class);
            // This increment is what lets the version 2 block run in the same call; the blocks for
            // versions 1 to 80 each end with one.
            oldVersion++;
        }
        if (oldVersion == 2) {
            schema.remove("Portfolio");
            schema.remove("Transaction");
            oldVersion++;
        }
        if (oldVersion == 3) {
            // price and fee use primitive double, which Realm stores as required fields that start
            // at 0 on existing rows; position, added one step earlier, is dropped again here.
            schema.get("PriveLia")
                    .addField("price", double.class)
                    .addField("fee", double.class)
                    .removeField("position");
            oldVersion++;
        }
        if (oldVersion == 4) {
            // These three RSI fields are removed again by the version 47 step.
            schema.get("Coin")
                    .addField("rsi_1h", double.class)
                    .addField("rsi_4h", double.class)
                    .addField("rsi_24h", double.class);
            oldVersion++;
        }
        if (oldVersion == 5) {
            schema.get("Coin").removeField("isFavorite");
            oldVersion++;
        }
        if (oldVersion == 6) {
            // Adds a list of plain strings; every existing Coin starts with an empty list.
            schema.get("Coin").addRealmListField("explorers", String.class);
            oldVersion++;
        }
        // Versions 7 to 9 had no schema change, but their blocks still have to increment, or files
        // at those versions would skip every later step.
        if (oldVersion == 7) {
            oldVersion++;
        }
        if (oldVersion == 8) {
            oldVersion++;
        }
        if (oldVersion == 9) {
            oldVersion++;
        }
        if (oldVersion == 10) {
            // csd lives from this step until the version 46 step removes it.
            schema.get("Coin").addField("csd", boolean.class);
            oldVersion++;
        }
        if (oldVersion == 11) {
            // The boxed Double type makes the three score fields nullable, unlike the primitive
            // double fields added earlier; the version 46 step copies them and the version 68 step
            // removes them.
            schema.get("Coin")
                    .addField("telegramChannel", String.class)
                    .addField("bitcointalkThread", String.class)
                    .addField("liquidityScore", Double.class)
                    .addField("developerScore", Double.class)
                    .addField("communityScore", Double.class);
            oldVersion++;
        }
        if (oldVersion == 12) {
            schema.get("Coin").addField("ntu", boolean.class);
            oldVersion++;
        }

        if (oldVersion == 13) {
            oldVersion++;
        }

        if (oldVersion == 14) {
            oldVersion++;
        }

        if (oldVersion == 15) {
            oldVersion++;
        }
        if (oldVersion == 16) {
            oldVersion++;
        }
        if (oldVersion == 17) {
            // Unlike most removals further down, this one does not check contains first.
            schema.remove("ExchangeSymbol");
            oldVersion++;
        }
        if (oldVersion == 18) {
            oldVersion++;
        }
        if (oldVersion == 19) {
            oldVersion++;
        }
        if (oldVersion == 20) {
            oldVersion++;
        }
        if (oldVersion == 21) {
            oldVersion++;
        }
        if (oldVersion == 22) {
            oldVersion++;
        }
        if (oldVersion == 23) {
            oldVersion++;
        }
        if (oldVersion == 24) {
            oldVersion++;
        }
        if (oldVersion == 25) {
            schema.get("Source").addField("sourceImg", String.class);
            oldVersion++;
        }
        if (oldVersion == 26) {
            // User is keyed by a String _id and Installation by installationId; both keys are
            // marked required later in the version 77 step.
            schema.createWithPrimaryKeyField("User", "_id", String.class)
                    .addField("sessionToken", String.class)
                    .addField("userId", String.class)
                    .addField("username", String.class)
                    .addField("email", String.class)
                    .addField("imageUrl", String.class)
                    .addField("displayName", String.class)
                    .addField("isSocial", boolean.class);
            schema.createWithPrimaryKeyField("Installation", "installationId", String.class)
                    .addField("objectId", String.class)
                    .addField("deviceToken", String.class)
                    .addField("timeZone", String.class)
                    .addField("deviceType", String.class)
                    .addField("localeIdentifier", String.class)
                    .addField("appIdentifier", String.class);
            oldVersion++;
        }
        if (oldVersion == 27) {
            schema.get("Coin")
                    .removeField("checkType")
                    .removeField("worldCoinId");
            oldVersion++;
        }
        if (oldVersion == 28) {
            // isDefaultSelected is removed again in the version 79 step.
            schema.get("Source")
                    .addField("isDefaultSelected", boolean.class);
            oldVersion++;
        }
        if (oldVersion == 29) {
            schema.get("Coin")
                    .addField("errorMessage", String.class);
            oldVersion++;
        }
        if (oldVersion == 30) {
            // Both flags are removed again in the version 73 step.
            schema.get("User")
                    .addField("isEmailVerificationSent", boolean.class)
                    .addField("isEmailVerified", boolean.class);
            oldVersion++;
        }
        if (oldVersion == 31) {
            schema.get("PriveLia")
                    .addField("exchangeName", String.class);
            oldVersion++;
        }
        if (oldVersion == 32) {
            oldVersion++;
        }
        if (oldVersion == 33) {
            oldVersion++;
        }
        if (oldVersion == 34) {
            oldVersion++;
        }
        if (oldVersion == 35) {
            oldVersion++;
        }
        if (oldVersion == 36) {
            oldVersion++;
        }
        if (oldVersion == 37) {
            oldVersion++;
        }
        if (oldVersion == 38) {
            oldVersion++;
        }
        if (oldVersion == 39) {
            oldVersion++;
        }
        if (oldVersion == 40) {
            oldVersion++;
        }
        if (oldVersion == 41) {
            oldVersion++;
        }
        if (oldVersion == 42) {
            oldVersion++;
        }
        if (oldVersion == 43) {
            schema.get("PriveLia").addField("toCoinId", String.class);
            oldVersion++;
        }
        if (oldVersion == 44) {
            // The contains check makes the removal conditional, so files that never had
            // SpecialOffers still pass this step; the other guarded removals below follow the same
            // rule.
            if (schema.contains("SpecialOffers")) {
                schema.remove("SpecialOffers");
            }
            oldVersion++;
        }
        if (oldVersion == 45) {
            oldVersion++;
        }
        // For each retyped Coin field the chain adds a _temp column of the new type, runs
        // transform so the given function is applied to every Coin object while both columns
        // exist, drops the old column and renames the temp one back. The transform is the only
        // point where old values can reach the new column; last_updated, buy_url, syncState and
        // csd are dropped with nothing carried over.
        if (oldVersion == 46) {
            if (schema.contains("Liquidity")) {
                schema.remove("Liquidity");
            }
            if (schema.contains("LiquidityItem")) {
                schema.remove("LiquidityItem");
            }
            if (schema.contains("LiquidityCoinItem")) {
                schema.remove("LiquidityCoinItem");
            }
            // Change field types
            schema.get("Coin")
                    .removeField("last_updated")
                    .addField("price_usd_temp", Double.class)
                    .transform(new TaskDispatcher(27))
                    .removeField("price_usd")
                    .renameField("price_usd_temp", "price_usd")
                    .addField("price_btc_temp", Double.class)
                    .transform(new TaskDispatcher(28))
                    .removeField("price_btc")
                    .renameField("price_btc_temp", "price_btc")
                    .addField("percent_change_1h_temp", Double.class)
                    .transform(new TaskDispatcher(29))
                    .removeField("percent_change_1h")
                    .renameField("percent_change_1h_temp", "percent_change_1h")
                    .addField("percent_change_24h_temp", Double.class)
                    .transform(new BundleMapper(0))
                    .removeField("percent_change_24h")
                    .renameField("percent_change_24h_temp", "percent_change_24h")
                    .addField("percent_change_7d_temp", Double.class)
                    .transform(new BundleMapper(1))
                    .removeField("percent_change_7d")
                    .renameField("percent_change_7d_temp", "percent_change_7d")
                    .addField("coinScore_temp", Double.class)
                    .transform(new BundleMapper(2))
                    .removeField("coinScore")
                    .renameField("coinScore_temp", "coinScore")
                    .addField("coinScorePercent_temp", Double.class)
                    .transform(new BundleMapper(3))
                    .removeField("coinScorePercent")
                    .renameField("coinScorePercent_temp", "coinScorePercent")
                    .addField("rank_temp", Integer.class)
                    .transform(new BundleMapper(4))
                    .removeField("rank")
                    .renameField("rank_temp", "rank")
                    .addField("volume_usd_24h_temp", Double.class)
                    .transform(new BundleMapper(5))
                    .removeField("volume_usd_24h")
                    .renameField("volume_usd_24h_temp", "volume_usd_24h")
                    .addField("market_cap_usd_temp", Double.class)
                    .transform(new BundleMapper(6))
                    .removeField("market_cap_usd")
                    .renameField("market_cap_usd_temp", "market_cap_usd")
                    .addField("available_supply_temp", Double.class)
                    .transform(new BundleMapper(7))
                    .removeField("available_supply")
                    .renameField("available_supply_temp", "available_supply")
                    .addField("total_supply_temp", Double.class)
                    .transform(new BundleMapper(8))
                    .removeField("total_supply")
                    .renameField("total_supply_temp", "total_supply")
                    .removeField("buy_url")
                    .addField("isFakeCoin_temp", Boolean.class)
                    .transform(new BundleMapper(9))
                    .removeField("isFakeCoin")
                    .renameField("isFakeCoin_temp", "isFakeCoin")
                    .addField("isCurrency_temp", Boolean.class)
                    .transform(new BundleMapper(10))
                    .removeField("isCurrency")
                    .renameField("isCurrency_temp", "isCurrency")
                    .addField("isCustomCoin_temp", Boolean.class)
                    .transform(new BundleMapper(11))
                    .removeField("isCustomCoin")
                    .renameField("isCustomCoin_temp", "isCustomCoin")
                    .removeField("syncState")
                    .removeField("csd")
                    .addField("liquidityScore_temp", Double.class)
                    .transform(new BundleMapper(12))
                    .removeField("liquidityScore")
                    .renameField("liquidityScore_temp", "liquidityScore")
                    .addField("developerScore_temp", Double.class)
                    .transform(new BundleMapper(13))
                    .removeField("developerScore")
                    .renameField("developerScore_temp", "developerScore")
                    .addField("communityScore_temp", Double.class)
                    .transform(new BundleMapper(14))
                    .removeField("communityScore")
                    .renameField("communityScore_temp", "communityScore")
                    .addField("ntu_temp", Boolean.class)
                    .transform(new BundleMapper(15))
                    .removeField("ntu")
                    .renameField("ntu_temp", "ntu");

            // After this step the retyped Coin fields keep their old names but hold boxed Double,
            // Integer or Boolean values, which Realm treats as nullable.
            oldVersion++;
        }
        if (oldVersion == 47) {
            // Removes the RSI fields added in the version 4 step.
            schema.get("Coin")
                    .removeField("rsi_24h")
                    .removeField("rsi_4h")
                    .removeField("rsi_1h");

            // A primitive int, so every existing UISettings row starts at 0;
            // RealmUtils.findUiSettings sorts on this field.
            schema.get("UISettings").addField("order", int.class);

            oldVersion++;
        }
        if (oldVersion == 48) {
            // Created without a primary key; jsonString is made required in the version 77 step.
            schema.create("ConnectionPortfolioData")
                    .addField("jsonString", String.class);
            // csWalletList is removed in the version 76 step, and pinToken and userNetwork in the
            // version 78 step.
            schema.get("User")
                    .addRealmListField("csWalletList", String.class)
                    .addField("pinToken", String.class)
                    .addField("userNetwork", String.class);
            oldVersion++;
        }
        if (oldVersion == 49) {
            schema.get("PriveLia")
                    .addField("coinIconUrl", String.class)
                    .addField("toCurrencyIconUrl", String.class);
            oldVersion++;
        }
        if (oldVersion == 50) {
            schema.get("Coin")
                    .addRealmListField("buyNetworks", String.class);
            oldVersion++;
        }
        if (oldVersion == 51) {
            oldVersion++;
        }
        if (oldVersion == 52) {
            schema.get("GraphRMModel")
                    .addField("isGenerating", boolean.class);
            oldVersion++;
        }
        if (oldVersion == 53) {
            // The element class has to be created first because addRealmListField needs its
            // RealmObjectSchema; existing coins start with an empty contractAddresses list.
            RealmObjectSchema contractAddressSchema = schema.create("ContractAddress")
                    .addField("name", String.class)
                    .addField("address", String.class)
                    .addField("icon", String.class);
            schema.get("Coin")
                    .addRealmListField("contractAddresses", contractAddressSchema)
                    .addField("fullyDiluted", Double.class);
            oldVersion++;
        }
        if (oldVersion == 54) {
            oldVersion++;
        }
        if (oldVersion == 55) {
            oldVersion++;
        }
        if (oldVersion == 56) {
            oldVersion++;
        }
        if (oldVersion == 57) {
            oldVersion++;
        }
        if (oldVersion == 58) {
            oldVersion++;
        }
        if (oldVersion == 59) {
            // sparksBalance uses boxed Integer, so it is nullable and starts as null on existing
            // users.
            schema.get("User")
                    .addField("sparksBalance", Integer.class)
                    .addField("referralLink", String.class);

            schema.get("Installation")
                    .addField("refId", String.class);
            oldVersion++;
        }
        if (oldVersion == 60) {
            if (schema.contains("TipsAndTricks")) {
                schema.remove("TipsAndTricks");
            }
            oldVersion++;
        }
        if (oldVersion == 61) {
            oldVersion++;
        }
        if (oldVersion == 62) {
            if (schema.contains("Defi")) {
                // Rows are deleted through a snapshot of the query result, which stays fixed while
                // its objects are removed, and only then are the Defi classes dropped. All these
                // removals sit inside the outer Defi check, so a file without Defi keeps any of
                // the other Defi classes it has.
                results = realm.where("Defi").findAll();
                results.createSnapshot().deleteAllFromRealm();
                if (schema.contains("Defi")) {
                    schema.remove("Defi");
                }
                if (schema.contains("DefiTotal")) {
                    schema.remove("DefiTotal");
                }
                if (schema.contains("DefiTotalItem")) {
                    schema.remove("DefiTotalItem");
                }
                if (schema.contains("DefiPlatform")) {
                    schema.remove("DefiPlatform");
                }
                if (schema.contains("DefiItem")) {
                    schema.remove("DefiItem");
                }
                if (schema.contains("DefiType")) {
                    schema.remove("DefiType");
                }
                if (schema.contains("DefiPair")) {
                    schema.remove("DefiPair");
                }
            }
            oldVersion++;
        }
        if (oldVersion == 63) {
            schema.get("Coin")
                    .addRealmListField("walletTypes", Integer.class)
                    .addRealmListField("exchangeTypes", Integer.class);
            oldVersion++;
        }
        if (oldVersion == 64) {
            if (schema.contains("NftCollectionDTO")) {
                // The order here is: clear a class's rows, drop the fields of other classes that
                // refer to it, then remove the class. NftCollectionDTO and Nft go first, then the
                // asset classes, then the attribute and URL classes.
                results = realm.where("NftCollectionDTO").findAll();
                results.createSnapshot().deleteAllFromRealm();
            }
            if (schema.contains("Nft")) {
                schema.get("Nft").removeField("collections");
            }
            if (schema.contains("NftCollectionDTO")) {
                schema.remove("NftCollectionDTO");
            }
            if (schema.contains("Nft")) {
                schema.remove("Nft");
            }
            if (schema.contains("NftAssetDTO")) {
                results = realm.where("NftAssetDTO").findAll();
                results.createSnapshot().deleteAllFromRealm();
            }
            if (schema.contains("NftCollection")) {
                schema.get("NftCollection").removeField("assets");
            }
            if (schema.contains("NftAssetDTO")) {
                schema.get("NftAssetDTO").removeField("price");
            }
            if (schema.contains("NftCollectionTotal")) {
                schema.get("NftCollectionTotal").removeField("price");
            }
            if (schema.contains("NftAssetDTO")) {
                schema.remove("NftAssetDTO");
            }
            if (schema.contains("NftCollection")) {
                schema.remove("NftCollection");
            }
            if (schema.contains("NftAttribute")) {
                results = realm.where("NftAttribute").findAll();
                results.createSnapshot().deleteAllFromRealm();
            }
            if (schema.contains("NftUrl")) {
                results = realm.where("NftUrl").findAll();
                results.createSnapshot().deleteAllFromRealm();
            }
            if (schema.contains("NftAsset")) {
                schema.get("NftAsset").removeField("attributes")
                        .removeField("relevantUrls")
                        .removeField("price");
            }
            // An exception from any of these removals is printed and swallowed, so the step still
            // increments to 65 and the later steps still run.
            try {
                if (schema.contains("NftAttribute")) {
                    schema.remove("NftAttribute");
                }
                if (schema.contains("NftUrl")) {
                    schema.remove("NftUrl");
                }
                if (schema.contains("NftAsset")) {
                    schema.remove("NftAsset");
                }
                if (schema.contains("NftPreview")) {
                    schema.remove("NftPreview");
                }
                if (schema.contains("NftAmount")) {
                    schema.remove("NftAmount");
                }
                if (schema.contains("NftCollectionTotal")) {
                    schema.remove("NftCollectionTotal");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            oldVersion++;
        }
        if (oldVersion == 65) {
            schema.get("User")
                    .addField("newEmail", String.class)
                    .addField("emailStatus", String.class);
            oldVersion++;
        }
        if (oldVersion == 66) {
            schema.get("Coin")
                    .addRealmListField("categories", String.class);
            oldVersion++;
        }
        if (oldVersion == 67) {
            // As with ContractAddress, the element schema is created before the User list field
            // that holds it.
            RealmObjectSchema assignedWalletEntitySchema = schema.create("AssignedWalletEntity")
                    .addField("address", String.class)
                    .addField("image", String.class);
            schema.get("User")
                    .addRealmListField("assignedWallets", assignedWalletEntitySchema);
            oldVersion++;
        }
        if (oldVersion == 68) {
            // This removes the three score fields retyped in the version 46 step, along with
            // coinScorePercent.
            schema.get("Coin")
                    .addField("oneYearHigh", Double.class)
                    .addField("oneYearLow", Double.class)
                    .removeField("liquidityScore")
                    .removeField("developerScore")
                    .removeField("communityScore")
                    .removeField("coinScorePercent");
            // A primitive boolean, so existing PriveLia rows start as false.
            schema.get("PriveLia").addField("isAverage", boolean.class);
            oldVersion++;
        }
        if (oldVersion == 69) {
            schema.get("Coin")
                    .addField("bullMarketPrice", Double.class)
                    .addField("bullMarketPercent", Double.class);
            oldVersion++;
        }
        if (oldVersion == 70) {
            // The existing UISettings schema becomes the target of a single-object link; the new
            // favoriteUiSetting field is null on existing UserSettings rows.
            realmObjectSchema = schema.get("UISettings");
            schema.get("UserSettings")
                    .addRealmObjectField("favoriteUiSetting", realmObjectSchema);
            if (schema.contains("WalletTransaction")) {
                schema.remove("WalletTransaction");
            }
            oldVersion++;
        }
        if (oldVersion == 71) {
            schema.get("Coin")
                    .removeField("exchangeTypes");
            // PortfolioKt rows are cleared and the class is removed inside one guard.
            // TransactionKt rows are cleared before PortfolioItem is removed, and the
            // TransactionKt class is removed after that.
            if (schema.contains("PortfolioKt")) {
                results = realm.where("PortfolioKt").findAll();
                results.createSnapshot().deleteAllFromRealm();
                schema.remove("PortfolioKt");
            }
            if (schema.contains("OpenPosition")) {
                schema.remove("OpenPosition");
            }
            if (schema.contains("TransactionKt")) {
                results = realm.where("TransactionKt").findAll();
                results.createSnapshot().deleteAllFromRealm();
            }
            if (schema.contains("PortfolioItem")) {
                schema.remove("PortfolioItem");
            }
            if (schema.contains("TransactionKt")) {
                schema.remove("TransactionKt");
            }
            if (schema.contains("ProfitLoss")) {
                schema.remove("ProfitLoss");
            }
            if (schema.contains("Amount")) {
                schema.remove("Amount");
            }
            oldVersion++;
        }
        if (oldVersion == 72) {
            schema.get("Coin")
                    .addField("facebookUrl", String.class)
                    .addField("mediumUrl", String.class)
                    .addField("discordUrl", String.class);
            if (schema.contains("PricePair")) {
                schema.remove("PricePair");
            }
            if (schema.contains("WalletConnectSession")) {
                schema.remove("WalletConnectSession");
            }
            if (schema.contains("WalletConnectClientSession")) {
                schema.remove("WalletConnectClientSession");
            }
            oldVersion++;
        }
        if (oldVersion == 73) {
            // newEmail is added back in the version 80 step as a new empty column, so values
            // stored before this step are not kept.
            schema.get("User")
                    .removeField("isEmailVerificationSent")
                    .removeField("isEmailVerified")
                    .removeField("newEmail");
            oldVersion++;
        }
        if (oldVersion == 74) {
            schema.get("Coin").addField("isPreview", Boolean.class);
            oldVersion++;
        }
        if (oldVersion == 75) {
            schema.get("Coin").removeField("coinScore");
            oldVersion++;
        }
        if (oldVersion == 76) {
            // Removes buyNetworks, added in the version 50 step, and csWalletList, added in the
            // version 48 step.
            schema.get("Coin").removeField("buyNetworks");
            schema.get("User").removeField("csWalletList");
            oldVersion++;
        }
        if (oldVersion == 77) {
            // Each setRequired call runs only when the field is still nullable, so this step also
            // works on files where some of these fields are already required.
            RealmObjectSchema connPortfolioData = schema.get("ConnectionPortfolioData");
            if (!connPortfolioData.isRequired("jsonString")) {
                connPortfolioData.setRequired("jsonString", true);
            }

            RealmObjectSchema user = schema.get("User");
            if (!user.isRequired("_id")) {
                user.setRequired("_id", true);
            }

            RealmObjectSchema installation = schema.get("Installation");
            if (!installation.isRequired("installationId")) {
                installation.setRequired("installationId", true);
            }
            if (!installation.isRequired("timeZone")) {
                installation.setRequired("timeZone", true);
            }
            if (!installation.isRequired("deviceType")) {
                installation.setRequired("deviceType", true);
            }
            if (!installation.isRequired("appIdentifier")) {
                installation.setRequired("appIdentifier", true);
            }
            oldVersion++;
        }
        if (oldVersion == 78) {
            // Removes the two User fields added in the version 48 step.
            schema.get("User").removeField("pinToken")
                    .removeField("userNetwork");
            oldVersion++;
        }
        if (oldVersion == 79) {
            schema.get("Source").removeField("isDefaultSelected");
            oldVersion++;
        }
        if (oldVersion == 80) {
            schema.get("User")
                    .addField("newEmail", String.class);
            oldVersion++;
        }
        if (oldVersion == 81) {
            // Unlike the blocks above, this one leaves oldVersion at 81, so a block testing for 82
            // placed after it would not run for files coming from 81; RealmUtils sets 82 as the
            // target schema version.
            if (schema.contains("Widget")) {
                schema.remove("Widget");
            }
            if (schema.contains("TalteDex")) {
                schema.remove("TalteDex");
            }
            if (schema.contains("PortfolioWidget")) {
                schema.remove("PortfolioWidget");
            }
            if (schema.contains("TotalMarketWidget")) {
                schema.remove("TotalMarketWidget");
            }
        }
    }
}
