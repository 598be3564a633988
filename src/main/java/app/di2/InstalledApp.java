package app.di2;

/** Apps whose presence is reported as the "installed_apps" user property: display name and package. */
public enum InstalledApp {
    BINANCE("Binance", "com.binance.dev"),
    COINBASE("Coinbase", "com.coinbase.android"),
    METAMASK("MetaMask", "io.metamask"),
    TRUST_WALLET("Trust Wallet", "com.wallet.crypto.trustapp");

    private final String name;
    private final String packageInfo;

    InstalledApp(String name, String packageInfo) {
        this.name = name;
        this.packageInfo = packageInfo;
    }

    public String getName() {
        return name;
    }

    public String getPackageInfo() {
        return packageInfo;
    }
}
