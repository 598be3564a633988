/*
 * Pairs each of 77 constants with a display name and a package-name string, and looks constants up
 * by that package string. The static block fills a HashMap from package string to constant once,
 * when the enum class initializes; fromPackageInfo reads it, while getName and getPackageInfo just
 * return the stored fields. Display names are stored as written, so their casing and spacing vary
 * and are not derived from the constant names.
 */
package app.di2;

import java.util.HashMap;
import java.util.Map;

public enum WalletApp {
    BINANCE("Binance", "com.binance.dev"),
    FACEBOOK("Facebook", "com.facebook.katana"),
    TWITTER("Twitter", "com.twitter.android"),
    TELEGRAM("Telegram", "org.telegram.messenger"),
    FB_MESSENGER("Fb Messenger", "com.facebook.orca"),
    METAMASK("Metamask", "io.metamask"),
    TRUST_WALLET("Trust Wallet", "com.wallet.crypto.trustapp"),
    COINBASE("Coinbase", "com.dorvotro.android"),
    COINBASE_WALLET("Coinbase Wallet", "org.toshi"),
    ARGENT("Argent", "im.argent.contractwalletclient"),
    BITREX("Bitrex", "com.bittrex.trade"),
    CEX_IO("Cex io", "io.cex.app.prod"),
    BITMEX("Bitmex", "com.bitmex.mobile.android"),
    KRAKEN("Kraken", "com.kraken.invest.app"),
    BLOCKCHAIN_COM("Blockchain com", "piuk.blockchain.android"),
    KUCOIN("Kucoin", "com.kubi.kucoin"),
    BITSTAMP("Bitstamp", "net.bitstamp.app"),
    BINANCE_US("Binance us", "com.binance.us"),
    EXODUS("Exodus", "exodusmovement.exodus"),
    GNOSIS("Gnosis", "io.gnosis.safe"),
    CRYPTO_COM("crypto.com", "co.mona.android"),
    PILLAR("Pillar", "com.pillarproject.wallet"),
    IMTOKEN("Imtoken", "im.token.app"),
    TOKENPOCKET("Tokenpocket", "vip.mytokenpocket"),
    ONTO("Onto", "com.github.ontio.onto"),
    MATHWALLET("Mathwallet", "com.medishares.android"),
    BITPAY("Bitpay", "com.bitpay.wallet"),
    LEDGER_LIVE("Ledger live", "com.ledger.live"),
    WALLETH("Walleth", "org.walleth"),
    DHARMA("Dharma", "io.dharma.Dharma"),
    HUOBI_WALLET("Huobi Wallet", "com.huobionchainwallet.gp"),
    EIDOO("Eidoo", "io.eidoo.wallet.prodnet"),
    ATOMIC_WALLET("Atomic Wallet", "io.atomicwallet"),
    COIN98("Coin98", "coin98.crypto.finance.media"),
    COOLWALLET_S("Coolwallet s", "com.coolbitx.cwsapp"),
    ALPHA_WALLET("Alpha Wallet", "io.stormbird.wallet"),
    DCENT_WALLET("Dcent Wallet", "com.kr.iotrust.dcent.wallet"),
    ZELCORE("Zelcore", "com.zelcash.zelcore"),
    NASH("Nash", "io.nash.app"),
    COINOMI("Coinomi", "com.coinomi.wallet"),
    CYBAVO("Cybavo", "com.cybavo.btc.wallet"),
    SPATIUM("Spatium", "capital.spatium.wallet"),
    INFINITO("Infinito", "io.infinito.wallet"),
    WALLET_IO("Wallet io", "io.wallet"),
    OWNBIT("Ownbit", "com.bitbill.www"),
    BRIDGE_WALLET("Bridge Wallet", "com.mtpelerin.bridge"),
    SPARKPOINT("Sparkpoint", "com.sparkpoint"),
    VIAWALLET("Viawallet", "com.viabtc.wallet"),
    BEETKEEP("Beetkeep", "com.bitkeep.wallet"),
    VISION("Vision", "com.eletac.tronwallet"),
    PEAKDEFI("Peakdefi", "com.peakdefiwallet"),
    UNSTOPPABLE_WALLET("Unstoppable Wallet", "io.horizontalsystems.bankwallet"),
    DOC_WALLET("Doc Wallet", "com.dok.wallet"),
    AT_WALLET("At Wallet", "com.authentrend.atwallet"),
    MIDAS_WALLET("Midas Wallet", "com.midasprotocol.wallet.android"),
    ELLIPAL("Ellipal", "com.ellipal.wallet"),
    KEYRING_PRO("Keyring pro", "co.bacoor.keyring"),
    AKTIONARIAT("Aktionariat", "com.aktionariat.app"),
    TALKEN_WALLET("Talken Wallet", "talken.wallet"),
    XDC_WALLET("Xdc Wallet", "com.xdcwallet"),
    FLARE_WALLET("Flare Wallet", "com.flare"),
    KYBERSWAP("Kyberswap", "com.kyberswap.android"),
    ATOKENWALLET("Atokenwallet", "wallet.gem.com.atoken"),
    RWALLET("Rwallet", "com.rsk.rwallet.v2"),
    O3WALLET("O3wallet", "com.o3.o3wallet"),
    GUARDA_WALLET("Guarda Wallet", "com.crypto.fennolia"),
    DEFIANT("Defiant", "ar.com.andinasmart.defiant"),
    TRUSTEE_WALLET("Trustee Wallet", "com.trusteewallet"),
    DISCORD("Discord", "com.discord"),
    ZERION("Zerion", "io.zerion.android"),
    COINTRACKER("Cointracker", "io.cointracker.android"),
    ONE_INCH("1inch", "io.oneinch.android"),
    RAINBOW("Rainbow", "me.rainbow"),
    OKX("Okx", "com.okinc.okex.gp"),
    THOR_WALLET("Thor Wallet", "defisuisse.thorwallet"),
    TON_KEEPER("Ton Keeper", "com.ton_keeper"),
    PHANTOM("Phantom", "app.phantom");

    /**
     * Declared after the constants and before the static block; static initialization follows
     * textual order, so the map exists when the block fills it.
     */
    private static final Map<String, WalletApp> map = new HashMap<>();

    static {
        for (WalletApp value : values()) {
            // put replaces the value for a repeated key, so if two constants shared a package
            // string, the one declared later would be returned.
            map.put(value.packageInfo, value);
        }
    }

    /**
     * This private field is separate from Enum.name(), which returns the constant identifier
     * rather than this display text.
     */
    private final String name;

    /**
     * Serves as the map key, so a lookup has to match it exactly, including case and dots.
     */
    private final String packageInfo;

    WalletApp(String name, String packageInfo) {
        this.name = name;
        this.packageInfo = packageInfo;
    }

    public static WalletApp fromPackageInfo(String packageInfo) {
        // Returns null for a package string not in the list, and for a null argument, since the
        // map holds no null key; callers have to handle null.
        return map.get(packageInfo);
    }

    public String getName() {
        return name;
    }

    public String getPackageInfo() {
        return packageInfo;
    }
}
