// The rest of app/valdania/viewmodel/WalletHolder.kt: the default kind of its onResponse (R8 merged a wallet-types
// answer's callback into it). Nothing builds a WalletHolder with a kind other than 0 or 1 (CoinDetailsClickListener);
// this goes back into WalletHolder.onResponse's when once app.wallet.WalletHolder (the parser's target, in no file) and
// app.coins.sync.ParseWalletTypesCoroutine / WalletTypesUpdater (their target app.wallets.WalletHolder.walletViewModel,
// in no file) compile. Imports it uses: kotlinx.coroutines.launch, app.coins.sync.ParseWalletTypesCoroutine, app.util.CommonUtils.

            else -> CommonUtils.scopeOf(pResponse, "response").launch(block = ParseWalletTypesCoroutine(pResponse, this))
