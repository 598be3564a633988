/*
 * Answers the Realm runtime's per-class questions for 26 model classes: the class set, schema and
 * column info, names, proxies over a row, copies into a Realm, detached copies, and m, which
 * always throws. Each per-class method tests clazz.equals against the same list in the same order
 * and ends by throwing the base class's e(clazz). A new model therefore needs a branch in every
 * chain plus entries in a and d. The copy methods a and c pass a caller-supplied cache, keyed by
 * source object, through nested copies, and proxies are built between b and a calls on the
 * thread-local context in BaseRealm.S.
 */
package io.realm;

import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AssignedWalletEntity;
import com.fenmetix.crypto.models.Coin;
import com.fenmetix.crypto.models.TalteDex;
import com.fenmetix.crypto.models.ContractAddress;
import com.fenmetix.crypto.models.PriveLia;
import com.fenmetix.crypto.models.Filter;
import com.fenmetix.crypto.models.GraphRMModel;
import com.fenmetix.crypto.models.PortfolioWidget;
import com.fenmetix.crypto.models.PricePair;
import com.fenmetix.crypto.models.Source;
import com.fenmetix.crypto.models.UISettings;
import com.fenmetix.crypto.models.UserSettings;
import com.fenmetix.crypto.models.Widget;
import com.fenmetix.crypto.models_kt.Amount;
import com.fenmetix.crypto.models_kt.ConnectionPortfolioData;
import com.fenmetix.crypto.models_kt.Installation;
import com.fenmetix.crypto.models_kt.OpenPosition;
import com.fenmetix.crypto.models_kt.PortfolioItem;
import com.fenmetix.crypto.models_kt.PortfolioKt;
import com.fenmetix.crypto.models_kt.ProfitLoss;
import com.fenmetix.crypto.models_kt.TotalMarketWidget;
import com.fenmetix.crypto.models_kt.TransactionKt;
import com.fenmetix.crypto.models_kt.User;
import com.fenmetix.crypto.models_kt.WalletConnectClientSession;
import com.fenmetix.crypto.models_kt.WalletConnectSession;
import com.fenmetix.crypto.models_kt.WalletTransaction;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Package-private, with every override final, the mediator keeps no instance state: the class set
 * lives in the static field a, and schema info, column info classes and copy helpers are reached
 * as statics on each proxy class.
 */
@RealmModule
class DefaultRealmModuleMediator extends io.realm.internal.RealmProxyMediator {
    /**
     * Holds exactly the 26 classes added in the static block. Because it is an unmodifiable view,
     * an add or remove through it throws UnsupportedOperationException, and f returns this same
     * instance each time.
     */
    public static final Set<Class<? extends RealmModel>> a;
    static {
        // Initial capacity 26 is rounded up to a 32-slot table with a threshold of 24 under the
        // default 0.75 load factor, so the 25th add causes one rehash; the set still ends up
        // holding all 26 entries.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(26);
        // The insertion order here is the order that every dispatch chain below follows. A class
        // added here without branches in k, a, c, b, i, j and m and an entry in d makes those
        // methods throw e for it.
        modelClasses.add(Coin.class);
        modelClasses.add(UISettings.class);
        modelClasses.add(PriveLia.class);
        modelClasses.add(PricePair.class);
        modelClasses.add(PortfolioWidget.class);
        modelClasses.add(GraphRMModel.class);
        modelClasses.add(Source.class);
        modelClasses.add(TalteDex.class);
        modelClasses.add(ContractAddress.class);
        modelClasses.add(UserSettings.class);
        modelClasses.add(Widget.class);
        modelClasses.add(Filter.class);
        modelClasses.add(AssignedWalletEntity.class);
        modelClasses.add(OpenPosition.class);
        modelClasses.add(PortfolioKt.class);
        modelClasses.add(WalletConnectClientSession.class);
        modelClasses.add(ConnectionPortfolioData.class);
        modelClasses.add(Amount.class);
        modelClasses.add(User.class);
        modelClasses.add(WalletTransaction.class);
        modelClasses.add(TransactionKt.class);
        modelClasses.add(ProfitLoss.class);
        modelClasses.add(WalletConnectSession.class);
        modelClasses.add(PortfolioItem.class);
        modelClasses.add(Installation.class);
        modelClasses.add(TotalMarketWidget.class);
        // The wrapper is a view, not a copy. modelClasses is a local of this block, so no other
        // code can change the set behind it.
        a = Collections.unmodifiableSet(modelClasses);
    }

    public DefaultRealmModuleMediator() {}

    @Override
    public final Set<Class<? extends RealmModel>> f() {
        return a;
    }

    @Override
    public final <E extends RealmModel> E k(Class<E> clazz, Object baseRealm, io.realm.internal.Row row, io.realm.internal.ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // BaseRealm.S is a ThreadLocal, so each thread gets its own context object; the cast
        // assumes that value is a RealmObjectContext.
        final io.realm.BaseRealm.RealmObjectContext objectContext = (io.realm.BaseRealm.RealmObjectContext) BaseRealm.S.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here. Any other type throws
            // ClassCastException inside the try, and a still runs in the finally.
            objectContext.b((io.realm.BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // The null check comes after b, so a null clazz throws NullPointerException with this
            // message after the context has already received the arguments; the finally block
            // still calls a.
            Objects.requireNonNull(clazz, "A class extending RealmObject must be provided");
            // Matching uses exact class equality, not isAssignableFrom. A subclass of Coin passed
            // as clazz matches no branch and reaches the throw at the end.
            if (clazz.equals(Coin.class)) {
                // clazz.cast yields the generic type E without an unchecked cast, and it would
                // throw ClassCastException if the new proxy were not an instance of clazz.
                return clazz.cast(new com_fenmetix_crypto_models_CoinRealmProxy());
            }
            if (clazz.equals(UISettings.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_UISettingsRealmProxy());
            }
            if (clazz.equals(PriveLia.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_PriveLiaRealmProxy());
            }
            if (clazz.equals(PricePair.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_PricePairRealmProxy());
            }
            if (clazz.equals(PortfolioWidget.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_PortfolioWidgetRealmProxy());
            }
            if (clazz.equals(GraphRMModel.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_GraphRMModelRealmProxy());
            }
            if (clazz.equals(Source.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_SourceRealmProxy());
            }
            if (clazz.equals(TalteDex.class)) {
                // No branch hands row or columnInfo to the proxy directly; in this method those
                // values reach only the b call made before the tests.
                return clazz.cast(new com_fenmetix_crypto_models_TalteDexRealmProxy());
            }
            if (clazz.equals(ContractAddress.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_ContractAddressRealmProxy());
            }
            if (clazz.equals(UserSettings.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_UserSettingsRealmProxy());
            }
            if (clazz.equals(Widget.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_WidgetRealmProxy());
            }
            if (clazz.equals(Filter.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_FilterRealmProxy());
            }
            if (clazz.equals(AssignedWalletEntity.class)) {
                // AssignedWalletEntity lives outside the models packages, but its branch is built
                // the same way as the rest.
                return clazz.cast(new com_fenmetix_crypto_home_more_wallet_connection_chooser_model_AssignedWalletEntityRealmProxy());
            }
            if (clazz.equals(OpenPosition.class)) {
                // From here on the models come from models_kt, and the tests keep following the
                // insertion order of the set a.
                return clazz.cast(new com_fenmetix_crypto_models_kt_OpenPositionRealmProxy());
            }
            if (clazz.equals(PortfolioKt.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_PortfolioKtRealmProxy());
            }
            if (clazz.equals(WalletConnectClientSession.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_WalletConnectClientSessionRealmProxy());
            }
            if (clazz.equals(ConnectionPortfolioData.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_ConnectionPortfolioDataRealmProxy());
            }
            if (clazz.equals(Amount.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_AmountRealmProxy());
            }
            if (clazz.equals(User.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_UserRealmProxy());
            }
            if (clazz.equals(WalletTransaction.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_WalletTransactionRealmProxy());
            }
            if (clazz.equals(TransactionKt.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_TransactionKtRealmProxy());
            }
            if (clazz.equals(ProfitLoss.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_ProfitLossRealmProxy());
            }
            if (clazz.equals(WalletConnectSession.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxy());
            }
            if (clazz.equals(PortfolioItem.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_PortfolioItemRealmProxy());
            }
            if (clazz.equals(Installation.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_InstallationRealmProxy());
            }
            if (clazz.equals(TotalMarketWidget.class)) {
                return clazz.cast(new com_fenmetix_crypto_models_kt_TotalMarketWidgetRealmProxy());
            }
            // Reached only when clazz is none of the 26 classes. The thrown value comes from the
            // base class's e, and the finally block runs a before it propagates.
            throw io.realm.internal.RealmProxyMediator.e(clazz);
        } finally {
            // Runs on every exit, normal or exceptional, so each b call above is paired with
            // exactly one a call.
            objectContext.a();
        }
    }

    @Override
    public final <E extends RealmModel> E a(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // An object that implements RealmObjectProxy is tested by the superclass of its runtime
        // class; any other object is tested by its own runtime class. A null obj throws
        // NullPointerException at getClass.
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(Coin.class)) {
            // Coin's copy is left entirely to its proxy's static f, with update passed through.
            // The TalteDex branch below looks a Coin up in this same cache before it calls the
            // same f.
            com_fenmetix_crypto_models_CoinRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_CoinRealmProxy.a_2) realm.T.f(Coin.class);
            return (E) clazz.cast(
                    com_fenmetix_crypto_models_CoinRealmProxy.f(realm, columnInfo, (Coin) obj, update, cache, flags));
        }
        // UISettings is also reached from the UserSettings branch below, which calls the same
        // UISettingsRealmProxy.f with the same cache.
        if (clazz.equals(UISettings.class)) {
            com_fenmetix_crypto_models_UISettingsRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_UISettingsRealmProxy.a_2) realm.T.f(UISettings.class);
            return (E) clazz.cast(
                    com_fenmetix_crypto_models_UISettingsRealmProxy.f(realm, columnInfo, (UISettings) obj, update, cache, flags));
        }
        // Only the TalteDex branch reads this flag. It stays false unless an existing TalteDex
        // row was found with update still true.
        boolean canUpdate = false;
        // PriveLia, PortfolioWidget, GraphRMModel, Source, TalteDex and Widget share one pattern:
        // return a managed object as is, else reuse a cached proxy, else look up a row by
        // identifier when update is set, else build a new row. PriveLia writes thirteen columns, e
        // through q.
        if (clazz.equals(PriveLia.class)) {
            com_fenmetix_crypto_models_PriveLiaRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_PriveLiaRealmProxy.a_2) realm.T.f(PriveLia.class);
            PriveLia pair = (PriveLia) obj;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_PriveLiaRealmProxy.c;
            // An object already managed by this Realm is returned unchanged
            if (pair instanceof RealmObjectProxy && !RealmObject.isFrozen(pair)) {
                RealmObjectProxy managedProxy = (RealmObjectProxy) pair;
                // When b().e is null, neither check below runs, and the object is copied field by
                // field like a plain one.
                if (managedProxy.b().e != null) {
                    BaseRealm otherRealm = managedProxy.b().e;
                    // The two realms' b values are compared by reference. A mismatch refuses the
                    // copy with an exception whose message speaks of other threads. Matching b
                    // values with differing c.c fall through, and the object is copied into this
                    // realm.
                    if (otherRealm.b != realm.b) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.c.c.equals(realm.c.c)) {
                        return (E) clazz.cast(pair);
                    }
                }
            }
            // S is held here as a raw ThreadLocal. objectContext is this thread's value, and in
            // this branch only the identifier lookup uses it.
            ThreadLocal objectContexts = BaseRealm.S;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            // A hit means this source object was already handled earlier in the same call chain,
            // so the earlier proxy is returned and nothing is written.
            RealmObjectProxy cachedObject = cache.get(pair);
            if (cachedObject != null) {
                pair = (PriveLia) cachedObject;
            } else {
                com_fenmetix_crypto_models_PriveLiaRealmProxy proxy;
                if (update) {
                    // Look up the existing row by its primary key
                    Table table = realm.Z(PriveLia.class);
                    // Column e is both the lookup column and the first column written by either
                    // builder below.
                    long pkColumn = columnInfo.e;
                    String primaryKey = pair.realmGet$identifier();
                    long rowIndex;
                    // A null identifier is looked up with h on the column alone, a non-null one
                    // with i on the column and value; -1 from either sends the call to the new-row
                    // path.
                    if (primaryKey == null) {
                        rowIndex = table.h(pkColumn);
                    } else {
                        rowIndex = table.i(pkColumn, primaryKey);
                    }
                    if (rowIndex != -1L) {
                        try {
                            // The row handed to b comes from t on the found index, and the proxy
                            // is constructed between that b and the a in the finally.
                            objectContext.b(realm, table.t(rowIndex), columnInfo, false, Collections.emptyList());
                            proxy = new com_fenmetix_crypto_models_PriveLiaRealmProxy();
                            // The cache entry is stored before any column is written, so anything
                            // later in this chain that reaches the same source object gets this
                            // proxy instead of starting another copy.
                            cache.put(pair, proxy);
                        } finally {
                            objectContext.a();
                        }
                    } else {
                        // For example, identifier "abc" with no matching row gives -1: update
                        // becomes false, proxy stays null, and the block below builds a fresh row.
                        update = false;
                        proxy = null;
                    }
                } else {
                    proxy = null;
                }
                if (update) {
                    Table table = realm.Z(PriveLia.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.A(columnInfo.e, pair.realmGet$identifier());
                    builder.A(columnInfo.f, pair.realmGet$coin());
                    builder.A(columnInfo.g, pair.realmGet$toCoinId());
                    builder.A(columnInfo.h, pair.realmGet$exchangeInTicker());
                    builder.A(columnInfo.i, pair.realmGet$toCurrency());
                    builder.A(columnInfo.j, pair.realmGet$exchange());
                    builder.A(columnInfo.k, pair.realmGet$exchangeName());
                    builder.A(columnInfo.l, pair.realmGet$displayName());
                    builder.A(columnInfo.m, pair.realmGet$coinIconUrl());
                    builder.A(columnInfo.n, pair.realmGet$toCurrencyIconUrl());
                    builder.e(columnInfo.o, pair.realmGet$isAvailableOnCryptoCompare());
                    builder.h(columnInfo.p, pair.realmGet$price());
                    builder.h(columnInfo.q, pair.realmGet$fee());
                    builder.I();
                    // pair now refers to the proxy created for the found row, the same object
                    // already stored in the cache.
                    pair = proxy;
                } else {
                    RealmObjectProxy cachedCopy = cache.get(pair);
                    if (cachedCopy != null) {
                        pair = (PriveLia) cachedCopy;
                    } else {
                        Table table = realm.Z(PriveLia.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        // The new-row builder writes the same thirteen columns in the same order
                        // as the overwrite builder. A column added to one must be added to the
                        // other and to the PriveLia branch of c.
                        builder.A(columnInfo.e, pair.realmGet$identifier());
                        builder.A(columnInfo.f, pair.realmGet$coin());
                        builder.A(columnInfo.g, pair.realmGet$toCoinId());
                        builder.A(columnInfo.h, pair.realmGet$exchangeInTicker());
                        builder.A(columnInfo.i, pair.realmGet$toCurrency());
                        builder.A(columnInfo.j, pair.realmGet$exchange());
                        builder.A(columnInfo.k, pair.realmGet$exchangeName());
                        builder.A(columnInfo.l, pair.realmGet$displayName());
                        builder.A(columnInfo.m, pair.realmGet$coinIconUrl());
                        builder.A(columnInfo.n, pair.realmGet$toCurrencyIconUrl());
                        builder.e(columnInfo.o, pair.realmGet$isAvailableOnCryptoCompare());
                        builder.h(columnInfo.p, pair.realmGet$price());
                        builder.h(columnInfo.q, pair.realmGet$fee());
                        // F yields the new row. The proxy is constructed between b with that row
                        // and a, and the column info for b is fetched again from realm.T rather
                        // than reusing columnInfo.
                        UncheckedRow row = builder.F();
                        BaseRealm.RealmObjectContext rowContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                        rowContext.b(realm, row, realm.T.f(PriveLia.class), false, Collections.emptyList());
                        com_fenmetix_crypto_models_PriveLiaRealmProxy createdProxy = new com_fenmetix_crypto_models_PriveLiaRealmProxy();
                        rowContext.a();
                        // Caching under the source object means a later copy of the same source in
                        // this chain reuses this proxy and builds no second row.
                        cache.put(pair, createdProxy);
                        pair = createdProxy;
                    }
                }
            }
            // pair is now the cached, overwritten-row or new-row proxy; the caller's object is
            // returned only through the early return above.
            return (E) clazz.cast(pair);
        }
        // PricePair has no identifier lookup and never reads update. After the managed and cache
        // checks, each call builds a new row with three columns.
        if (clazz.equals(PricePair.class)) {
            com_fenmetix_crypto_models_PricePairRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_PricePairRealmProxy.a_2) realm.T.f(PricePair.class);
            PricePair pair = (PricePair) obj;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_PricePairRealmProxy.c;
            if (pair instanceof RealmObjectProxy && !RealmObject.isFrozen(pair)) {
                RealmObjectProxy managedProxy = (RealmObjectProxy) pair;
                if (managedProxy.b().e != null) {
                    BaseRealm otherRealm = managedProxy.b().e;
                    if (otherRealm.b != realm.b) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.c.c.equals(realm.c.c)) {
                        return (E) clazz.cast(pair);
                    }
                }
            }
            ThreadLocal objectContexts = BaseRealm.S;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            RealmObjectProxy cachedObject = cache.get(pair);
            if (cachedObject != null) {
                pair = (PricePair) cachedObject;
            } else {
                RealmObjectProxy cachedCopy = cache.get(pair);
                if (cachedCopy != null) {
                    pair = (PricePair) cachedCopy;
                } else {
                    Table table = realm.Z(PricePair.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    // currency goes through A into e, and value and fee through h into f and g.
                    // Two different source objects with equal fields give two separate rows.
                    builder.A(columnInfo.e, pair.realmGet$currency());
                    builder.h(columnInfo.f, pair.realmGet$value());
                    builder.h(columnInfo.g, pair.realmGet$fee());
                    UncheckedRow row = builder.F();
                    BaseRealm.RealmObjectContext rowContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                    rowContext.b(realm, row, realm.T.f(PricePair.class), false, Collections.emptyList());
                    com_fenmetix_crypto_models_PricePairRealmProxy createdProxy = new com_fenmetix_crypto_models_PricePairRealmProxy();
                    rowContext.a();
                    // This entry is the only thing that stops the same PricePair source from
                    // producing a second row later in the same call chain.
                    cache.put(pair, createdProxy);
                    pair = createdProxy;
                }
            }
            return (E) clazz.cast(pair);
        }
        // PortfolioWidget writes ten columns, e through n, with its identifier through k and
        // lastUpdateTime through l. Its identifier lookup has no null split.
        if (clazz.equals(PortfolioWidget.class)) {
            com_fenmetix_crypto_models_PortfolioWidgetRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_PortfolioWidgetRealmProxy.a_2) realm.T.f(PortfolioWidget.class);
            PortfolioWidget widget = (PortfolioWidget) obj;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_PortfolioWidgetRealmProxy.c;
            if (widget instanceof RealmObjectProxy && !RealmObject.isFrozen(widget)) {
                RealmObjectProxy managedProxy = (RealmObjectProxy) widget;
                if (managedProxy.b().e != null) {
                    BaseRealm otherRealm = managedProxy.b().e;
                    if (otherRealm.b != realm.b) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.c.c.equals(realm.c.c)) {
                        return (E) clazz.cast(widget);
                    }
                }
            }
            ThreadLocal objectContexts = BaseRealm.S;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            RealmObjectProxy cachedObject = cache.get(widget);
            if (cachedObject != null) {
                widget = (PortfolioWidget) cachedObject;
            } else {
                com_fenmetix_crypto_models_PortfolioWidgetRealmProxy proxy;
                if (update) {
                    Table table = realm.Z(PortfolioWidget.class);
                    // A single g lookup on column e with the identifier, unlike the two-way null
                    // split used for String identifiers; -1 again means no row was found.
                    long rowIndex = table.g(columnInfo.e, widget.realmGet$identifier());
                    if (rowIndex != -1L) {
                        try {
                            objectContext.b(realm, table.t(rowIndex), columnInfo, false, Collections.emptyList());
                            proxy = new com_fenmetix_crypto_models_PortfolioWidgetRealmProxy();
                            cache.put(widget, proxy);
                        } finally {
                            objectContext.a();
                        }
                    } else {
                        // A miss clears update, so the block below falls through to the new-row
                        // path with proxy left null.
                        update = false;
                        proxy = null;
                    }
                } else {
                    proxy = null;
                }
                if (update) {
                    Table table = realm.Z(PortfolioWidget.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    // The identifier goes through k here, where the String-identifier models use
                    // A. The same k call appears in the new-row block and must stay in step with
                    // it.
                    builder.k(columnInfo.e, widget.realmGet$identifier());
                    builder.A(columnInfo.f, widget.realmGet$name());
                    builder.A(columnInfo.g, widget.realmGet$portfolio());
                    builder.A(columnInfo.h, widget.realmGet$profitType());
                    builder.h(columnInfo.i, widget.realmGet$price());
                    builder.h(columnInfo.j, widget.realmGet$profit());
                    builder.A(columnInfo.k, widget.realmGet$currency());
                    builder.A(columnInfo.l, widget.realmGet$backgroundResName());
                    builder.e(columnInfo.m, widget.realmGet$showCoins());
                    builder.l(columnInfo.n, widget.realmGet$lastUpdateTime());
                    builder.I();
                    // widget becomes the proxy over the found row, created and cached before this
                    // write.
                    widget = proxy;
                } else {
                    RealmObjectProxy cachedCopy = cache.get(widget);
                    if (cachedCopy != null) {
                        widget = (PortfolioWidget) cachedCopy;
                    } else {
                        Table table = realm.Z(PortfolioWidget.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.k(columnInfo.e, widget.realmGet$identifier());
                        builder.A(columnInfo.f, widget.realmGet$name());
                        builder.A(columnInfo.g, widget.realmGet$portfolio());
                        builder.A(columnInfo.h, widget.realmGet$profitType());
                        builder.h(columnInfo.i, widget.realmGet$price());
                        builder.h(columnInfo.j, widget.realmGet$profit());
                        builder.A(columnInfo.k, widget.realmGet$currency());
                        builder.A(columnInfo.l, widget.realmGet$backgroundResName());
                        builder.e(columnInfo.m, widget.realmGet$showCoins());
                        builder.l(columnInfo.n, widget.realmGet$lastUpdateTime());
                        // Both builders write the same ten columns in the same order, and the
                        // PortfolioWidget branch of c copies the same ten fields.
                        UncheckedRow row = builder.F();
                        BaseRealm.RealmObjectContext rowContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                        rowContext.b(realm, row, realm.T.f(PortfolioWidget.class), false, Collections.emptyList());
                        com_fenmetix_crypto_models_PortfolioWidgetRealmProxy createdProxy = new com_fenmetix_crypto_models_PortfolioWidgetRealmProxy();
                        rowContext.a();
                        cache.put(widget, createdProxy);
                        widget = createdProxy;
                    }
                }
            }
            return (E) clazz.cast(widget);
        }
        // GraphRMModel writes six columns, e through j: identifier, startTime, endTime, dateRange,
        // data and isGenerating. Its String identifier takes the same null split as PriveLia.
        if (clazz.equals(GraphRMModel.class)) {
            com_fenmetix_crypto_models_GraphRMModelRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_GraphRMModelRealmProxy.a_2) realm.T.f(GraphRMModel.class);
            GraphRMModel model = (GraphRMModel) obj;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_GraphRMModelRealmProxy.c;
            if (model instanceof RealmObjectProxy && !RealmObject.isFrozen(model)) {
                RealmObjectProxy managedProxy = (RealmObjectProxy) model;
                if (managedProxy.b().e != null) {
                    BaseRealm otherRealm = managedProxy.b().e;
                    if (otherRealm.b != realm.b) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.c.c.equals(realm.c.c)) {
                        return (E) clazz.cast(model);
                    }
                }
            }
            ThreadLocal objectContexts = BaseRealm.S;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            RealmObjectProxy cachedObject = cache.get(model);
            if (cachedObject != null) {
                model = (GraphRMModel) cachedObject;
            } else {
                com_fenmetix_crypto_models_GraphRMModelRealmProxy proxy;
                // Same lookup as for PriveLia. A null identifier takes the separate lookup,
                // and -1 turns the call into an insert.
                if (update) {
                    Table table = realm.Z(GraphRMModel.class);
                    long pkColumn = columnInfo.e;
                    String primaryKey = model.realmGet$identifier();
                    long rowIndex;
                    if (primaryKey == null) {
                        rowIndex = table.h(pkColumn);
                    } else {
                        rowIndex = table.i(pkColumn, primaryKey);
                    }
                    // The branches appear in the opposite order from PriveLia's, with the same
                    // effect: a miss clears update, and a hit builds and caches the proxy.
                    if (rowIndex == -1L) {
                        update = false;
                        proxy = null;
                    } else {
                        try {
                            objectContext.b(realm, table.t(rowIndex), columnInfo, false, Collections.emptyList());
                            proxy = new com_fenmetix_crypto_models_GraphRMModelRealmProxy();
                            cache.put(model, proxy);
                        } finally {
                            objectContext.a();
                        }
                    }
                } else {
                    proxy = null;
                }
                if (update) {
                    Table table = realm.Z(GraphRMModel.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.A(columnInfo.e, model.realmGet$identifier());
                    // startTime and endTime go through l and dateRange through k in both builders;
                    // the GraphRMModel branch of c sets the same six fields.
                    builder.l(columnInfo.f, model.realmGet$startTime());
                    builder.l(columnInfo.g, model.realmGet$endTime());
                    builder.k(columnInfo.h, model.realmGet$dateRange());
                    builder.A(columnInfo.i, model.realmGet$data());
                    builder.e(columnInfo.j, model.realmGet$isGenerating());
                    builder.I();
                    model = proxy;
                } else {
                    RealmObjectProxy cachedCopy = cache.get(model);
                    if (cachedCopy != null) {
                        model = (GraphRMModel) cachedCopy;
                    } else {
                        Table table = realm.Z(GraphRMModel.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.A(columnInfo.e, model.realmGet$identifier());
                        builder.l(columnInfo.f, model.realmGet$startTime());
                        builder.l(columnInfo.g, model.realmGet$endTime());
                        builder.k(columnInfo.h, model.realmGet$dateRange());
                        builder.A(columnInfo.i, model.realmGet$data());
                        builder.e(columnInfo.j, model.realmGet$isGenerating());
                        UncheckedRow row = builder.F();
                        BaseRealm.RealmObjectContext rowContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                        rowContext.b(realm, row, realm.T.f(GraphRMModel.class), false, Collections.emptyList());
                        com_fenmetix_crypto_models_GraphRMModelRealmProxy createdProxy = new com_fenmetix_crypto_models_GraphRMModelRealmProxy();
                        rowContext.a();
                        cache.put(model, createdProxy);
                        model = createdProxy;
                    }
                }
            }
            return (E) clazz.cast(model);
        }
        // Source follows the PriveLia pattern with a String identifier and six columns:
        // identifier, name, url, sourceImg and the two flags isSelected and isDefaultSelected.
        if (clazz.equals(Source.class)) {
            com_fenmetix_crypto_models_SourceRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_SourceRealmProxy.a_2) realm.T.f(Source.class);
            Source source = (Source) obj;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_SourceRealmProxy.c;
            if (source instanceof RealmObjectProxy && !RealmObject.isFrozen(source)) {
                RealmObjectProxy managedProxy = (RealmObjectProxy) source;
                if (managedProxy.b().e != null) {
                    BaseRealm otherRealm = managedProxy.b().e;
                    if (otherRealm.b != realm.b) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.c.c.equals(realm.c.c)) {
                        return (E) clazz.cast(source);
                    }
                }
            }
            ThreadLocal objectContexts = BaseRealm.S;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            RealmObjectProxy cachedObject = cache.get(source);
            if (cachedObject != null) {
                source = (Source) cachedObject;
            } else {
                com_fenmetix_crypto_models_SourceRealmProxy proxy;
                if (update) {
                    Table table = realm.Z(Source.class);
                    long pkColumn = columnInfo.e;
                    String primaryKey = source.realmGet$identifier();
                    long rowIndex;
                    // A Source whose identifier is null is matched through h on column e, so a
                    // found row is overwritten just as for a non-null identifier.
                    if (primaryKey == null) {
                        rowIndex = table.h(pkColumn);
                    } else {
                        rowIndex = table.i(pkColumn, primaryKey);
                    }
                    if (rowIndex != -1L) {
                        try {
                            objectContext.b(realm, table.t(rowIndex), columnInfo, false, Collections.emptyList());
                            proxy = new com_fenmetix_crypto_models_SourceRealmProxy();
                            cache.put(source, proxy);
                        } finally {
                            objectContext.a();
                        }
                    } else {
                        update = false;
                        proxy = null;
                    }
                } else {
                    proxy = null;
                }
                if (update) {
                    Table table = realm.Z(Source.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.A(columnInfo.e, source.realmGet$identifier());
                    builder.A(columnInfo.f, source.realmGet$name());
                    builder.A(columnInfo.g, source.realmGet$url());
                    builder.A(columnInfo.h, source.realmGet$sourceImg());
                    // The two selection flags go through e in both builders, after the four String
                    // columns.
                    builder.e(columnInfo.i, source.realmGet$isSelected());
                    builder.e(columnInfo.j, source.realmGet$isDefaultSelected());
                    builder.I();
                    source = proxy;
                } else {
                    RealmObjectProxy cachedCopy = cache.get(source);
                    if (cachedCopy != null) {
                        source = (Source) cachedCopy;
                    } else {
                        Table table = realm.Z(Source.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.A(columnInfo.e, source.realmGet$identifier());
                        builder.A(columnInfo.f, source.realmGet$name());
                        builder.A(columnInfo.g, source.realmGet$url());
                        builder.A(columnInfo.h, source.realmGet$sourceImg());
                        builder.e(columnInfo.i, source.realmGet$isSelected());
                        builder.e(columnInfo.j, source.realmGet$isDefaultSelected());
                        UncheckedRow row = builder.F();
                        BaseRealm.RealmObjectContext rowContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                        rowContext.b(realm, row, realm.T.f(Source.class), false, Collections.emptyList());
                        com_fenmetix_crypto_models_SourceRealmProxy createdProxy = new com_fenmetix_crypto_models_SourceRealmProxy();
                        rowContext.a();
                        cache.put(source, createdProxy);
                        source = createdProxy;
                    }
                }
            }
            return (E) clazz.cast(source);
        }
        // TalteDex links to a Coin in column h, so both write paths also copy or reuse that Coin
        // through the shared cache. Its other nine columns are identifier, exchange, priveLia,
        // backgroundResName, cellsCount, lastImage, lastTitle, lastPrice and lastUpdateTime.
        if (clazz.equals(TalteDex.class)) {
            com_fenmetix_crypto_models_TalteDexRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_TalteDexRealmProxy.a_2) realm.T.f(TalteDex.class);
            TalteDex widget = (TalteDex) obj;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_TalteDexRealmProxy.c;
            if (widget instanceof RealmObjectProxy && !RealmObject.isFrozen(widget)) {
                RealmObjectProxy managedProxy = (RealmObjectProxy) widget;
                if (managedProxy.b().e != null) {
                    BaseRealm otherRealm = managedProxy.b().e;
                    if (otherRealm.b != realm.b) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.c.c.equals(realm.c.c)) {
                        return (E) clazz.cast(widget);
                    }
                }
            }
            ThreadLocal objectContexts = BaseRealm.S;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            RealmObjectProxy cachedObject = cache.get(widget);
            if (cachedObject != null) {
                widget = (TalteDex) cachedObject;
            } else {
                com_fenmetix_crypto_models_TalteDexRealmProxy proxy;
                // TalteDex records the outcome in canUpdate instead of reusing update. A missing
                // row leaves canUpdate false from its initial value.
                if (update) {
                    Table table = realm.Z(TalteDex.class);
                    // As for PortfolioWidget and Widget, the identifier goes to g with no null
                    // split.
                    long rowIndex = table.g(columnInfo.e, widget.realmGet$identifier());
                    if (rowIndex != -1L) {
                        try {
                            objectContext.b(realm, table.t(rowIndex), columnInfo, false, Collections.emptyList());
                            proxy = new com_fenmetix_crypto_models_TalteDexRealmProxy();
                            cache.put(widget, proxy);
                        } finally {
                            objectContext.a();
                        }
                        // canUpdate takes update, which is true inside this branch, so a found row
                        // always leads to the overwrite block.
                        canUpdate = update;
                    } else {
                        proxy = null;
                    }
                } else {
                    // With update false, canUpdate is set to false, the value it already had.
                    canUpdate = update;
                    proxy = null;
                }
                // update is never cleared in this branch, so after a missed lookup it is still
                // true on the new-row path, and that is the value the Coin copy at the end
                // receives.
                if (canUpdate) {
                    Table table = realm.Z(TalteDex.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.k(columnInfo.e, widget.realmGet$identifier());
                    builder.A(columnInfo.f, widget.realmGet$exchange());
                    builder.A(columnInfo.g, widget.realmGet$priveLia());
                    // A null Coin is written with t on column h. A Coin already in the cache is
                    // linked through x as is; any other Coin is first copied through
                    // CoinRealmProxy.f.
                    Coin coin = widget.realmGet$coin();
                    if (coin == null) {
                        builder.t(columnInfo.h);
                    } else {
                        Coin cachedCoin = (Coin) cache.get(coin);
                        if (cachedCoin != null) {
                            builder.x(columnInfo.h, cachedCoin);
                        } else {
                            // true is passed as the update argument here whatever the caller gave,
                            // while the new-row path below passes the caller's update.
                            builder.x(columnInfo.h,
                                    com_fenmetix_crypto_models_CoinRealmProxy.f(realm,
                                    (com_fenmetix_crypto_models_CoinRealmProxy.a_2) realm.T.f(Coin.class), coin, true,
                                    cache, flags));
                        }
                    }
                    builder.A(columnInfo.i, widget.realmGet$backgroundResName());
                    builder.k(columnInfo.j, widget.realmGet$cellsCount());
                    builder.A(columnInfo.k, widget.realmGet$lastImage());
                    builder.A(columnInfo.l, widget.realmGet$lastTitle());
                    builder.A(columnInfo.m, widget.realmGet$lastPrice());
                    builder.l(columnInfo.n, widget.realmGet$lastUpdateTime());
                    builder.I();
                    // widget becomes the proxy over the found row, which was cached before the
                    // columns were rewritten.
                    widget = proxy;
                } else {
                    RealmObjectProxy cachedCopy = cache.get(widget);
                    if (cachedCopy != null) {
                        widget = (TalteDex) cachedCopy;
                    } else {
                        Table table = realm.Z(TalteDex.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.k(columnInfo.e, widget.realmGet$identifier());
                        builder.A(columnInfo.f, widget.realmGet$exchange());
                        builder.A(columnInfo.g, widget.realmGet$priveLia());
                        builder.A(columnInfo.i, widget.realmGet$backgroundResName());
                        builder.k(columnInfo.j, widget.realmGet$cellsCount());
                        builder.A(columnInfo.k, widget.realmGet$lastImage());
                        builder.A(columnInfo.l, widget.realmGet$lastTitle());
                        builder.A(columnInfo.m, widget.realmGet$lastPrice());
                        builder.l(columnInfo.n, widget.realmGet$lastUpdateTime());
                        // This builder writes nine columns and leaves column h unset, so the new
                        // row carries no Coin link until realmSet$coin runs on the proxy below.
                        UncheckedRow row = builder.F();
                        BaseRealm.RealmObjectContext rowContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                        rowContext.b(realm, row, realm.T.f(TalteDex.class), false, Collections.emptyList());
                        com_fenmetix_crypto_models_TalteDexRealmProxy createdProxy = new com_fenmetix_crypto_models_TalteDexRealmProxy();
                        rowContext.a();
                        cache.put(widget, createdProxy);
                        // The linked coin is copied after the row exists
                        Coin coin = widget.realmGet$coin();
                        if (coin == null) {
                            // A null Coin is stored through the proxy's setter rather than the
                            // builder.
                            createdProxy.realmSet$coin(null);
                        } else {
                            // A Coin already cached in this chain is linked without another copy.
                            Coin cachedCoin = (Coin) cache.get(coin);
                            if (cachedCoin != null) {
                                createdProxy.realmSet$coin(cachedCoin);
                            } else {
                                // The caller's update is passed on: false when the caller passed
                                // false, and true when the caller passed true but the identifier
                                // lookup found no row.
                                createdProxy.realmSet$coin(com_fenmetix_crypto_models_CoinRealmProxy.f(realm,
                                        (com_fenmetix_crypto_models_CoinRealmProxy.a_2) realm.T.f(Coin.class), coin, update,
                                        cache, flags));
                            }
                        }
                        widget = createdProxy;
                    }
                }
            }
            return (E) clazz.cast(widget);
        }
        // ContractAddress is delegated without the update flag, so its proxy's f receives no
        // update argument; AssignedWalletEntity and Amount are delegated the same way.
        if (clazz.equals(ContractAddress.class)) {
            com_fenmetix_crypto_models_ContractAddressRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_ContractAddressRealmProxy.a_2) realm.T.f(ContractAddress.class);
            return (E) clazz.cast(
                    com_fenmetix_crypto_models_ContractAddressRealmProxy.f(realm, columnInfo, (ContractAddress) obj, cache, flags));
        }
        // UserSettings has no identifier lookup. Each call past the managed and cache checks makes
        // a new row holding language, currencies and currency, then links a UISettings.
        if (clazz.equals(UserSettings.class)) {
            com_fenmetix_crypto_models_UserSettingsRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_UserSettingsRealmProxy.a_2) realm.T.f(UserSettings.class);
            UserSettings settings = (UserSettings) obj;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_UserSettingsRealmProxy.d;
            if (settings instanceof RealmObjectProxy && !RealmObject.isFrozen(settings)) {
                RealmObjectProxy managedProxy = (RealmObjectProxy) settings;
                if (managedProxy.b().e != null) {
                    BaseRealm otherRealm = managedProxy.b().e;
                    if (otherRealm.b != realm.b) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.c.c.equals(realm.c.c)) {
                        return (E) clazz.cast(settings);
                    }
                }
            }
            ThreadLocal objectContexts = BaseRealm.S;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            RealmObjectProxy cachedObject = cache.get(settings);
            if (cachedObject != null) {
                settings = (UserSettings) cachedObject;
            } else {
                RealmObjectProxy cachedCopy = cache.get(settings);
                if (cachedCopy != null) {
                    settings = (UserSettings) cachedCopy;
                } else {
                    Table table = realm.Z(UserSettings.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    builder.A(columnInfo.e, settings.realmGet$language());
                    // currencies goes through D, the only D call in this method.
                    builder.D(columnInfo.f, settings.realmGet$currencies());
                    builder.A(columnInfo.g, settings.realmGet$currency());
                    UncheckedRow row = builder.F();
                    BaseRealm.RealmObjectContext rowContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                    rowContext.b(realm, row, realm.T.f(UserSettings.class), false, Collections.emptyList());
                    com_fenmetix_crypto_models_UserSettingsRealmProxy createdProxy = new com_fenmetix_crypto_models_UserSettingsRealmProxy();
                    rowContext.a();
                    cache.put(settings, createdProxy);
                    // The UISettings link is set only after this settings object is cached and its
                    // row exists.
                    UISettings uiSettings = settings.realmGet$uiSetting();
                    if (uiSettings == null) {
                        createdProxy.realmSet$uiSetting(null);
                    } else {
                        UISettings cachedUiSettings = (UISettings) cache.get(uiSettings);
                        if (cachedUiSettings != null) {
                            createdProxy.realmSet$uiSetting(cachedUiSettings);
                        } else {
                            // The caller's update is passed on unchanged, unlike the TalteDex
                            // overwrite path, which always passes true for its Coin.
                            createdProxy.realmSet$uiSetting(com_fenmetix_crypto_models_UISettingsRealmProxy.f(realm,
                                    (com_fenmetix_crypto_models_UISettingsRealmProxy.a_2) realm.T.f(UISettings.class),
                                    uiSettings, update, cache, flags));
                        }
                    }
                    settings = createdProxy;
                }
            }
            return (E) clazz.cast(settings);
        }
        // Widget follows the PortfolioWidget pattern, with a g lookup on the identifier and no
        // null split.
        if (clazz.equals(Widget.class)) {
            com_fenmetix_crypto_models_WidgetRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_WidgetRealmProxy.a_2) realm.T.f(Widget.class);
            Widget widget = (Widget) obj;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_WidgetRealmProxy.c;
            if (widget instanceof RealmObjectProxy && !RealmObject.isFrozen(widget)) {
                RealmObjectProxy managedProxy = (RealmObjectProxy) widget;
                if (managedProxy.b().e != null) {
                    BaseRealm otherRealm = managedProxy.b().e;
                    if (otherRealm.b != realm.b) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.c.c.equals(realm.c.c)) {
                        return (E) clazz.cast(widget);
                    }
                }
            }
            ThreadLocal objectContexts = BaseRealm.S;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            RealmObjectProxy cachedObject = cache.get(widget);
            if (cachedObject != null) {
                widget = (Widget) cachedObject;
            } else {
                // existingWidget is typed as the model and ends up holding the proxy for the found
                // row, the cached proxy on the last branch, or null.
                Widget existingWidget;
                if (update) {
                    Table table = realm.Z(Widget.class);
                    long rowIndex = table.g(columnInfo.e, widget.realmGet$identifier());
                    if (rowIndex == -1L) {
                        existingWidget = null;
                        update = false;
                    } else {
                        try {
                            objectContext.b(realm, table.t(rowIndex), columnInfo, false, Collections.emptyList());
                            existingWidget = new com_fenmetix_crypto_models_WidgetRealmProxy();
                            ((Map) cache).put(widget, existingWidget);
                        } finally {
                            objectContext.a();
                        }
                    }
                } else {
                    existingWidget = null;
                }
                if (update) {
                    Table table = realm.Z(Widget.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    // Widget writes three columns: the identifier through k into e,
                    // backgroundResName through A into f and lastUpdateTime through l into g.
                    builder.k(columnInfo.e, widget.realmGet$identifier());
                    builder.A(columnInfo.f, widget.realmGet$backgroundResName());
                    builder.l(columnInfo.g, widget.realmGet$lastUpdateTime());
                    builder.I();
                    // The result is the proxy over the found row that was cached above.
                    widget = existingWidget;
                } else {
                    RealmObjectProxy cachedCopy = cache.get(widget);
                    if (cachedCopy == null) {
                        Table table = realm.Z(Widget.class);
                        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                        builder.k(columnInfo.e, widget.realmGet$identifier());
                        builder.A(columnInfo.f, widget.realmGet$backgroundResName());
                        builder.l(columnInfo.g, widget.realmGet$lastUpdateTime());
                        UncheckedRow row = builder.F();
                        BaseRealm.RealmObjectContext rowContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                        rowContext.b(realm, row, realm.T.f(Widget.class), false, Collections.emptyList());
                        com_fenmetix_crypto_models_WidgetRealmProxy createdProxy = new com_fenmetix_crypto_models_WidgetRealmProxy();
                        rowContext.a();
                        cache.put(widget, createdProxy);
                        widget = createdProxy;
                    } else {
                        existingWidget = (Widget) cachedCopy;
                        widget = existingWidget;
                    }
                }
            }
            return (E) clazz.cast(widget);
        }
        // Filter is delegated with the update flag, like Coin and UISettings.
        if (clazz.equals(Filter.class)) {
            com_fenmetix_crypto_models_FilterRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_FilterRealmProxy.a_2) realm.T.f(Filter.class);
            return (E) clazz.cast(
                    com_fenmetix_crypto_models_FilterRealmProxy.f(realm, columnInfo, (Filter) obj, update, cache, flags));
        }
        // AssignedWalletEntity is delegated without update; c copies it through its proxy's g,
        // both directly and as elements of a User's assignedWallets list.
        if (clazz.equals(AssignedWalletEntity.class)) {
            com_fenmetix_crypto_home_more_wallet_connection_chooser_model_AssignedWalletEntityRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_home_more_wallet_connection_chooser_model_AssignedWalletEntityRealmProxy.a_2) realm.T.f(AssignedWalletEntity.class);
            return (E) clazz.cast(com_fenmetix_crypto_home_more_wallet_connection_chooser_model_AssignedWalletEntityRealmProxy.f(realm, columnInfo, (AssignedWalletEntity) obj, cache, flags));
        }
        if (clazz.equals(OpenPosition.class)) {
            com_fenmetix_crypto_models_kt_OpenPositionRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_OpenPositionRealmProxy.a_2) realm.T.f(OpenPosition.class);
            // OpenPosition's copy into a Realm is left to its proxy's f, while the OpenPosition
            // branch of c copies its sixteen fields inline.
            return (E) clazz.cast(
                    com_fenmetix_crypto_models_kt_OpenPositionRealmProxy.f(realm, columnInfo, (OpenPosition) obj, update, cache, flags));
        }
        if (clazz.equals(PortfolioKt.class)) {
            com_fenmetix_crypto_models_kt_PortfolioKtRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_PortfolioKtRealmProxy.a_2) realm.T.f(PortfolioKt.class);
            // PortfolioKt is delegated both here and in c.
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_PortfolioKtRealmProxy.f(realm, columnInfo, (PortfolioKt) obj, update, cache, flags));
        }
        if (clazz.equals(WalletConnectClientSession.class)) {
            com_fenmetix_crypto_models_kt_WalletConnectClientSessionRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_WalletConnectClientSessionRealmProxy.a_2) realm.T.f(WalletConnectClientSession.class);
            // WalletConnectClientSession is delegated here with update, while c copies its six
            // fields inline.
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_WalletConnectClientSessionRealmProxy.f(realm, columnInfo, (WalletConnectClientSession) obj, update, cache, flags));
        }
        // ConnectionPortfolioData never reads update and has no lookup, so every copy that is not
        // cut short by the managed or cache checks adds a row.
        if (clazz.equals(ConnectionPortfolioData.class)) {
            com_fenmetix_crypto_models_kt_ConnectionPortfolioDataRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_ConnectionPortfolioDataRealmProxy.a_2) realm.T.f(ConnectionPortfolioData.class);
            ConnectionPortfolioData data = (ConnectionPortfolioData) obj;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_ConnectionPortfolioDataRealmProxy.c;
            if (data instanceof RealmObjectProxy && !RealmObject.isFrozen(data)) {
                RealmObjectProxy managedProxy = (RealmObjectProxy) data;
                if (managedProxy.b().e != null) {
                    BaseRealm otherRealm = managedProxy.b().e;
                    if (otherRealm.b != realm.b) {
                        throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                    }
                    if (otherRealm.c.c.equals(realm.c.c)) {
                        return (E) clazz.cast(data);
                    }
                }
            }
            ThreadLocal objectContexts = BaseRealm.S;
            BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) objectContexts.get();
            RealmObjectProxy cachedObject = cache.get(data);
            if (cachedObject != null) {
                data = (ConnectionPortfolioData) cachedObject;
            } else {
                RealmObjectProxy cachedCopy = cache.get(data);
                if (cachedCopy != null) {
                    data = (ConnectionPortfolioData) cachedCopy;
                } else {
                    Table table = realm.Z(ConnectionPortfolioData.class);
                    OsObjectBuilder builder = new OsObjectBuilder(table, flags);
                    // jsonString is the only column, written through A into e.
                    builder.A(columnInfo.e, data.realmGet$jsonString());
                    UncheckedRow row = builder.F();
                    BaseRealm.RealmObjectContext rowContext = (BaseRealm.RealmObjectContext) objectContexts.get();
                    rowContext.b(realm, row, realm.T.f(ConnectionPortfolioData.class), false, Collections.emptyList());
                    com_fenmetix_crypto_models_kt_ConnectionPortfolioDataRealmProxy createdProxy = new com_fenmetix_crypto_models_kt_ConnectionPortfolioDataRealmProxy();
                    rowContext.a();
                    cache.put(data, createdProxy);
                    data = createdProxy;
                }
            }
            return (E) clazz.cast(data);
        }
        if (clazz.equals(Amount.class)) {
            com_fenmetix_crypto_models_kt_AmountRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_AmountRealmProxy.a_2) realm.T.f(Amount.class);
            // Amount, like ContractAddress, is delegated without update; PortfolioItem's detached
            // copy also reaches Amount through its price link.
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_AmountRealmProxy.f(realm, columnInfo, (Amount) obj, cache, flags));
        }
        if (clazz.equals(User.class)) {
            com_fenmetix_crypto_models_kt_UserRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_UserRealmProxy.a_2) realm.T.f(User.class);
            // User is delegated with update here, while c copies it inline, including its
            // assignedWallets list.
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_UserRealmProxy.f(realm, columnInfo, (User) obj, update, cache, flags));
        }
        if (clazz.equals(WalletTransaction.class)) {
            com_fenmetix_crypto_models_kt_WalletTransactionRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_WalletTransactionRealmProxy.a_2) realm.T.f(WalletTransaction.class);
            // WalletTransaction is delegated here; c copies its six fields inline.
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_WalletTransactionRealmProxy.f(realm, columnInfo, (WalletTransaction) obj, update, cache, flags));
        }
        if (clazz.equals(TransactionKt.class)) {
            com_fenmetix_crypto_models_kt_TransactionKtRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_TransactionKtRealmProxy.a_2) realm.T.f(TransactionKt.class);
            // TransactionKt is delegated both here and in c, where PortfolioItem's transactions
            // list also reaches it.
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_TransactionKtRealmProxy.f(realm, columnInfo, (TransactionKt) obj, update, cache, flags));
        }
        if (clazz.equals(ProfitLoss.class)) {
            com_fenmetix_crypto_models_kt_ProfitLossRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_ProfitLossRealmProxy.a_2) realm.T.f(ProfitLoss.class);
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_ProfitLossRealmProxy.f(realm, (ProfitLoss) obj, update, cache, flags));
        }
        if (clazz.equals(WalletConnectSession.class)) {
            com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxy.a_2) realm.T.f(WalletConnectSession.class);
            // WalletConnectSession is delegated here, while c copies its ten fields inline.
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxy.f(realm, columnInfo, (WalletConnectSession) obj, update, cache, flags));
        }
        if (clazz.equals(PortfolioItem.class)) {
            com_fenmetix_crypto_models_kt_PortfolioItemRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_PortfolioItemRealmProxy.a_2) realm.T.f(PortfolioItem.class);
            // PortfolioItem is delegated here, while c copies it inline with its transactions list
            // and its Amount and ProfitLoss links.
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_PortfolioItemRealmProxy.f(realm, columnInfo, (PortfolioItem) obj, update, cache, flags));
        }
        if (clazz.equals(Installation.class)) {
            com_fenmetix_crypto_models_kt_InstallationRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_InstallationRealmProxy.a_2) realm.T.f(Installation.class);
            // Installation is delegated here; c copies its eight fields inline.
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_InstallationRealmProxy.f(realm, columnInfo, (Installation) obj, update, cache, flags));
        }
        if (clazz.equals(TotalMarketWidget.class)) {
            com_fenmetix_crypto_models_kt_TotalMarketWidgetRealmProxy.a_2 columnInfo = (com_fenmetix_crypto_models_kt_TotalMarketWidgetRealmProxy.a_2) realm.T.f(TotalMarketWidget.class);
            // TotalMarketWidget is delegated here; c handles it as the last case, after its
            // negated test.
            return (E) clazz.cast(com_fenmetix_crypto_models_kt_TotalMarketWidgetRealmProxy.f(realm, columnInfo, (TotalMarketWidget) obj, update, cache, flags));
        }
        // Reached for any class outside the 26, including a plain object whose class is a subclass
        // of a model, because only exact equality is tested.
        throw io.realm.internal.RealmProxyMediator.e(clazz);
    }

    @Override
    public final RealmModel c(RealmModel realmObject, Map cache) {
        // Unlike a, the superclass is always taken, so a plain model instance passed here is
        // tested by its parent class and matches no branch unless that parent is itself a listed
        // model.
        Class<?> clazz = realmObject.getClass().getSuperclass();
        int i = 0;

        if (clazz.equals(Coin.class)) {
            // Delegated classes pass depth 0 to their proxy's g, the same depth the inline
            // branches store in their new CacheData entries.
            return (RealmModel) clazz.cast(com_fenmetix_crypto_models_CoinRealmProxy.g((Coin) realmObject, 0, cache));
        }
        if (clazz.equals(UISettings.class)) {
            return (RealmModel) clazz.cast(com_fenmetix_crypto_models_UISettingsRealmProxy.g((UISettings) realmObject, 0, cache));
        }
        if (clazz.equals(PriveLia.class)) {
            q0_2 original = (PriveLia) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_PriveLiaRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            // The raw cache is cast to HashMap, so a caller passing another Map type gets
            // ClassCastException here.
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            PriveLia pair;
            if (cachedData == null) {
                pair = new PriveLia();
                // The new entry pairs 0 with the empty copy and is stored before any field is set,
                // so it is in place while the copy is filled.
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, pair));
            } else {
                // A copy made at this depth or a shallower one is reused as it is
                if (cachedData.a <= 0) {
                    pair = (PriveLia) cachedData.b;
                    return (RealmModel) clazz.cast(pair);
                }
                // An entry whose a is above 0 is reused, set to 0 and filled again below. For
                // example, an entry stored as (1, copy) becomes (0, copy), and all thirteen fields
                // are copied once more.
                pair = (PriveLia) cachedData.b;
                cachedData.a = 0;
            }
            // Thirteen fields are copied straight from the getters, matching the thirteen columns
            // that a writes for PriveLia.
            pair.realmSet$identifier(original.realmGet$identifier());
            pair.realmSet$coin(original.realmGet$coin());
            pair.realmSet$toCoinId(original.realmGet$toCoinId());
            pair.realmSet$exchangeInTicker(original.realmGet$exchangeInTicker());
            pair.realmSet$toCurrency(original.realmGet$toCurrency());
            pair.realmSet$exchange(original.realmGet$exchange());
            pair.realmSet$exchangeName(original.realmGet$exchangeName());
            pair.realmSet$displayName(original.realmGet$displayName());
            pair.realmSet$coinIconUrl(original.realmGet$coinIconUrl());
            pair.realmSet$toCurrencyIconUrl(original.realmGet$toCurrencyIconUrl());
            pair.realmSet$isAvailableOnCryptoCompare(original.realmGet$isAvailableOnCryptoCompare());
            pair.realmSet$price(original.realmGet$price());
            pair.realmSet$fee(original.realmGet$fee());
            return (RealmModel) clazz.cast(pair);
        }
        if (clazz.equals(PricePair.class)) {
            u0_2 original = (PricePair) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_PricePairRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            PricePair pair;
            // The same cache rule written as three cases: a new copy is filled, an entry whose a
            // is 0 or below is returned untouched, and an entry with a higher a is refilled and
            // set to 0.
            if (cachedData == null) {
                pair = new PricePair();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, pair));
                pair.realmSet$currency(original.realmGet$currency());
                pair.realmSet$value(original.realmGet$value());
                pair.realmSet$fee(original.realmGet$fee());
            } else if (cachedData.a <= 0) {
                pair = (PricePair) cachedData.b;
            } else {
                pair = (PricePair) cachedData.b;
                cachedData.a = 0;
                pair.realmSet$currency(original.realmGet$currency());
                pair.realmSet$value(original.realmGet$value());
                pair.realmSet$fee(original.realmGet$fee());
            }
            return (RealmModel) clazz.cast(pair);
        }
        if (clazz.equals(PortfolioWidget.class)) {
            t0_2 original = (PortfolioWidget) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_PortfolioWidgetRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            PortfolioWidget widget;
            if (cachedData == null) {
                widget = new PortfolioWidget();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, widget));
            } else {
                if (cachedData.a <= 0) {
                    widget = (PortfolioWidget) cachedData.b;
                    return (RealmModel) clazz.cast(widget);
                }
                widget = (PortfolioWidget) cachedData.b;
                cachedData.a = 0;
            }
            // Ten fields, matching the ten columns that a writes for PortfolioWidget.
            widget.realmSet$identifier(original.realmGet$identifier());
            widget.realmSet$name(original.realmGet$name());
            widget.realmSet$portfolio(original.realmGet$portfolio());
            widget.realmSet$profitType(original.realmGet$profitType());
            widget.realmSet$price(original.realmGet$price());
            widget.realmSet$profit(original.realmGet$profit());
            widget.realmSet$currency(original.realmGet$currency());
            widget.realmSet$backgroundResName(original.realmGet$backgroundResName());
            widget.realmSet$showCoins(original.realmGet$showCoins());
            widget.realmSet$lastUpdateTime(original.realmGet$lastUpdateTime());
            return (RealmModel) clazz.cast(widget);
        }
        if (clazz.equals(GraphRMModel.class)) {
            s0_2 original = (GraphRMModel) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_GraphRMModelRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            GraphRMModel model;
            if (cachedData == null) {
                model = new GraphRMModel();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, model));
            } else {
                if (cachedData.a <= 0) {
                    model = (GraphRMModel) cachedData.b;
                    return (RealmModel) clazz.cast(model);
                }
                model = (GraphRMModel) cachedData.b;
                cachedData.a = 0;
            }
            // Six fields, matching the six GraphRMModel columns written in a.
            model.realmSet$identifier(original.realmGet$identifier());
            model.realmSet$startTime(original.realmGet$startTime());
            model.realmSet$endTime(original.realmGet$endTime());
            model.realmSet$dateRange(original.realmGet$dateRange());
            model.realmSet$data(original.realmGet$data());
            model.realmSet$isGenerating(original.realmGet$isGenerating());
            return (RealmModel) clazz.cast(model);
        }
        if (clazz.equals(Source.class)) {
            v0_2 original = (Source) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_SourceRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            Source source;
            if (cachedData == null) {
                source = new Source();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, source));
            } else {
                if (cachedData.a <= 0) {
                    source = (Source) cachedData.b;
                    return (RealmModel) clazz.cast(source);
                }
                source = (Source) cachedData.b;
                cachedData.a = 0;
            }
            // Six fields, matching the six Source columns written in a.
            source.realmSet$identifier(original.realmGet$identifier());
            source.realmSet$name(original.realmGet$name());
            source.realmSet$url(original.realmGet$url());
            source.realmSet$sourceImg(original.realmGet$sourceImg());
            source.realmSet$isSelected(original.realmGet$isSelected());
            source.realmSet$isDefaultSelected(original.realmGet$isDefaultSelected());
            return (RealmModel) clazz.cast(source);
        }
        if (clazz.equals(TalteDex.class)) {
            o0_2 original = (TalteDex) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_TalteDexRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            TalteDex widget;
            if (cachedData == null) {
                widget = new TalteDex();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, widget));
            } else {
                if (cachedData.a <= 0) {
                    widget = (TalteDex) cachedData.b;
                    return (RealmModel) clazz.cast(widget);
                }
                widget = (TalteDex) cachedData.b;
                cachedData.a = 0;
            }
            widget.realmSet$identifier(original.realmGet$identifier());
            widget.realmSet$exchange(original.realmGet$exchange());
            widget.realmSet$priveLia(original.realmGet$priveLia());
            // The linked Coin goes through CoinRealmProxy.g at depth 1 with the same cache map,
            // one level below this object's depth 0.
            widget.realmSet$coin(com_fenmetix_crypto_models_CoinRealmProxy.g(original.realmGet$coin(), 1, cache));
            widget.realmSet$backgroundResName(original.realmGet$backgroundResName());
            widget.realmSet$cellsCount(original.realmGet$cellsCount());
            widget.realmSet$lastImage(original.realmGet$lastImage());
            widget.realmSet$lastTitle(original.realmGet$lastTitle());
            widget.realmSet$lastPrice(original.realmGet$lastPrice());
            widget.realmSet$lastUpdateTime(original.realmGet$lastUpdateTime());
            return (RealmModel) clazz.cast(widget);
        }
        if (clazz.equals(ContractAddress.class)) {
            // ContractAddress is copied by its proxy's g at depth 0, as in the other delegated
            // branches.
            return (RealmModel) clazz.cast(com_fenmetix_crypto_models_ContractAddressRealmProxy.g((ContractAddress) realmObject, 0, cache));
        }
        if (clazz.equals(UserSettings.class)) {
            x0_2 original = (UserSettings) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_UserSettingsRealmProxy.d;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            UserSettings settings;
            if (cachedData == null) {
                settings = new UserSettings();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, settings));
            } else {
                if (cachedData.a <= 0) {
                    settings = (UserSettings) cachedData.b;
                    return (RealmModel) clazz.cast(settings);
                }
                settings = (UserSettings) cachedData.b;
                cachedData.a = 0;
            }
            settings.realmSet$language(original.realmGet$language());
            // A fresh RealmList is set and filled with addAll, so the copy holds its own list
            // instead of the source's list object.
            settings.realmSet$currencies(new RealmList<>());
            settings.realmGet$currencies().addAll(original.realmGet$currencies());
            settings.realmSet$currency(original.realmGet$currency());
            // uiSetting is copied through UISettingsRealmProxy.g at depth 1 with the shared cache.
            settings.realmSet$uiSetting(com_fenmetix_crypto_models_UISettingsRealmProxy.g(original.realmGet$uiSetting(), 1,
                    cache));
            return (RealmModel) clazz.cast(settings);
        }
        if (clazz.equals(Widget.class)) {
            y0_2 original = (Widget) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_WidgetRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            Widget widget;
            // Widget uses the three-case form: a new copy gets its three fields, an entry at 0 or
            // below is returned as is, and a higher entry is refilled.
            if (cachedData == null) {
                widget = new Widget();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, widget));
                widget.realmSet$identifier(original.realmGet$identifier());
                widget.realmSet$backgroundResName(original.realmGet$backgroundResName());
                widget.realmSet$lastUpdateTime(original.realmGet$lastUpdateTime());
            } else if (cachedData.a <= 0) {
                widget = (Widget) cachedData.b;
            } else {
                widget = (Widget) cachedData.b;
                cachedData.a = 0;
                widget.realmSet$identifier(original.realmGet$identifier());
                widget.realmSet$backgroundResName(original.realmGet$backgroundResName());
                widget.realmSet$lastUpdateTime(original.realmGet$lastUpdateTime());
            }
            return (RealmModel) clazz.cast(widget);
        }
        if (clazz.equals(Filter.class)) {
            return (RealmModel) clazz.cast(com_fenmetix_crypto_models_FilterRealmProxy.g((Filter) realmObject, 0, cache));
        }
        if (clazz.equals(AssignedWalletEntity.class)) {
            return (RealmModel) clazz.cast(com_fenmetix_crypto_home_more_wallet_connection_chooser_model_AssignedWalletEntityRealmProxy.g((AssignedWalletEntity) realmObject, 0, cache));
        }
        if (clazz.equals(OpenPosition.class)) {
            // OpenPosition's sixteen fields are read straight from the getters with no nested
            // copy, although a delegates its Realm copy to the proxy's f.
            c1_2 original = (OpenPosition) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_OpenPositionRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            OpenPosition position;
            if (cachedData == null) {
                position = new OpenPosition();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, position));
            } else {
                if (cachedData.a <= 0) {
                    position = (OpenPosition) cachedData.b;
                    return (RealmModel) clazz.cast(position);
                }
                position = (OpenPosition) cachedData.b;
                cachedData.a = 0;
            }
            position.realmSet$identifier(original.realmGet$identifier());
            position.realmSet$portfolioId(original.realmGet$portfolioId());
            position.realmSet$coinId(original.realmGet$coinId());
            position.realmSet$coinSymbol(original.realmGet$coinSymbol());
            position.realmSet$coinName(original.realmGet$coinName());
            position.realmSet$coinImgUrl(original.realmGet$coinImgUrl());
            position.realmSet$marginAmount(original.realmGet$marginAmount());
            position.realmSet$marginValue(original.realmGet$marginValue());
            position.realmSet$side(original.realmGet$side());
            position.realmSet$entryPrice(original.realmGet$entryPrice());
            position.realmSet$marketPrice(original.realmGet$marketPrice());
            position.realmSet$liquidationPrice(original.realmGet$liquidationPrice());
            position.realmSet$pair(original.realmGet$pair());
            position.realmSet$profitLossAmount(original.realmGet$profitLossAmount());
            position.realmSet$profitLossPercent(original.realmGet$profitLossPercent());
            position.realmSet$accountCurrency(original.realmGet$accountCurrency());
            return (RealmModel) clazz.cast(position);
        }
        if (clazz.equals(PortfolioKt.class)) {
            // PortfolioKt is copied by its proxy's g at depth 0.
            return (RealmModel) clazz.cast(com_fenmetix_crypto_models_kt_PortfolioKtRealmProxy.g((PortfolioKt) realmObject, 0, cache));
        }
        if (clazz.equals(WalletConnectClientSession.class)) {
            j1_2 original = (WalletConnectClientSession) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_WalletConnectClientSessionRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            WalletConnectClientSession session;
            if (cachedData == null) {
                session = new WalletConnectClientSession();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, session));
            } else {
                if (cachedData.a <= 0) {
                    session = (WalletConnectClientSession) cachedData.b;
                    return (RealmModel) clazz.cast(session);
                }
                session = (WalletConnectClientSession) cachedData.b;
                cachedData.a = 0;
            }
            // Six fields, all copied directly with no nested object.
            session.realmSet$packageId(original.realmGet$packageId());
            session.realmSet$address(original.realmGet$address());
            session.realmSet$chainId(original.realmGet$chainId());
            session.realmSet$handshakeTopic(original.realmGet$handshakeTopic());
            session.realmSet$key(original.realmGet$key());
            session.realmSet$clientId(original.realmGet$clientId());
            return (RealmModel) clazz.cast(session);
        }
        if (clazz.equals(ConnectionPortfolioData.class)) {
            a1_2 original = (ConnectionPortfolioData) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_ConnectionPortfolioDataRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            ConnectionPortfolioData data;
            if (cachedData == null) {
                data = new ConnectionPortfolioData();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, data));
                // The single jsonString field is copied only when the copy is new or its entry had
                // a above 0.
                data.realmSet$jsonString(original.realmGet$jsonString());
            } else if (cachedData.a <= 0) {
                data = (ConnectionPortfolioData) cachedData.b;
            } else {
                data = (ConnectionPortfolioData) cachedData.b;
                cachedData.a = 0;
                data.realmSet$jsonString(original.realmGet$jsonString());
            }
            return (RealmModel) clazz.cast(data);
        }
        if (clazz.equals(Amount.class)) {
            // Amount is copied by its proxy's g at depth 0 here, and at depth 1 when reached
            // through a PortfolioItem's price.
            return (RealmModel) clazz.cast(com_fenmetix_crypto_models_kt_AmountRealmProxy.g((Amount) realmObject, 0, cache));
        }
        if (clazz.equals(User.class)) {
            i1_2 original = (User) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_UserRealmProxy.e;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            User user;
            if (cachedData == null) {
                user = new User();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, user));
            } else {
                if (cachedData.a <= 0) {
                    user = (User) cachedData.b;
                    return (RealmModel) clazz.cast(user);
                }
                user = (User) cachedData.b;
                cachedData.a = 0;
            }
            // Sixteen plain fields are copied directly; the two lists follow, csWalletList by
            // value and assignedWallets element by element.
            user.realmSet$sessionToken(original.realmGet$sessionToken());
            user.realmSet$_id(original.realmGet$_id());
            user.realmSet$userId(original.realmGet$userId());
            user.realmSet$username(original.realmGet$username());
            user.realmSet$email(original.realmGet$email());
            user.realmSet$newEmail(original.realmGet$newEmail());
            user.realmSet$emailStatus(original.realmGet$emailStatus());
            user.realmSet$imageUrl(original.realmGet$imageUrl());
            user.realmSet$displayName(original.realmGet$displayName());
            user.realmSet$isSocial(original.realmGet$isSocial());
            user.realmSet$isEmailVerificationSent(original.realmGet$isEmailVerificationSent());
            user.realmSet$isEmailVerified(original.realmGet$isEmailVerified());
            // csWalletList gets a fresh RealmList filled with addAll, so its elements are shared
            // with the source list rather than copied one by one.
            user.realmSet$csWalletList(new RealmList<>());
            user.realmGet$csWalletList().addAll(original.realmGet$csWalletList());
            user.realmSet$pinToken(original.realmGet$pinToken());
            user.realmSet$userNetwork(original.realmGet$userNetwork());
            user.realmSet$sparksBalance(original.realmGet$sparksBalance());
            user.realmSet$referralLink(original.realmGet$referralLink());
            // assignedWallets holds model objects, so each element is copied at depth 1 instead of
            // being added as is.
            RealmList<AssignedWalletEntity> wallets = original.realmGet$assignedWallets();
            RealmList<AssignedWalletEntity> walletsCopy = new RealmList<>();
            // The empty list is attached to the copy before it is filled, so the copy already
            // holds walletsCopy while the nested g calls run.
            user.realmSet$assignedWallets(walletsCopy);
            // A null assignedWallets list throws NullPointerException at size(), and an empty one
            // leaves walletsCopy empty. The counter i declared at the top of c is still 0 here,
            // since every branch returns before another loop could run.
            int size = wallets.size();
            for (; i < size; i++) {
                walletsCopy.add(com_fenmetix_crypto_home_more_wallet_connection_chooser_model_AssignedWalletEntityRealmProxy.g(wallets.get(i),
                        1, cache));
            }
            return (RealmModel) clazz.cast(user);
        }
        if (clazz.equals(WalletTransaction.class)) {
            l1_2 original = (WalletTransaction) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_WalletTransactionRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            WalletTransaction transaction;
            if (cachedData == null) {
                transaction = new WalletTransaction();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, transaction));
            } else {
                if (cachedData.a <= 0) {
                    transaction = (WalletTransaction) cachedData.b;
                    return (RealmModel) clazz.cast(transaction);
                }
                transaction = (WalletTransaction) cachedData.b;
                cachedData.a = 0;
            }
            // Six fields, all copied directly.
            transaction.realmSet$txHash(original.realmGet$txHash());
            transaction.realmSet$status(original.realmGet$status());
            transaction.realmSet$trackingUrl(original.realmGet$trackingUrl());
            transaction.realmSet$type(original.realmGet$type());
            transaction.realmSet$infoText(original.realmGet$infoText());
            transaction.realmSet$date(original.realmGet$date());
            return (RealmModel) clazz.cast(transaction);
        }
        if (clazz.equals(TransactionKt.class)) {
            // TransactionKt is copied by its proxy's g at depth 0, and at depth 1 when reached
            // through PortfolioItem's transactions.
            return (RealmModel) clazz.cast(com_fenmetix_crypto_models_kt_TransactionKtRealmProxy.g((TransactionKt) realmObject, 0, cache));
        }
        if (clazz.equals(ProfitLoss.class)) {
            // ProfitLoss is copied at depth 0 here, and at depth 1 through PortfolioItem's profit
            // and profitPercent.
            return (RealmModel) clazz.cast(com_fenmetix_crypto_models_kt_ProfitLossRealmProxy.g((ProfitLoss) realmObject, 0, cache));
        }
        if (clazz.equals(WalletConnectSession.class)) {
            k1_2 original = (WalletConnectSession) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            WalletConnectSession session;
            if (cachedData == null) {
                session = new WalletConnectSession();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, session));
            } else {
                if (cachedData.a <= 0) {
                    session = (WalletConnectSession) cachedData.b;
                    return (RealmModel) clazz.cast(session);
                }
                session = (WalletConnectSession) cachedData.b;
                cachedData.a = 0;
            }
            // Ten fields, all copied directly.
            session.realmSet$wcUri(original.realmGet$wcUri());
            session.realmSet$date(original.realmGet$date());
            session.realmSet$address(original.realmGet$address());
            session.realmSet$chainId(original.realmGet$chainId());
            session.realmSet$networkName(original.realmGet$networkName());
            session.realmSet$networkKeyword(original.realmGet$networkKeyword());
            session.realmSet$name(original.realmGet$name());
            session.realmSet$icon(original.realmGet$icon());
            session.realmSet$url(original.realmGet$url());
            session.realmSet$isDisconnected(original.realmGet$isDisconnected());
            return (RealmModel) clazz.cast(session);
        }
        if (clazz.equals(PortfolioItem.class)) {
            d1_2 original = (PortfolioItem) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_PortfolioItemRealmProxy.d;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            PortfolioItem item;
            if (cachedData == null) {
                item = new PortfolioItem();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, item));
            } else {
                if (cachedData.a <= 0) {
                    item = (PortfolioItem) cachedData.b;
                    return (RealmModel) clazz.cast(item);
                }
                item = (PortfolioItem) cachedData.b;
                cachedData.a = 0;
            }
            // Fourteen plain fields are copied first; then the transactions list, the price,
            // profit and profitPercent links, and finally tokenAddress.
            item.realmSet$identifier(original.realmGet$identifier());
            item.realmSet$portfolioId(original.realmGet$portfolioId());
            item.realmSet$coinId(original.realmGet$coinId());
            item.realmSet$coinSymbol(original.realmGet$coinSymbol());
            item.realmSet$coinName(original.realmGet$coinName());
            item.realmSet$coinImgUrl(original.realmGet$coinImgUrl());
            item.realmSet$coinIsFiat(original.realmGet$coinIsFiat());
            item.realmSet$coinIsFake(original.realmGet$coinIsFake());
            item.realmSet$coinIsCustom(original.realmGet$coinIsCustom());
            item.realmSet$coinPCh24h(original.realmGet$coinPCh24h());
            item.realmSet$coinRank(original.realmGet$coinRank());
            item.realmSet$isIcoCoin(original.realmGet$isIcoCoin());
            item.realmSet$count(original.realmGet$count());
            item.realmSet$onOrderCount(original.realmGet$onOrderCount());
            // Each transaction is copied at depth 1 into a fresh list already set on the copy. A
            // null list throws NullPointerException at size(), and i starts from 0 as in the User
            // loop.
            RealmList<TransactionKt> transactions = original.realmGet$transactions();
            RealmList<TransactionKt> transactionsCopy = new RealmList<>();
            item.realmSet$transactions(transactionsCopy);
            int size = transactions.size();
            for (; i < size; i++) {
                transactionsCopy.add(com_fenmetix_crypto_models_kt_TransactionKtRealmProxy.g(transactions.get(i), 1, cache));
            }
            // price is an Amount and both profit and profitPercent are ProfitLoss objects, each
            // copied at depth 1 through the shared cache.
            item.realmSet$price(com_fenmetix_crypto_models_kt_AmountRealmProxy.g(original.realmGet$price(), 1, cache));
            item.realmSet$profit(com_fenmetix_crypto_models_kt_ProfitLossRealmProxy.g(original.realmGet$profit(), 1, cache));
            item.realmSet$profitPercent(com_fenmetix_crypto_models_kt_ProfitLossRealmProxy.g(original.realmGet$profitPercent(),
                    1, cache));
            item.realmSet$tokenAddress(original.realmGet$tokenAddress());
            return (RealmModel) clazz.cast(item);
        }
        if (clazz.equals(Installation.class)) {
            b1_2 original = (Installation) realmObject;
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_InstallationRealmProxy.c;
            HashMap cacheMap = (HashMap) cache;
            RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
            Installation installation;
            if (cachedData == null) {
                installation = new Installation();
                cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, installation));
            } else {
                if (cachedData.a <= 0) {
                    installation = (Installation) cachedData.b;
                    return (RealmModel) clazz.cast(installation);
                }
                installation = (Installation) cachedData.b;
                cachedData.a = 0;
            }
            // Eight fields, all copied directly.
            installation.realmSet$installationId(original.realmGet$installationId());
            installation.realmSet$objectId(original.realmGet$objectId());
            installation.realmSet$deviceToken(original.realmGet$deviceToken());
            installation.realmSet$timeZone(original.realmGet$timeZone());
            installation.realmSet$deviceType(original.realmGet$deviceType());
            installation.realmSet$localeIdentifier(original.realmGet$localeIdentifier());
            installation.realmSet$appIdentifier(original.realmGet$appIdentifier());
            installation.realmSet$refId(original.realmGet$refId());
            return (RealmModel) clazz.cast(installation);
        }
        // The last class is tested in negated form: anything other than TotalMarketWidget throws
        // here, and TotalMarketWidget falls through to the code below.
        if (!clazz.equals(TotalMarketWidget.class)) {
            throw io.realm.internal.RealmProxyMediator.e(clazz);
        }
        g1_2 original = (TotalMarketWidget) realmObject;
        OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_TotalMarketWidgetRealmProxy.c;
        HashMap cacheMap = (HashMap) cache;
        RealmObjectProxy.CacheData cachedData = (RealmObjectProxy.CacheData) cacheMap.get(original);
        TotalMarketWidget widget;
        if (cachedData == null) {
            widget = new TotalMarketWidget();
            cacheMap.put(original, new RealmObjectProxy.CacheData<>(0, widget));
        } else {
            if (cachedData.a <= 0) {
                widget = (TotalMarketWidget) cachedData.b;
                return (RealmModel) clazz.cast(widget);
            }
            widget = (TotalMarketWidget) cachedData.b;
            cachedData.a = 0;
        }
        // Six fields, all copied directly.
        widget.realmSet$identifier(original.realmGet$identifier());
        widget.realmSet$backgroundResName(original.realmGet$backgroundResName());
        widget.realmSet$marketCap(original.realmGet$marketCap());
        widget.realmSet$volume(original.realmGet$volume());
        widget.realmSet$btcDominance(original.realmGet$btcDominance());
        widget.realmSet$lastUpdateTime(original.realmGet$lastUpdateTime());
        return (RealmModel) clazz.cast(widget);
    }

    @Override
    public final io.realm.internal.ColumnInfo b(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The null check runs before any branch, so a null clazz throws NullPointerException with
        // this message and no column info is built.
        Objects.requireNonNull(clazz, "A class extending RealmObject must be provided");

        if (clazz.equals(Coin.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_CoinRealmProxy.R;
            // Each call builds a fresh a_2, so two calls for the same class return two distinct
            // objects.
            return new com_fenmetix_crypto_models_CoinRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(UISettings.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_UISettingsRealmProxy.e;
            return new com_fenmetix_crypto_models_UISettingsRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(PriveLia.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_PriveLiaRealmProxy.c;
            return new com_fenmetix_crypto_models_PriveLiaRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(PricePair.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_PricePairRealmProxy.c;
            return new com_fenmetix_crypto_models_PricePairRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(PortfolioWidget.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_PortfolioWidgetRealmProxy.c;
            return new com_fenmetix_crypto_models_PortfolioWidgetRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(GraphRMModel.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_GraphRMModelRealmProxy.c;
            return new com_fenmetix_crypto_models_GraphRMModelRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(Source.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_SourceRealmProxy.c;
            return new com_fenmetix_crypto_models_SourceRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(TalteDex.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_TalteDexRealmProxy.c;
            return new com_fenmetix_crypto_models_TalteDexRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(ContractAddress.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_ContractAddressRealmProxy.c;
            return new com_fenmetix_crypto_models_ContractAddressRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(UserSettings.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_UserSettingsRealmProxy.d;
            return new com_fenmetix_crypto_models_UserSettingsRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(Widget.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_WidgetRealmProxy.c;
            return new com_fenmetix_crypto_models_WidgetRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(Filter.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_FilterRealmProxy.c;
            return new com_fenmetix_crypto_models_FilterRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(AssignedWalletEntity.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_home_more_wallet_connection_chooser_model_AssignedWalletEntityRealmProxy.e;
            return new com_fenmetix_crypto_home_more_wallet_connection_chooser_model_AssignedWalletEntityRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(OpenPosition.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_OpenPositionRealmProxy.c;
            return new com_fenmetix_crypto_models_kt_OpenPositionRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(PortfolioKt.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_PortfolioKtRealmProxy.d;
            return new com_fenmetix_crypto_models_kt_PortfolioKtRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(WalletConnectClientSession.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_WalletConnectClientSessionRealmProxy.c;
            return new com_fenmetix_crypto_models_kt_WalletConnectClientSessionRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(ConnectionPortfolioData.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_ConnectionPortfolioDataRealmProxy.c;
            return new com_fenmetix_crypto_models_kt_ConnectionPortfolioDataRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(Amount.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_AmountRealmProxy.c;
            return new com_fenmetix_crypto_models_kt_AmountRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(User.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_UserRealmProxy.e;
            return new com_fenmetix_crypto_models_kt_UserRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(WalletTransaction.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_WalletTransactionRealmProxy.c;
            return new com_fenmetix_crypto_models_kt_WalletTransactionRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(TransactionKt.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_TransactionKtRealmProxy.c;
            return new com_fenmetix_crypto_models_kt_TransactionKtRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(ProfitLoss.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_ProfitLossRealmProxy.c;
            return new com_fenmetix_crypto_models_kt_ProfitLossRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(WalletConnectSession.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxy.c;
            return new com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(PortfolioItem.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_PortfolioItemRealmProxy.d;
            return new com_fenmetix_crypto_models_kt_PortfolioItemRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(Installation.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_InstallationRealmProxy.c;
            return new com_fenmetix_crypto_models_kt_InstallationRealmProxy.a_2(schemaInfo);
        }
        if (clazz.equals(TotalMarketWidget.class)) {
            OsObjectSchemaInfo expectedSchemaInfo = com_fenmetix_crypto_models_kt_TotalMarketWidgetRealmProxy.c;
            return new com_fenmetix_crypto_models_kt_TotalMarketWidgetRealmProxy.a_2(schemaInfo);
        }
        throw io.realm.internal.RealmProxyMediator.e(clazz);
    }

    @Override
    public final String i(Class<? extends RealmModel> clazz) {
        if (clazz.equals(Coin.class)) {
            return "Coin";
        }
        if (clazz.equals(UISettings.class)) {
            return "UISettings";
        }
        if (clazz.equals(PriveLia.class)) {
            return "PriveLia";
        }
        if (clazz.equals(PricePair.class)) {
            return "PricePair";
        }
        if (clazz.equals(PortfolioWidget.class)) {
            return "PortfolioWidget";
        }
        if (clazz.equals(GraphRMModel.class)) {
            return "GraphRMModel";
        }
        if (clazz.equals(Source.class)) {
            return "Source";
        }
        if (clazz.equals(TalteDex.class)) {
            return "TalteDex";
        }
        if (clazz.equals(ContractAddress.class)) {
            return "ContractAddress";
        }
        if (clazz.equals(UserSettings.class)) {
            return "UserSettings";
        }
        if (clazz.equals(Widget.class)) {
            return "Widget";
        }
        if (clazz.equals(Filter.class)) {
            return "Filter";
        }
        if (clazz.equals(AssignedWalletEntity.class)) {
            return "AssignedWalletEntity";
        }
        if (clazz.equals(OpenPosition.class)) {
            return "OpenPosition";
        }
        if (clazz.equals(PortfolioKt.class)) {
            return "PortfolioKt";
        }
        if (clazz.equals(WalletConnectClientSession.class)) {
            return "WalletConnectClientSession";
        }
        if (clazz.equals(ConnectionPortfolioData.class)) {
            return "ConnectionPortfolioData";
        }
        if (clazz.equals(Amount.class)) {
            return "Amount";
        }
        if (clazz.equals(User.class)) {
            return "User";
        }
        if (clazz.equals(WalletTransaction.class)) {
            return "WalletTransaction";
        }
        if (clazz.equals(TransactionKt.class)) {
            return "TransactionKt";
        }
        if (clazz.equals(ProfitLoss.class)) {
            return "ProfitLoss";
        }
        if (clazz.equals(WalletConnectSession.class)) {
            return "WalletConnectSession";
        }
        if (clazz.equals(PortfolioItem.class)) {
            return "PortfolioItem";
        }
        if (clazz.equals(Installation.class)) {
            return "Installation";
        }
        if (clazz.equals(TotalMarketWidget.class)) {
            return "TotalMarketWidget";
        }
        // An unlisted class throws rather than getting a name.
        throw io.realm.internal.RealmProxyMediator.e(clazz);
    }

    @Override
    public final <T extends RealmModel> boolean j(Class<T> clazz) {
        if (clazz.equals(Coin.class)) {
            return false;
        }
        if (clazz.equals(UISettings.class)) {
            return false;
        }
        if (clazz.equals(PriveLia.class)) {
            return false;
        }
        if (clazz.equals(PricePair.class)) {
            return false;
        }
        if (clazz.equals(PortfolioWidget.class)) {
            return false;
        }
        if (clazz.equals(GraphRMModel.class)) {
            return false;
        }
        if (clazz.equals(Source.class)) {
            return false;
        }
        if (clazz.equals(TalteDex.class)) {
            return false;
        }
        if (clazz.equals(ContractAddress.class)) {
            return false;
        }
        if (clazz.equals(UserSettings.class)) {
            return false;
        }
        if (clazz.equals(Widget.class)) {
            return false;
        }
        if (clazz.equals(Filter.class)) {
            return false;
        }
        if (clazz.equals(AssignedWalletEntity.class)) {
            return false;
        }
        if (clazz.equals(OpenPosition.class)) {
            return false;
        }
        if (clazz.equals(PortfolioKt.class)) {
            return false;
        }
        if (clazz.equals(WalletConnectClientSession.class)) {
            return false;
        }
        if (clazz.equals(ConnectionPortfolioData.class)) {
            return false;
        }
        if (clazz.equals(Amount.class)) {
            return false;
        }
        if (clazz.equals(User.class)) {
            return false;
        }
        if (clazz.equals(WalletTransaction.class)) {
            return false;
        }
        if (clazz.equals(TransactionKt.class)) {
            return false;
        }
        if (clazz.equals(ProfitLoss.class)) {
            return false;
        }
        if (clazz.equals(WalletConnectSession.class)) {
            return false;
        }
        if (clazz.equals(PortfolioItem.class)) {
            return false;
        }
        if (clazz.equals(Installation.class)) {
            return false;
        }
        if (clazz.equals(TotalMarketWidget.class)) {
            return false;
        }
        throw io.realm.internal.RealmProxyMediator.e(clazz);
    }

    @Override
    public final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> d() {
        // As with the set a, capacity 26 under the default load factor gives a threshold of 24, so
        // one resize occurs before all 26 entries are in.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>(26);
        map.put(Coin.class, com_fenmetix_crypto_models_CoinRealmProxy.R);
        map.put(UISettings.class, com_fenmetix_crypto_models_UISettingsRealmProxy.e);
        map.put(PriveLia.class, com_fenmetix_crypto_models_PriveLiaRealmProxy.c);
        map.put(PricePair.class, com_fenmetix_crypto_models_PricePairRealmProxy.c);
        map.put(PortfolioWidget.class, com_fenmetix_crypto_models_PortfolioWidgetRealmProxy.c);
        map.put(GraphRMModel.class, com_fenmetix_crypto_models_GraphRMModelRealmProxy.c);
        map.put(Source.class, com_fenmetix_crypto_models_SourceRealmProxy.c);
        map.put(TalteDex.class, com_fenmetix_crypto_models_TalteDexRealmProxy.c);
        map.put(ContractAddress.class, com_fenmetix_crypto_models_ContractAddressRealmProxy.c);
        map.put(UserSettings.class, com_fenmetix_crypto_models_UserSettingsRealmProxy.d);
        map.put(Widget.class, com_fenmetix_crypto_models_WidgetRealmProxy.c);
        map.put(Filter.class, com_fenmetix_crypto_models_FilterRealmProxy.c);
        map.put(AssignedWalletEntity.class, com_fenmetix_crypto_home_more_wallet_connection_chooser_model_AssignedWalletEntityRealmProxy.e);
        map.put(OpenPosition.class, com_fenmetix_crypto_models_kt_OpenPositionRealmProxy.c);
        map.put(PortfolioKt.class, com_fenmetix_crypto_models_kt_PortfolioKtRealmProxy.d);
        map.put(WalletConnectClientSession.class, com_fenmetix_crypto_models_kt_WalletConnectClientSessionRealmProxy.c);
        map.put(ConnectionPortfolioData.class, com_fenmetix_crypto_models_kt_ConnectionPortfolioDataRealmProxy.c);
        map.put(Amount.class, com_fenmetix_crypto_models_kt_AmountRealmProxy.c);
        map.put(User.class, com_fenmetix_crypto_models_kt_UserRealmProxy.e);
        map.put(WalletTransaction.class, com_fenmetix_crypto_models_kt_WalletTransactionRealmProxy.c);
        map.put(TransactionKt.class, com_fenmetix_crypto_models_kt_TransactionKtRealmProxy.c);
        map.put(ProfitLoss.class, com_fenmetix_crypto_models_kt_ProfitLossRealmProxy.c);
        map.put(WalletConnectSession.class, com_fenmetix_crypto_models_kt_WalletConnectSessionRealmProxy.c);
        map.put(PortfolioItem.class, com_fenmetix_crypto_models_kt_PortfolioItemRealmProxy.d);
        map.put(Installation.class, com_fenmetix_crypto_models_kt_InstallationRealmProxy.c);
        map.put(TotalMarketWidget.class, com_fenmetix_crypto_models_kt_TotalMarketWidgetRealmProxy.c);
        return map;
    }

    @Override
    public final boolean l() {
        return true;
    }

    @Override
    public final void m(Realm realm, RealmModel obj, RealmModel newObject, Map cache) {
        // As in c, only the superclass of newObject's runtime class is tested, so a direct
        // instance of a listed model is checked by its parent class; a null newObject throws
        // NullPointerException here.
        Class<?> clazz = newObject.getClass().getSuperclass();

        if (clazz.equals(Coin.class)) {
            // The name is a literal, so renaming or moving Coin leaves this text unchanged.
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.Coin");
        }
        if (clazz.equals(UISettings.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.UISettings");
        }
        if (clazz.equals(PriveLia.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.PriveLia");
        }
        if (clazz.equals(PricePair.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.PricePair");
        }
        if (clazz.equals(PortfolioWidget.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.PortfolioWidget");
        }
        if (clazz.equals(GraphRMModel.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.GraphRMModel");
        }
        if (clazz.equals(Source.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.Source");
        }
        if (clazz.equals(TalteDex.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.TalteDex");
        }
        if (clazz.equals(ContractAddress.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.ContractAddress");
        }
        if (clazz.equals(UserSettings.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.UserSettings");
        }
        if (clazz.equals(Widget.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.Widget");
        }
        if (clazz.equals(Filter.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models.Filter");
        }
        if (clazz.equals(AssignedWalletEntity.class)) {
            // This name carries AssignedWalletEntity's own package, which differs from the models
            // and models_kt packages used by the other literals.
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AssignedWalletEntity");
        }
        if (clazz.equals(OpenPosition.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.OpenPosition");
        }
        if (clazz.equals(PortfolioKt.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.PortfolioKt");
        }
        if (clazz.equals(WalletConnectClientSession.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.WalletConnectClientSession");
        }
        if (clazz.equals(ConnectionPortfolioData.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.ConnectionPortfolioData");
        }
        if (clazz.equals(Amount.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.Amount");
        }
        if (clazz.equals(User.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.User");
        }
        if (clazz.equals(WalletTransaction.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.WalletTransaction");
        }
        if (clazz.equals(TransactionKt.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.TransactionKt");
        }
        if (clazz.equals(ProfitLoss.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.ProfitLoss");
        }
        if (clazz.equals(WalletConnectSession.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.WalletConnectSession");
        }
        if (clazz.equals(PortfolioItem.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.PortfolioItem");
        }
        if (clazz.equals(Installation.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.Installation");
        }
        if (clazz.equals(TotalMarketWidget.class)) {
            throw io.realm.internal.RealmProxyMediator.g("com.fenmetix.crypto.models_kt.TotalMarketWidget");
        }
        // Reached only for a class outside the 26, so this method throws on every path.
        throw io.realm.internal.RealmProxyMediator.e(clazz);
    }

}
