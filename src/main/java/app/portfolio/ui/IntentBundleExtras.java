/*
 * Wraps the Intent and Bundle lookups that take a class argument, with one static method per extra
 * key. Each call returns the stored value only if it is present under that exact, case-sensitive
 * key and is of the given class. Otherwise the result is null. Results come back as Object,
 * Serializable or raw ArrayList, so callers cast them to the model type they expect.
 */
package app.portfolio.ui;

import android.content.Intent;
import android.os.Bundle;

import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType;

import com.fenmetix.crypto.category.model.CategoryModel;
import com.fenmetix.crypto.home.alerts.create_alert.model.model.CreateOrEditAlertModel;
import com.fenmetix.crypto.home.new_home.models.model.TopWalletModel;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.Exchange;
import com.fenmetix.crypto.models.PriveLia;
import com.fenmetix.crypto.models_kt.TransactionType;
import com.fenmetix.crypto.nft.model.NFTCollectionModel;
import com.fenmetix.crypto.portfolio_v2.model.OpenOrdersContractModel;
import com.fenmetix.crypto.portfolio_v2.model.OpenPositionsContractModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel;
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel;
import com.fenmetix.crypto.portfolio_v2.model.ReceiveCoinModel;
import com.fenmetix.crypto.portfolio_v2.model.ReceiveNetworkModel;
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel;

import java.io.Serializable;
import java.util.ArrayList;

/** Typed getters for intent extras and bundle arguments. */
public abstract class IntentBundleExtras {
    public static Serializable getPriveLia(Intent intent) {
        return intent.getSerializableExtra("EXTRA_KEY_EXCHANGE_PAIR", PriveLia.class);
    }

    public static Serializable getFrequencyType(Bundle bundle) {
        // Passing Serializable.class accepts any serializable value stored under the key, so no
        // narrower type is checked here.
        return bundle.getSerializable("extra_frequency_type", Serializable.class);
    }

    public static Object getCoinExtra(Intent intent) {
        // Reads the same key as getCoinArgument, but from the intent's extras instead of a Bundle.
        return intent.getParcelableExtra("EXTRA_KEY_COIN", Coin.class);
    }

    public static Object getPortfolioSelectionIntentModel(Bundle bundle) {
        return bundle.getParcelable("extra_key_portfolio_selection_intent_model", PortfolioSelectionIntentModel.class);
    }

    public static ArrayList getReceiveCoins(Intent intent) {
        return intent.getParcelableArrayListExtra("extra_key_receive_coins", ReceiveCoinModel.class);
    }

    public static ArrayList getNftCollections(Bundle bundle) {
        return bundle.getParcelableArrayList("extra_key_nft_collections", NFTCollectionModel.class);
    }

    public static Serializable getPortfolioType(Intent intent) {
        return intent.getSerializableExtra("EXTRA_KEY_PORTFOLIO_TYPE", PortfolioType.class);
    }

    public static Object getAlertModelExtra(Intent intent) {
        // Uses the same key as getAlertModelArgument, which reads it from a Bundle instead of the
        // intent's extras.
        return intent.getParcelableExtra("extra_create_edit_alert_model", CreateOrEditAlertModel.class);
    }

    public static Object getOpenOrdersContractModel(Bundle bundle) {
        return bundle.getParcelable("key_open_orders_data_model", OpenOrdersContractModel.class);
    }

    public static ArrayList getReceiveNetworks(Intent intent) {
        return intent.getParcelableArrayListExtra("extra_key_receive_networks", ReceiveNetworkModel.class);
    }

    public static ArrayList getSelectedTransactionTypeModels(Bundle bundle) {
        // The key differs from the one in getTransactionTypeModels only by the selected_ part.
        // Both read TransactionTypeModel lists, so the two lists stay separate within one bundle.
        return bundle.getParcelableArrayList("extra_key_selected_transactions_type", TransactionTypeModel.class);
    }

    public static Object getOpenPositionsContractModel(Bundle bundle) {
        return bundle.getParcelable("open_position_data_model", OpenPositionsContractModel.class);
    }

    public static ArrayList getTransactionTypes(Intent intent) {
        // Reads TransactionType, not TransactionTypeModel, under an upper-case key, unlike the
        // lower-case keys nearby.
        return intent.getParcelableArrayListExtra("TYPES_ARRAY_EXTRA", TransactionType.class);
    }

    public static ArrayList getTransactionTypeModels(Bundle bundle) {
        return bundle.getParcelableArrayList("extra_key_transactions_type", TransactionTypeModel.class);
    }

    public static Object getExchange(Bundle bundle) {
        // The key is the bare word Exchange, capitalised, so a lower-case key would not match.
        return bundle.getParcelable("Exchange", Exchange.class);
    }

    public static ArrayList getDynamicCoins(Bundle bundle) {
        // Reuses Coin as the element class, the same type that getCoinExtra and getCoinArgument
        // return singly.
        return bundle.getParcelableArrayList("extra_key_dynamic_coins", Coin.class);
    }

    public static Object getHistoryFilterModel(Bundle bundle) {
        // Returns null when the bundle holds nothing, or a different class, under
        // extra_key_filter_model.
        return bundle.getParcelable("extra_key_filter_model", PortfolioHistoryFilterModel.class);
    }

    public static ArrayList getCategories(Bundle bundle) {
        return bundle.getParcelableArrayList("extra_key_categories", CategoryModel.class);
    }

    public static Object getCoinArgument(Bundle bundle) {
        // Bundle counterpart of getCoinExtra, under the same EXTRA_KEY_COIN key.
        return bundle.getParcelable("EXTRA_KEY_COIN", Coin.class);
    }

    public static ArrayList getTopWallets(Bundle bundle) {
        return bundle.getParcelableArrayList("extra_key_top_wallets", TopWalletModel.class);
    }

    public static Object getAlertModelArgument(Bundle bundle) {
        return bundle.getParcelable("extra_create_edit_alert_model", CreateOrEditAlertModel.class);
    }
}
