// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which
// can't be had: what the app sends (accounts and sessions, settings, favorites, portfolios,
// transactions, alerts) is kept in memory per account, and every answer is computed from that and
// from the coin data of MarketData. Routes and JSON shapes: ENDPOINTS.md next to this file.
package stubs.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.UUID

class Request(
    val method: String,
    /** Path segments after the API version ("v2/coins/bitcoin" -> ["coins", "bitcoin"]). */
    val path: List<String>,
    val version: Int,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    /** JSON object fields or form fields of the body; repeated "x[0]", "x[1]" form fields become a list "x". */
    val body: Map<String, Any?>,
    val base: String
) {
    fun param(name: String): String? = query[name] ?: body[name]?.toString()
    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value
}

class Reply(val status: Int, val body: Any?) {
    companion object {
        fun ok(body: Any?) = Reply(200, body)
        fun error(status: Int, message: String) = Reply(status, mapOf("message" to message, "code" to status))
    }
}

class Session(val token: String, val accountId: String, val deviceName: String?, val created: Long, val platform: String? = null, val uuid: String? = null)

class Portfolio(val id: String, var name: String, var visibility: String, var order: Int, val created: Long) {
    /** The wallet address a wallet portfolio tracks (what the wallet explorer looks up); null for manual ones. */
    var walletAddress: String? = null
    /** The exchange a connected portfolio syncs from; null for manual ones. */
    var exchange: String? = null
    /** The chain a wallet portfolio's address is on ("Ethereum", "Bitcoin", ...). */
    var blockchain: String? = null
    /** The PIN a wallet that can send asks for (v2/trading/transfer); null: it can't send. */
    var pin: String? = null
    /** A group of portfolios made in the portfolio selection's edit mode (type 3, a parent portfolio). */
    var group = false
    /** The connected exchange's open orders, as it reported them (newest first when listed). */
    val orders = mutableListOf<Map<String, Any?>>()
    /** The user asked to be told when its first sync is done (v5/portfolios/notifyme, the onboarding loader's skip). */
    var notifyWhenSynced = false
    /** The user is told when one of its open orders fills (v2/settings/portfolio/order-notification, the edit form's isOrderNotificationsEnabled). */
    var orderNotification = false
    /** The exchange account it syncs ("spot", "futures", ...), when the connection held several (ConnectRoutes). */
    var accountType: String? = null
}

/** A public link to a portfolio: who opens its token sees the portfolio (balances hidden if asked). */
class PublicLink(val token: String, val portfolioId: String, val hideBalance: Boolean)

class Transaction(
    val id: String, var portfolioId: String?, var coinId: String, var type: String, var count: Double,
    /** Price of one coin in USD. */
    var priceUsd: Double, var date: Long, var notes: String?, var exchange: String?, var feeUsd: Double,
    var transferFromId: String?, var transferToId: String?, var excludeInPl: Boolean = false
) {
    /** The coin the fee was paid in (the form's `fee.coinId`) and how much of it; null: paid in the user's currency. */
    var feeCoinId: String? = null
    var feeCount = 0.0
    /** The pair's quote coin on [exchange] (`pairCoin`), and a transfer's exchange sides by name (`fromExchange`/`toExchange`, kept where that side is "exchange"). */
    var pairCoin: String? = null
    var fromExchange: String? = null
    var toExchange: String? = null
}

class Account(val id: String) {
    var email: String? = null
    var password: String? = null
    /** The code the account's authenticator shows now; null while two-factor sign-in is off. */
    var tfaCode: String? = null
    var username: String? = null
    var displayName: String? = null
    var imageUrl: String? = null
    /** The avatar picture the account uploaded last (v2/user/profile/changePic), served at [imageUrl]. */
    var image: ByteArray? = null
    val settings = linkedMapOf<String, Any?>()
    val favorites = linkedSetOf<String>()
    val portfolios = linkedMapOf<String, Portfolio>()
    val transactions = mutableListOf<Transaction>()
    val alerts = linkedMapOf<String, MutableMap<String, Any?>>()
    val publicLinks = linkedMapOf<String, PublicLink>()
    /** Wallets assigned to the account: full address -> image url (null: none). */
    val assignedWallets = linkedMapOf<String, String?>()
    /** The Twitter access token a sign-in with Twitter made the account with (AccountRoutes). */
    var twitterToken: String? = null
    /** An account with an e-mail, or one a wallet signed in to (v4/auth/sign_wallet/login makes it holding that wallet), or Twitter. */
    val signedIn get() = email != null || assignedWallets.isNotEmpty() || twitterToken != null
}

/** One coin's position in a portfolio, from its transactions. */
class Holding(val coin: CoinData) {
    var count = 0.0
    var bought = 0.0
    var buyCost = 0.0
    var proceeds = 0.0
    var fees = 0.0
    var lastPrice = 0.0
    val transactions = mutableListOf<Transaction>()
    val value get() = count * coin.price
    val averageBuy get() = if (bought > 0) buyCost / bought else coin.price
}

class Backend(val market: MarketData, private val now: () -> Long = System::currentTimeMillis) {
    private val gson = Gson()
    val accounts = linkedMapOf<String, Account>()
    val sessions = linkedMapOf<String, Session>()
    /** Tokens of sessions that were ended (logout, ended from another device, account deleted): v3/me refuses them. */
    val endedSessions = linkedSetOf<String>()
    /** First-step tokens of sign-ins waiting for their two-factor code -> account id. */
    val pendingTfa = linkedMapOf<String, String>()
    /** Addresses a password-reset email was sent to, in order. */
    val passwordResets = mutableListOf<String>()
    private var counter = 0
    /** What the server status check (status/check) answers: "up", or "down" with [maintenance] (title, description). */
    var serverStatus = "up"
    var maintenance: Map<String, String>? = null

    /** Ids sort in the order they were made (as the server's time-ordered ids do). */
    private fun newId(prefix: String) = prefix + "%06d".format(++counter) + UUID.randomUUID().toString().take(8)

    /** The account a request acts for: its session token's; without a token, the live session its device (UUID) signed in to last;
     *  else its device's account, else the shared anonymous one. */
    fun accountFor(r: Request): Account {
        r.header("token")?.let { sessions[it] }?.let { return accounts.getValue(it.accountId) }
        val uuid = r.header("UUID") ?: r.query["UUID"] ?: "anonymous"
        if (r.header("token") == null) sessions.values.lastOrNull { it.uuid == uuid }?.let { return accounts.getValue(it.accountId) }
        return accounts.getOrPut("device:$uuid") { Account("device:$uuid") }
    }

    fun accountByEmail(email: String) = accounts.values.firstOrNull { it.email.equals(email, true) }

    @Synchronized
    fun handle(r: Request): Reply {
        val p = r.path
        val route = p.joinToString("/")
        teamUpdatesRoute(r, now())?.let { return it }
        notablePortfoliosRoute(r)?.let { return it }
        teamUpdateAlertsRoute(r)?.let { return it }
        coinDetailsRoute(r, now())?.let { return it }
        accountRoute(r)?.let { return it }
        loyaltyIntroRoute(r)?.let { return it }
        loyaltyIntroClaimRoute(r)?.let { return it }
        exchangeAccountsRoute(r)?.let { return it }
        referralBannerRoute(r)?.let { return it }
        loyaltyRoute(r)?.let { return it }
        limitsRoute(r)?.let { return it }
        exchangeRoute(r, now())?.let { return it }
        tradingRoute(r)?.let { return it }
        holdingsScreenRoute(r)?.let { return it }
        alertRoute(r)?.let { return it }
        walletsRoute(r)?.let { return it }
        connectionListRoute(r)?.let { return it }
        connectRoute(r)?.let { return it }
        arkaneWalletRoute(r, now())?.let { return it }
        tipsAndAdZonesRoute(r)?.let { return it }
        newsReactionRoute(r)?.let { return it }
        assistantRoute(r)?.let { return it }
        taxReportRoute(r, now())?.let { return it }
        manualPortfolioRoute(r, now())?.let { return it }
        tradeHistoryRoute(r)?.let { return it }
        openOrdersRoute(r)?.let { return it }
        hideBalancesRoute(r)?.let { return it }
        walletByAddressRoute(r, now())?.let { return it }
        valueChartRoute(r)?.let { return it }
        goalRoute(r)?.let { return it }
        qrKeysRoute(r)?.let { return it }
        connectedPortfolioEditRoute(r)?.let { return it }
        portfolioFormRoute(r)?.let { return it }
        tradingFiguresRoute(r)?.let { return it }
        transactionAlertTypesRoute(r)?.let { return it }
        walletPendingRoute(r, now())?.let { return it }
        earnProtocolsRoute(r)?.let { return it }
        earnProtocolRoute(r)?.let { return it }
        defiPositionsRoute(r)?.let { return it }
        installationRoute(r)?.let { return it }
        widgetPricesRoute(r)?.let { return it }
        pumpHistoryRoute(r, now())?.let { return it }
        adClickRoute(r)?.let { return it }
        topTradersRoute(r)?.let { return it }
        storiesRoute(r, now())?.let { return it }
        storyEventsRoute(r)?.let { return it }
        suggestedQuestionsRoute(r)?.let { return it }
        emailVerificationRoute(r)?.let { return it }
        coinPairsRoute(r)?.let { return it }
        discoverRoute(r)?.let { return it }
        nftCollectionRoute(r)?.let { return it }
        nftFloorChartRoute(r, now())?.let { return it }
        nftCollectionsRoute(r)?.let { return it }
        nftTokenRoute(r, now())?.let { return it }
        tokenRisksRoute(r)?.let { return it }
        bullMarketRoute(r)?.let { return it }
        referralListRoute(r, now())?.let { return it }
        fileAndOauthConnectRoute(r)?.let { return it }
        portfolioWidgetRoute(r)?.let { return it }
        exitPricesRoute(r)?.let { return it }
        exchangeQrRoute(r)?.let { return it }
        signInCaptchaRoute(r)?.let { return it }
        tonConnectRoute(r)?.let { return it }
        signUpCaptchaRoute(r)?.let { return it }
        newsSearchRoute(r)?.let { return it }
        defiPortfoliosRoute(r)?.let { return it }
        usernameCaptchaRoute(r)?.let { return it }
        multiWalletRoute(r, now())?.let { return it }
        walletPickerRoute(r)?.let { return it }
        walletSignInRoute(r)?.let { return it }
        portfolioNftsRoute(r)?.let { return it }
        multiWalletNetworksRoute(r)?.let { return it }
        accountLinkRoute(r)?.let { return it }
        defiTokensRoute(r)?.let { return it }
        icoTransactionRoute(r)?.let { return it }
        nftHideRoute(r)?.let { return it }
        coinNoteRoute(r)?.let { return it }
        defiSwapRoute(r)?.let { return it }
        newsFeedRoute(r)?.let { return it }
        analyticsSectionsRoute(r)?.let { return it }
        tonWalletAnswerRoute(r)?.let { return it }
        giftRoute(r)?.let { return it }
        nftCollectionAlertsRoute(r)?.let { return it }
        inAppWalletRoute(r)?.let { return it }
        phantomLinkRoute(r)?.let { return it }
        gasPricesRoute(r)?.let { return it }
        analyticsItemsRoute(r)?.let { return it }
        twitterOAuthRoute(r)?.let { return it }
        twitterSignInRoute(r)?.let { return it }
        ledgerQrRoute(r)?.let { return it }
        defiBalancesRoute(r)?.let { return it }
        significantNotifiedRoute(r)?.let { return it }
        syncProgressRoute(r)?.let { return it }
        earnDepositTxRoute(r)?.let { return it }
        significantCoinsRoute(r)?.let { return it }
        tokenApprovalRoute(r)?.let { return it }
        walletExplorerRoute(r)?.let { return it }
        phantomSignInRoute(r)?.let { return it }
        sharedPortfolioRoute(r)?.let { return it }
        storyMediaRoute(r)?.let { return it }
        transactionMethodRoute(r)?.let { return it }
        walletSwapRoute(r)?.let { return it }
        defiSwapTransactionsRoute(r)?.let { return it }
        earnDepositQuoteRoute(r)?.let { return it }
        transactionTypesRoute(r)?.let { return it }
        earnWithdrawRoute(r)?.let { return it }
        portfolioNotifyMeRoute(r)?.let { return it }
        portfolioGroupsRoute(r)?.let { return it }
        earnPoolPositionRoute(r)?.let { return it }
        return when {
            p.isEmpty() -> Reply.ok(mapOf("name" to "backend stand-in", "time" to now()))
            route == "config" -> Reply.ok(market.config)
            route == "status/check" -> Reply.ok(mapOf("status" to serverStatus, "maintenance" to maintenance))
            route == "me" || route == "user" -> me(r)
            p[0] == "auth" -> auth(r, p.drop(1))
            p[0] == "sessions" -> sessionsRoute(r, p.drop(1))
            p[0] == "user" && p.getOrNull(1) == "profile" -> editProfile(r)
            route == "user/qr" -> accountFor(r).let { a ->
                if (!a.signedIn) Reply.error(401, "Not signed in") else Reply.ok(mapOf("qr" to "https://portfolio-tracker.example/u/${a.username}"))
            }
            p[0] == "settings" -> settings(r)
            p[0] == "favorites" -> favorites(r, p.getOrNull(1))
            route == "markets/global" -> Reply.ok(market.global())
            route == "markets/chart" || route == "markets/dominance/chart" -> Reply.ok(marketChart(r.param("type"), route == "markets/dominance/chart"))
            p[0] == "markets" -> markets(r)
            p[0] == "coins" -> coins(r, p.drop(1))
            p[0] == "coin_chart" && p.size > 1 -> chart(p[1], r.param("type") ?: r.param("period"))
            p[0] == "charts" -> chart(r.param("coinId") ?: "bitcoin", r.param("type") ?: r.param("period"))
            route == "search" -> Reply.ok(searchSections(r))
            route == "trending/search" -> Reply.ok(trendingSections())
            route == "wallets/trending" -> Reply.ok(mapOf("addresses" to trackedWallets().map { walletItem(it.first, it.second) }))
            p[0].equals("newsFeed", true) || p[0] == "news" -> news(r, p.drop(1))
            p[0] == "portfolio_items" && r.method == "GET" -> Reply.ok(portfolioList(accountFor(r), r, visibility(r.param("visibility"))))
            p[0] == "portfolios" && p.getOrNull(1) == "public" -> publicLinksRoute(r, p.drop(3))
            p[0] == "portfolios" || p[0] == "portfolio" -> portfoliosRoute(r, p.drop(1))
            p[0] == "shared_portfolio" -> sharedPortfolio(r)
            p[0] == "explorer" -> explorer(r)
            p[0] == "transactions" -> transactionsRoute(r, p.drop(1))
            route == "trading/transfer" && r.method == "POST" -> tradingTransfer(r)
            route == "orders/open" -> openOrders(r)
            route == "manual_transfer/options" -> transferOptions(accountFor(r))
            p[0] == "holdings" -> holdingsRoute(r)
            p[0] == "alerts" -> alertsRoute(r, p.drop(1))
            p[0] == "currencies" -> homeCurrencies()
            p[0] == "market_report" -> homeMarketReport(r, p.drop(1))
            else -> Reply.error(404, "No such endpoint: ${r.method} v${r.version}/$route")
        }
    }

    // ---- account, sessions, settings ----

    private fun endSession(token: String) {
        sessions.remove(token)
        endedSessions.add(token)
    }

    /** The profile; a signed-in account's also carries its Intercom and Iterable identity (IterableIntercomResponseDTO). */
    private fun me(r: Request): Reply {
        if (r.header("token") in endedSessions) return Reply.error(401, "Your session has expired, please sign in again")
        val a = accountFor(r)
        val out = LinkedHashMap(profile(a))
        if (a.signedIn) {
            val b64 = { text: String -> java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(text.toByteArray()) }
            out["intercomData"] = mapOf("userId" to a.id)
            out["iterableData"] = mapOf("iterableUserId" to a.id,
                "iterableJWT" to b64("""{"alg":"none"}""") + "." + b64("""{"sub":"${a.id}","email":"${a.email}"}""") + ".")
        }
        return Reply.ok(out)
    }

    private fun profile(a: Account): Map<String, Any?> {
        val out = linkedMapOf<String, Any?>(
            "isLoggedIn" to a.signedIn, "hasUnlimitedAccess" to false, "accountType" to "",
            "has2FA" to (a.tfaCode != null), "portfolioValueNotificationTime" to -1,
            // the strength the auto alerts page saved (v2/settings/significant/sensitivity), else 2
            "significantSensitivity" to ((a.settings["significant.sensitivity"] as? Map<*, *>)?.get("strength") ?: 2),
            "portfolioCount" to a.portfolios.size, "favoritesCount" to a.favorites.size
        )
        out.putAll(a.settings)
        if (a.signedIn) out.putAll(
            mapOf(
                "userId" to a.id, "email" to a.email, "username" to a.username, "displayName" to a.displayName,
                "imageUrl" to a.imageUrl, "isSocial" to (a.twitterToken != null), "emailVerified" to (emailStatusOf(a) == "EMAIL_VERIFIED"), "emailStatus" to emailStatusOf(a),
                "referralLink" to "https://portfolio-tracker.example/r/${referralCode(a)}", "sparksBalance" to sparksOf(a)
            )
        )
        if (a.signedIn) out["assignedWallets"] = a.assignedWallets.map { (address, image) -> mapOf("fullAddress" to address, "image" to image) }
        return out
    }

    private fun auth(r: Request, p: List<String>): Reply {
        val action = p.joinToString("/")
        if (action == "logout") {
            r.header("token")?.let { endSession(it) }
            return Reply.ok(mapOf("success" to true))
        }
        val email = r.param("email")?.trim() ?: ""
        val password = r.param("password") ?: ""
        return when (action) {
            "signup", "register", "sign_up" -> {
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return Reply.error(400, "Please enter a valid email address")
                if (password.length < 6) return Reply.error(400, "Password must be at least 6 characters")
                if (accountByEmail(email) != null) return Reply.error(409, "An account with this email already exists")
                val account = Account(newId("user")).also { accounts[it.id] = it }
                account.email = email
                account.password = password
                account.username = email.substringBefore('@')
                account.displayName = account.username
                // What the device kept before signing up stays with the new account.
                val device = accounts.remove("device:${r.header("UUID") ?: r.query["UUID"] ?: "anonymous"}")
                if (device != null) {
                    account.settings.putAll(device.settings); account.favorites.addAll(device.favorites)
                    account.portfolios.putAll(device.portfolios); account.transactions.addAll(device.transactions)
                    account.alerts.putAll(device.alerts)
                }
                emailSignedUp(account)
                Reply.ok(newSession(account, r, true))
            }
            "login", "signin", "sign_in" -> {
                val account = accountByEmail(email)
                when {
                    email.isEmpty() || password.isEmpty() -> Reply.error(400, "Email and password are required")
                    account == null || account.password != password -> Reply.error(401, "Invalid email or password")
                    account.tfaCode != null -> {
                        val userToken = "tfa-" + UUID.randomUUID()
                        pendingTfa[userToken] = account.id
                        Reply.ok(mapOf("tfaEnabled" to true, "userToken" to userToken))
                    }
                    else -> Reply.ok(newSession(account, r, false))
                }
            }
            "2fa/verification" -> {
                val account = r.param("userToken")?.let { pendingTfa[it] }?.let { accounts[it] }
                    ?: return Reply.error(401, "The sign-in has expired, please sign in again")
                if (r.param("tfaSecret") != account.tfaCode) return Reply.error(401, "Invalid two-factor code")
                pendingTfa.remove(r.param("userToken"))
                Reply.ok(newSession(account, r, false))
            }
            "password/change" -> {
                val account = accountFor(r).takeIf { it.signedIn } ?: return Reply.error(401, "Not signed in")
                if (r.param("oldPassword") != account.password) return Reply.error(400, "The old password is wrong")
                val newPassword = r.param("newPassword") ?: ""
                if (newPassword.length < 6) return Reply.error(400, "Password must be at least 6 characters")
                if (account.tfaCode != null && r.param("tfaSecret") != account.tfaCode) return Reply.error(401, "Invalid two-factor code")
                account.password = newPassword
                Reply.ok(mapOf("success" to true))
            }
            "password/reset", "reset_password", "forgot_password" -> {
                if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return Reply.error(400, "Please enter a valid email address")
                if (accountByEmail(email) == null) return Reply.error(404, "No account uses this email")
                passwordResets += email
                Reply.ok(mapOf("success" to true))
            }
            else -> Reply.error(404, "No such auth action: $action")
        }
    }

    private fun newSession(a: Account, r: Request, isNew: Boolean): Map<String, Any?> {
        val token = "token-" + UUID.randomUUID()
        sessions[token] = Session(token, a.id, r.param("deviceName"), now(), r.header("platform"), r.header("UUID"))
        return profile(a) + mapOf("sessionToken" to token, "isNew" to isNew, "tfaEnabled" to false)
    }

    private fun sessionsRoute(r: Request, p: List<String>): Reply {
        val token = r.header("token")
        // Deleting the account comes with the device's headers only: the session this device (UUID) signed in last.
        val session = token?.let { sessions[it] }
            ?: sessions.values.lastOrNull { p.firstOrNull() == "account" && token == null && it.uuid != null && it.uuid == r.header("UUID") }
            ?: return Reply.error(401, "Not signed in")
        val mine = sessions.values.filter { it.accountId == session.accountId }
        return when {
            r.method == "GET" -> Reply.ok(mine.map {
                val type = if (it.platform == "android" || it.platform == "ios") "mobile" else "pc"
                mapOf("id" to it.token.takeLast(12), "device" to it.deviceName, "type" to type, "createdAt" to MarketData.isoDate(it.created), "isCurrent" to (it.token == token))
            })
            p.firstOrNull() == "all" -> { mine.filter { it.token != token }.forEach { endSession(it.token) }; Reply.ok(mapOf("success" to true)) }
            p.firstOrNull() == "account" -> {
                accounts.remove(session.accountId); mine.forEach { endSession(it.token) }
                Reply.ok(mapOf("success" to true))
            }
            else -> {
                val ended = mine.firstOrNull { it.token.takeLast(12) == p.firstOrNull() } ?: return Reply.error(404, "No such session")
                endSession(ended.token); Reply.ok(mapOf("success" to true))
            }
        }
    }

    private fun editProfile(r: Request): Reply {
        val a = accountFor(r)
        if (!a.signedIn) return Reply.error(401, "Not signed in")
        r.body["displayName"]?.let { a.displayName = it.toString() }
        r.body["username"]?.let {
            val taken = accounts.values.any { o -> o !== a && o.username.equals(it.toString(), true) }
            if (taken) return Reply.error(409, "This username is taken")
            a.username = it.toString()
        }
        if (r.path.getOrNull(2) == "removePic") a.imageUrl = null
        if (r.path.getOrNull(2) == "uploadPic") a.imageUrl = "${r.base}user/${a.id}/image"
        r.body["imageUrl"]?.let { a.imageUrl = it.toString() }
        return Reply.ok(mapOf("status" to "success", "data" to profile(a)))
    }

    private fun settings(r: Request): Reply {
        val a = accountFor(r)
        if (r.method != "GET") {
            // Sub-paths (settings/coin, settings/significant/sensitivity) keep their fields under their own name.
            val key = r.path.drop(1).joinToString(".")
            if (key.isEmpty()) a.settings.putAll(r.body) else a.settings[key] = HashMap(r.body)
            if (key == "portfolio.order-notification") portfolioOf(a, r.param("portfolioId"))?.orderNotification = (r.param("enabled") == "true")
        }
        return Reply.ok(a.settings)
    }

    // ---- coins, markets, charts, favorites, news ----

    private fun coinList(r: Request, list: List<CoinData>): Any {
        val skip = r.param("skip")?.toIntOrNull() ?: 0
        val limit = r.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        val page = list.sortedBy { it.rank }.drop(skip).take(limit)
        return if (r.param("responseType") == "array") page.map(market::coinArray) else page.map { market.coinJson(it, r.base) }
    }

    /** Web links of the app's pages, as the search sends them: a coin's page, a wallet's. */
    private val appLinks = "https://portfolio-tracker.example/"

    private fun coinItem(c: CoinData) = mapOf("id" to c.id, "name" to c.name, "label" to c.symbol,
        "icon" to "${appLinks}icons/${c.id}.png", "link" to "${appLinks}coins/${c.id}")

    private fun walletItem(owner: Account, p: Portfolio): Map<String, Any?> {
        val hs = holdings(owner, p.id)
        val pu24 = hs.sumOf { it.count * it.coin.price * it.coin.change24h / (100 + it.coin.change24h) }
        // the 24h change in percent of the value a day ago (the new home's trending addresses)
        val before = hs.sumOf { it.count * it.coin.price } - pu24
        return mapOf("id" to p.walletAddress, "name" to p.name, "address" to p.walletAddress,
            "label" to p.walletAddress, "link" to "${appLinks}address/${p.walletAddress}",
            "pu24" to pu24, "p24" to if (before > 0) pu24 / before * 100 else 0.0)
    }

    /** Every portfolio of any account that tracks a wallet address, with its owner. */
    private fun trackedWallets() = accounts.values.flatMap { a ->
        a.portfolios.values.filter { !it.walletAddress.isNullOrEmpty() }.map { a to it }
    }

    /**
     * v2/search?query=&type=: the home search's sections, `[{title, data:[{id, name, label, icon, link, pu24}]}]`:
     * coins whose name, symbol or id hold the text, wallets whose address or portfolio name does
     * (type coins / wallets keeps one section).
     */
    private fun searchSections(r: Request): List<Map<String, Any>> {
        val k = r.param("query")?.trim().orEmpty()
        val type = r.param("type")
        val sections = mutableListOf<Map<String, Any>>()
        if (type == null || type == "coins") sections += mapOf("title" to "Coins", "data" to market.coins.filter {
            it.name.contains(k, true) || it.symbol.contains(k, true) || it.id.contains(k, true)
        }.sortedBy { it.rank }.map(::coinItem))
        if (type == null || type == "wallets") sections += mapOf("title" to "Wallets", "data" to trackedWallets().filter { (_, p) ->
            p.walletAddress!!.contains(k, true) || p.name.contains(k, true)
        }.map { walletItem(it.first, it.second) })
        return sections
    }

    /** v2/trending/search: the coins moving most over 24h (either way), five of them. */
    private fun trendingSections() = listOf(mapOf("title" to "Trending",
        "data" to market.coins.sortedByDescending { Math.abs(it.change24h) }.take(5).map(::coinItem)))

    private fun searchCoins(r: Request, keyword: String?): Any {
        val k = keyword?.trim().orEmpty()
        return coinList(r, market.coins.filter {
            k.isEmpty() || it.name.contains(k, true) || it.symbol.contains(k, true) || it.id.contains(k, true)
        })
    }

    private fun coins(r: Request, p: List<String>): Reply {
        val sub = p.firstOrNull()
        return when {
            sub == null -> {
                val ids = r.param("coinIds")?.split(',')?.map { it.trim() }
                val list = when {
                    ids != null -> market.coins.filter { it.id in ids }
                    r.param("keyword") != null -> return Reply.ok(mapOf("coins" to searchCoins(r, r.param("keyword"))))
                    else -> market.coins
                }
                Reply.ok(mapOf("coins" to coinList(r, list)))
            }
            sub == "categories" -> categories(r, p.getOrNull(1))
            // The new home's extra tabs: a "category" tab with every category (CategoryDTO keys) by market cap, and a
            // coin list of the 10 best 24h gainers.
            sub == "home_tabs" -> Reply.ok(listOf(
                mapOf("type" to "category", "title" to "Categories",
                    "coins" to market.categories.map { market.categoryJson(it, r.base) }.sortedByDescending { it["totalMC"] as Double }),
                mapOf("type" to "dynamic_coin_list", "title" to "Top gainers",
                    "coins" to market.coins.sortedByDescending { it.change24h }.take(10).map { market.coinJson(it, r.base) })) +
                listOf(nftCollectionsHomeTab()) + listOfNotNull(topWalletsTab(r)))
            // v2/coins/price/historical?fsym=&tsyms=&ts=(s) (RequestManager.getCoinPriceByCurrency, the converter's invested
            // mode): `{fsym: {tsyms: price}}`, as GetCoinPriceByCurrencyResponse reads it, at that day
            sub == "price" && p.getOrNull(1) == "historical" -> {
                val coin = market.coinBySymbol(r.param("fsym")) ?: return Reply.error(404, "Unknown coin ${r.param("fsym")}")
                val at = r.param("ts")?.toLongOrNull()?.times(1000) ?: now()
                val points = market.chart(coin, "all", now())
                val usd = (points.lastOrNull { it[0] * 1000 <= at } ?: points.first())[1]
                val to = r.param("tsyms") ?: "USD"
                Reply.ok(mapOf(r.param("fsym") to mapOf(to to usd / market.usdPerUnit(to))))
            }
            sub == "prices" -> Reply.ok(mapOf("prices" to market.coins
                .filter { c -> r.param("coinIds")?.split(',')?.contains(c.id) ?: true }
                .associate { it.id to market.inCurrencies(it.price) }))
            else -> {
                val coin = market.coin(sub) ?: market.coinBySymbol(sub) ?: return Reply.error(404, "Unknown coin $sub")
                when (p.getOrNull(1)) {
                    null -> Reply.ok(market.coinJson(coin, r.base))
                    "price" -> priceAtDate(coin, r)
                    "charts", "chart" -> chart(coin.id, r.param("type") ?: r.param("period"))
                    "markets" -> Reply.ok(mapOf("markets" to market.markets(coin, r.base)))
                    else -> Reply.error(404, "No such coin endpoint: ${p.joinToString("/")}")
                }
            }
        }
    }

    private fun categories(r: Request, which: String?): Reply {
        if (which == "single") {
            val title = market.categories.firstOrNull { market.categoryId(it) == r.param("id") || it.equals(r.param("title"), true) }
                ?: return Reply.error(404, "No such category")
            return Reply.ok(market.categoryJson(title, r.base) + ("coins" to coinList(r, market.coins.filter { title in it.categories })))
        }
        val desc = r.param("orderBy") != "asc"
        val list = market.categories.map { market.categoryJson(it, r.base) }
        val key = if (r.param("sortBy") == "p24" || r.param("sortBy") == "totalP24") "totalP24" else "totalMC"
        val sorted = list.sortedBy { it[key] as Double }
        return Reply.ok(if (desc) sorted.reversed() else sorted)
    }

    /**
     * v2/coins/{id or symbol}/price?date=(ms)[&exchange=&toCurrency=]: `{"price":{USD, BTC, ...}}`, the coin's price at the
     * last point of its all-time chart up to that day; with an exchange, `{"price":{toCurrency: price}}` at that exchange's spread.
     */
    private fun priceAtDate(coin: CoinData, r: Request): Reply {
        val date = r.param("date")?.toLongOrNull() ?: now()
        val points = market.chart(coin, "all", now())
        val usd = (points.lastOrNull { it[0] * 1000 <= date } ?: points.first())[1]
        val exchange = r.param("exchange")?.takeIf { it.isNotEmpty() } ?: return Reply.ok(mapOf("price" to market.inCurrencies(usd)))
        val e = market.exchanges.firstOrNull { it["name"].asString.replace(".", "").equals(exchange, true) || it["id"].asString == exchange }
            ?: return Reply.error(404, "Unknown exchange $exchange")
        val quote = r.param("toCurrency") ?: e["quote"].asString
        return Reply.ok(mapOf("price" to mapOf(quote to usd * (1 + e["spread"].asDouble) / market.usdPerUnit(quote))))
    }

    /** v2/manual_transfer/options: `[{id, name, sides, isExternal}]` (a bare array, as manualTransferOptionsFetcher reads it): the account's own portfolios, then an external wallet, then an exchange (picked through the exchange picker). */
    private fun transferOptions(a: Account): Reply = Reply.ok(
        a.portfolios.values.filter { it.visibility == "personal" }.sortedBy { it.order }.map {
            mapOf("id" to it.id, "name" to it.name, "sides" to listOf("from", "to"), "isExternal" to false)
        } + mapOf("id" to "external", "name" to "External wallet", "sides" to listOf("from", "to"), "isExternal" to true) +
            mapOf("id" to "exchange", "name" to "Exchange", "sides" to listOf("from", "to"), "isExternal" to true))

    private fun chart(coinId: String, period: String?): Reply {
        val coin = market.coin(coinId) ?: return Reply.error(404, "Unknown coin $coinId")
        return Reply.ok(mapOf("data" to market.chart(coin, period, now())))
    }

    /**
     * v2/markets/chart?type= (total market cap in USD) and v2/markets/dominance/chart?type= (Bitcoin's share of
     * it, %): `[[time s, value], ...]`, at each point of the coin charts for that range, from every coin's price then.
     */
    private fun marketChart(type: String?, dominance: Boolean): List<List<Double>> {
        val charts = market.coins.associateWith { market.chart(it, type, now()) }
        val btc = charts.getValue(market.coin("bitcoin")!!)
        return btc.indices.map { i ->
            val cap = charts.entries.sumOf { (c, points) -> points[i][1] * c.supply }
            listOf(btc[i][0], if (dominance) btc[i][1] * market.coin("bitcoin")!!.supply / cap * 100 else cap)
        }
    }

    /** A coin's markets (prices in USD), sorted as asked (`sortBy` volume or price, `orderBy` asc or desc; volume first by default), a page of them. */
    private fun markets(r: Request): Reply {
        val coin = market.coin(r.param("coinId") ?: "bitcoin") ?: return Reply.error(404, "Unknown coin ${r.param("coinId")}")
        val skip = r.param("skip")?.toIntOrNull() ?: 0
        val limit = r.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE
        val key = if (r.param("sortBy") == "price") "price" else "volume"
        // the app shows a market's price and volume in USD times the user's rate: the pair's price goes back to USD
        val rows = market.markets(coin, r.base).map { it + ("price" to (it["price"] as Double) * market.usdPerUnit(it["pair"].toString().substringAfter("/"))) }
        val sorted = rows.sortedBy { it[key] as Double }
        val ordered = if (r.param("orderBy") == "asc") sorted else sorted.reversed()
        return Reply.ok(mapOf("markets" to ordered.drop(skip).take(limit)))
    }

    private fun favorites(r: Request, coinInPath: String?): Reply {
        val a = accountFor(r)
        val sent = (listOfNotNull(coinInPath, r.param("coinId")) + ((r.body["coinIds"] as? List<*>)?.map { it.toString() } ?: emptyList()))
        val unknown = sent.filter { market.coin(it) == null }
        when (r.method) {
            "POST", "PUT" -> {
                if (unknown.isNotEmpty()) return Reply.error(400, "Unknown coin ${unknown.first()}")
                a.favorites.addAll(sent)
            }
            "DELETE" -> a.favorites.removeAll(sent.toSet())
        }
        return Reply.ok(mapOf("favorites" to a.favorites.mapNotNull { market.coin(it) }.map { market.coinJson(it, r.base) }))
    }

    private fun news(r: Request, p: List<String>): Reply {
        val keywords = r.param("keyWords")?.trim()
        val coinId = r.param("coinId")
        // v3/newsfeed?sources=: the sources the user picked (ids as v2/news/sources gives them); none sent: all
        val sources = r.param("sources")?.split(',')?.filter { it.isNotEmpty() }.orEmpty()
        val posts = market.news.filter { n ->
            (keywords.isNullOrEmpty() || n["title"].asString.contains(keywords, true)) &&
                    (coinId == null || n["coins"].asJsonArray.any { it.asString == coinId }) &&
                    (sources.isEmpty() || n["source"].asString.lowercase().replace(' ', '-') in sources)
        }
        val type = p.getOrNull(1)?.toIntOrNull() ?: if (p.firstOrNull() == "trending") 1 else 0
        val skip = r.param("skip")?.toIntOrNull() ?: 0
        val limit = r.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: posts.size
        val page = posts.drop(skip).take(limit)
        fun feed(title: String, t: Int, list: List<JsonObject>) = mapOf(
            "title" to title, "type" to t, "icon" to "${r.base}icons/news.png",
            "loadMoreAvailable" to (skip + list.size < posts.size), "posts" to list.map { market.newsPost(it, r.base) }
        )
        return when (p.firstOrNull()) {
            null, "feeds" -> Reply.ok(listOf(feed("Trending", 1, page), feed("Latest", 0, page.sortedBy { it["hoursAgo"].asLong })))
            "trending" -> Reply.ok(feed("Trending", 1, page))
            else -> Reply.ok(feed(if (keywords != null) "Search" else "News", type, page))
        }
    }

    // ---- portfolios, transactions, holdings ----

    private fun portfolioOf(a: Account, id: String?) = id?.let { a.portfolios[it] }

    /** Visibility under its wire name ("personal", "watch") whichever form is sent; explorer/none: null (all). */
    private fun visibility(v: String?) = when (v) {
        "personal", "my_portfolios" -> "personal"
        "watch", "watchlist" -> "watch"
        else -> null
    }

    private fun portfoliosRoute(r: Request, p: List<String>): Reply {
        val a = accountFor(r)
        val id = p.firstOrNull()?.takeIf { it != "reorder" } ?: r.param("portfolioId") ?: r.param("id")
        return when {
            p.getOrNull(1) == "deposit" ->
                deposit(a, portfolioOf(a, id) ?: return Reply.error(404, "No such portfolio"), r, p.getOrNull(2) == "currencies")
            p.lastOrNull() == "chart" -> portfolioChart(a, p.dropLast(1).firstOrNull(), r.param("type") ?: r.param("period"))
            p.firstOrNull() == "reorder" -> {
                val items = (r.body["portfolios"] as? List<*>).orEmpty().map { it as? Map<*, *> }
                fun idOf(item: Map<*, *>?) = item?.let { it["identifier"] ?: it["id"] }?.toString()
                // A group made on the device ("local_..." id, its name) is created in the list the others are in.
                val visibility = items.firstNotNullOfOrNull { portfolioOf(a, idOf(it))?.visibility } ?: "personal"
                items.forEachIndexed { i, item ->
                    val pid = idOf(item)
                    val name = item?.get("name")?.toString()?.trim()
                    val group = if (pid?.startsWith("local_") == true && !name.isNullOrEmpty())
                        Portfolio(newId("portfolio"), name, visibility, i, now()).also { it.group = true; a.portfolios[it.id] = it } else null
                    (portfolioOf(a, pid) ?: group)?.order = i
                }
                Reply.ok(portfolioList(a, r, null))
            }
            p.firstOrNull() == "exchange" && p.size == 1 && r.method == "POST" -> connectExchange(a, r)
            // v4/portfolios/qr {connectionId, qr}: the exchange's keys scanned from its QR (ConnectRoutes.kt)
            p.firstOrNull() == "qr" && p.size == 1 && r.method == "POST" ->
                qrExchangeRequest(r)?.let { q -> connectExchange(a, q).let { if (it.status == 200) Reply.ok((it.body as List<*>).first()) else it } }
                    ?: Reply.error(400, "This QR code holds no API keys")
            r.method == "GET" && (id == null) -> Reply.ok(portfolioList(a, r, visibility(r.param("visibility"))))
            r.method == "GET" -> portfolioOf(a, id)?.let { Reply.ok(portfolioJson(a, it, r.base)) } ?: Reply.error(404, "No such portfolio")
            r.method == "POST" && portfolioOf(a, id) == null -> {
                val name = (r.param("name") ?: r.param("portfolioName"))?.trim()
                if (name.isNullOrEmpty()) return Reply.error(400, "Portfolio name is required")
                if (a.portfolios.values.any { it.name.equals(name, true) }) return Reply.error(409, "A portfolio with this name already exists")
                val portfolio = Portfolio(newId("portfolio"), name, visibility(r.param("visibility")) ?: "personal", a.portfolios.size, now())
                portfolio.walletAddress = r.param("walletAddress")?.trim()
                portfolio.exchange = r.param("exchange")?.takeIf { it.isNotBlank() }
                portfolio.blockchain = r.param("blockchain")?.takeIf { it.isNotBlank() }
                portfolio.pin = r.param("pin")?.takeIf { portfolio.walletAddress != null }
                (r.body["orders"] as? List<*>)?.forEach { (it as? Map<*, *>)?.let { o -> portfolio.orders.add(order(o)) } }
                a.portfolios[portfolio.id] = portfolio
                Reply.ok(portfolioJson(a, portfolio, r.base))
            }
            r.method == "DELETE" -> {
                val removed = a.portfolios.remove(id) ?: return Reply.error(404, "No such portfolio")
                a.transactions.removeAll { it.portfolioId == removed.id }
                Reply.ok(mapOf("success" to true))
            }
            else -> { // PUT / PATCH / POST on an existing one: edit
                val portfolio = portfolioOf(a, id) ?: return Reply.error(404, "No such portfolio")
                r.param("name")?.trim()?.let { if (it.isEmpty()) return Reply.error(400, "Portfolio name is required"); portfolio.name = it }
                visibility(r.param("visibility"))?.let { portfolio.visibility = it }
                Reply.ok(portfolioJson(a, portfolio, r.base))
            }
        }
    }

    /**
     * v4/portfolios/exchange {exchangeType, additionalInfo: {field key: value}, values, name, connectOnly}: connects the
     * exchange of that connection type (ConnectRoutes) as a new personal portfolio syncing from it, named as sent or
     * after the exchange ("Binance 2" when the account has a "Binance"). Refused: an unknown exchange type (404), an
     * API-sync field missing or blank (400). Answers `[portfolio]`, the portfolios made; the create-exchange form's request
 * (its name, totalCost, currency, isTotalPrice) the portfolio alone.
     */
    private fun connectExchange(a: Account, r: Request): Reply {
        val type = r.param("exchangeType")?.toDoubleOrNull()?.toInt() ?: 0
        val exchange = connectableExchanges().getOrNull(type - 1) ?: return Reply.error(404, "Unknown exchange type $type")
        val info = r.body["additionalInfo"] as? Map<*, *> ?: emptyMap<Any?, Any?>()
        API_SYNC_FIELDS.entries.firstOrNull { info[it.key]?.toString().isNullOrBlank() }
            ?.let { return Reply.error(400, "${it.value} is required") }
        val base = r.param("name")?.trim()?.takeIf { it.isNotEmpty() } ?: exchange["name"].asString
        val name = generateSequence(1) { it + 1 }.map { if (it == 1) base else "$base $it" }
            .first { n -> a.portfolios.values.none { it.name.equals(n, true) } }
        val portfolio = Portfolio(newId("portfolio"), name, "personal", a.portfolios.size, now())
        portfolio.exchange = exchange["id"].asString
        a.portfolios[portfolio.id] = portfolio
        // the create-exchange form (CreateOrUpdateExchangeFragment: it sends isTotalPrice) takes the portfolio itself
        if (r.body.containsKey("isTotalPrice")) return Reply.ok(portfolioJson(a, portfolio, r.base))
        return Reply.ok(listOf(portfolioJson(a, portfolio, r.base)))
    }

    /**
     * Where coins sent to a portfolio arrive. A wallet: its own address on its chain. A connected exchange:
     * .../deposit/currencies the coins it takes (those it hasn't delisted, by rank; searchText filters), and
     * .../deposit?coinId= one address per network the coin moves on (a token's contract chains, else its own),
     * the same for the same account, exchange, coin and network. Manual portfolios take no deposits (state error).
     */
    private fun deposit(a: Account, p: Portfolio, r: Request, currencies: Boolean): Reply {
        val exchange = p.exchange?.let { e -> market.exchanges.firstOrNull { it["name"].asString.equals(e, true) || it["id"].asString.equals(e, true) } }
        val delisted = exchange?.getAsJsonArray("delisted")?.map { it.asString }.orEmpty()
        if (currencies) {
            val text = r.param("searchText")
            return Reply.ok(mapOf("coins" to market.coins.filter {
                exchange != null && it.id !in delisted && (text.isNullOrEmpty() || it.name.contains(text, true) || it.symbol.contains(text, true))
            }.map { market.coinJson(it, r.base) }))
        }
        fun network(name: String) = mapOf("id" to name.lowercase(), "name" to name, "logo" to null)
        val addresses = when {
            p.walletAddress != null -> listOf(mapOf("address" to p.walletAddress, "network" to network(p.blockchain ?: "Ethereum")))
            exchange == null -> return Reply.ok(mapOf("state" to "error", "message" to "${p.name} takes no deposits"))
            else -> {
                val coin = market.coin(r.param("coinId")) ?: return Reply.ok(mapOf("state" to "error", "message" to "Choose a coin"))
                if (coin.id in delisted) return Reply.ok(mapOf("state" to "error", "message" to "${exchange["name"].asString} takes no ${coin.symbol}"))
                coin.contracts.map { it.first }.ifEmpty { listOf(coin.name) }.map { chain ->
                    val hash = java.security.MessageDigest.getInstance("SHA-256").digest("${a.id}/${exchange["id"].asString}/${coin.id}/$chain".toByteArray())
                        .joinToString("") { "%02x".format(it) }
                    val address = when (chain) { "Ethereum" -> "0x" + hash.take(40); "Tron" -> "T" + hash.take(33); "Bitcoin" -> "bc1q" + hash.take(38); else -> hash.take(40) }
                    mapOf("address" to address, "network" to network(chain), "additionalFields" to emptyList<Any>(), "additionalInfo" to null)
                }
            }
        }
        return Reply.ok(mapOf("state" to "success", "addresses" to addresses))
    }

    /**
     * v2/trading/transfer {coinId, amount, portfolioId, toAddress, pin}: coins sent out of a wallet that can send. Refused:
     * another PIN (403), no amount or address, more than the wallet holds (400). Booked as a transfer out of the wallet, into
     * the account's portfolio tracking toAddress if there is one; `{"result":{"trackingUrl"}}`.
     */
    private fun tradingTransfer(r: Request): Reply {
        val a = accountFor(r)
        val from = portfolioOf(a, r.param("portfolioId")) ?: return Reply.error(404, "No such portfolio")
        val coin = market.coin(r.param("coinId")) ?: return Reply.error(400, "Unknown coin ${r.param("coinId")}")
        if (from.pin == null || from.pin != r.param("pin")) return Reply.error(403, "Wrong PIN")
        val amount = r.param("amount")?.toDoubleOrNull()?.takeIf { it > 0 } ?: return Reply.error(400, "Amount must be greater than zero")
        val address = r.param("toAddress")?.trim()?.takeIf { it.isNotEmpty() } ?: return Reply.error(400, "Enter the address to send to")
        val held = holdings(a, from.id).firstOrNull { it.coin.id == coin.id }?.count ?: 0.0
        if (amount > held + 1e-9) return Reply.error(400, "You can't send more ${coin.symbol} than ${from.name} holds")
        val to = a.portfolios.values.firstOrNull { it.walletAddress.equals(address, true) }
        val t = Transaction(newId("tx"), from.id, coin.id, "transfer", amount, coin.price, now(), "Sent to $address", null, 0.0, from.id, to?.id)
        a.transactions.add(t)
        return Reply.ok(mapOf("result" to mapOf("trackingUrl" to "https://portfolio-tracker.example/tx/${t.id}")))
    }

    /** Anyone's portfolio by id, or by a public link's token: the view a shared link gives. */
    private fun sharedPortfolio(r: Request): Reply {
        val link = r.param("token")?.let { t -> accounts.values.firstNotNullOfOrNull { it.publicLinks[t] } }
        val id = link?.portfolioId ?: r.param("portfolioId") ?: r.param("id")
        val owner = accounts.values.firstOrNull { id in it.portfolios } ?: return Reply.error(404, "No such portfolio")
        return Reply.ok(portfolioJson(owner, owner.portfolios.getValue(id!!), r.base) + ("hideBalance" to (link?.hideBalance == true)))
    }

    /** The account's public links: GET lists them, POST makes one for a portfolio, DELETE drops one by token. */
    private fun publicLinksRoute(r: Request, p: List<String>): Reply {
        val a = accountFor(r)
        fun json(l: PublicLink) = mapOf(
            "id" to l.token, "token" to l.token, "url" to "https://portfolio-tracker.example/p/${l.token}",
            "connectionId" to l.portfolioId, "portfolioName" to a.portfolios[l.portfolioId]?.name, "hideBalances" to l.hideBalance
        )
        return when (r.method) {
            "POST" -> {
                val id = r.param("connectionId") ?: r.param("portfolioId")
                if (portfolioOf(a, id) == null) return Reply.error(404, "No such portfolio")
                val link = PublicLink(newId("share"), id!!, r.param("hideBalance")?.toBoolean() ?: false)
                a.publicLinks[link.token] = link
                Reply.ok(json(link))
            }
            "DELETE" -> {
                a.publicLinks.remove(p.lastOrNull() ?: r.param("token")) ?: return Reply.error(404, "No such link")
                Reply.ok(mapOf("success" to true))
            }
            else -> Reply.ok(a.publicLinks.values.map { json(it) })
        }
    }

    /** Any wallet address a portfolio of any account tracks: that portfolio, as the wallet explorer shows it. */
    private fun explorer(r: Request): Reply {
        val address = (r.param("address") ?: r.param("walletAddress"))?.trim()
        if (address.isNullOrEmpty()) return Reply.error(400, "Enter a wallet address")
        for (owner in accounts.values) {
            val p = owner.portfolios.values.firstOrNull { it.walletAddress.equals(address, true) } ?: continue
            return Reply.ok(portfolioJson(owner, p, r.base))
        }
        return Reply.error(404, "No wallet found at $address")
    }

    private fun portfolioList(a: Account, r: Request, visibility: String?) =
        a.portfolios.values.filter { (visibility == null || it.visibility == visibility) && portfolioGroupOf(it) == null }.sortedBy { it.order }
            .map { portfolioJson(a, it, r.base) }

    /**
     * v2/portfolios/{id}/chart?type= (no id: the total of the personal portfolios): `{"data":[[time s, USD, BTC, ETH], ...]}`,
     * at each point of the coin charts for that range the value of what the portfolio held then, at that point's price
     * (a wallet two personal portfolios track counts once).
     */
    internal fun portfolioChart(a: Account, id: String?, type: String?): Reply {
        val portfolios = if (id.isNullOrEmpty()) a.portfolios.values.filter { it.visibility == "personal" }.distinctBy { walletOf(it) ?: it.id }
        else listOf(portfolioOf(a, id) ?: return Reply.error(404, "No such portfolio"))
        val period = when (type) { "1week" -> "1w"; "1month" -> "1m"; "3months" -> "3m"; "6months" -> "6m"; "1year" -> "1y"; else -> type }
        val now = now()
        val charts = HashMap<String, List<List<Double>>>()
        val times = market.chart(market.coin("bitcoin")!!, period, now).map { it[0] }
        val data = times.mapIndexed { k, time ->
            val at = portfolios.flatMap { holdings(a, it.id, (time * 1000).toLong()) }
            val value = (1..3).map { col -> at.sumOf { h -> h.count * charts.getOrPut(h.coin.id) { market.chart(h.coin, period, now) }[k][col] } }
            listOf(time) + value
        }
        return Reply.ok(mapOf("data" to data))
    }

    /** The wallet a portfolio tracks: its address (any case) and chain (the one the address's form names when none was given); null for others. */
    internal fun walletOf(p: Portfolio) = p.walletAddress?.let { it.lowercase() to (p.blockchain ?: chainOfAddress(it))?.lowercase() }

    /**
     * Positions of every coin the portfolio's transactions touch (null portfolio: all portfolios), by those made up to [until].
     * A wallet portfolio holds what its address holds on its chain: the transactions of every portfolio, of any account,
     * on that wallet; each transaction counts once, however many of the account's portfolios track the wallet. All
     * portfolios take other accounts' coins on the account's own wallets only, not on those it watches.
     */
    fun holdings(a: Account, portfolioId: String?, until: Long = Long.MAX_VALUE): List<Holding> {
        val tracked = if (portfolioId == null) a.portfolios.values.filter { it.visibility != "watch" } else listOfNotNull(a.portfolios[portfolioId])
        val wallets = tracked.mapNotNull(::walletOf).toSet()
        val recording = listOf(a) + if (wallets.isEmpty()) emptyList() else accounts.values.filter { it !== a }
        val sides = recording.flatMap { it.portfolios.values }.filter { walletOf(it) in wallets }.map { it.id }.toSet() + listOfNotNull(portfolioId)
        val byCoin = linkedMapOf<String, Holding>()
        for ((o, t) in recording.flatMap { o -> o.transactions.map { o to it } }.filter { it.second.date <= until }.sortedBy { it.second.date }) {
            // A transfer naming one of its account's portfolios on a side books it on the named sides only.
            val between = t.type == "transfer" && (t.transferFromId in o.portfolios || t.transferToId in o.portfolios)
            // All portfolios: every transaction of the account; another account's on the wallets' sides only.
            val all = portfolioId == null && o === a
            val incoming = all || t.transferToId in sides || (!between && t.portfolioId in sides)
            val outgoing = !all && t.transferFromId in sides
            if (!incoming && !outgoing) continue
            val h = byCoin.getOrPut(t.coinId) { Holding(market.coin(t.coinId) ?: continue) }
            h.transactions.add(t)
            when {
                t.type == "sell" -> { h.count -= t.count; h.proceeds += t.count * t.priceUsd; h.lastPrice = t.priceUsd }
                // between two portfolios on the same wallet: the wallet keeps it
                t.type == "transfer" && outgoing -> if (!incoming) h.count -= t.count
                t.type == "transfer" -> if (!all) h.count += t.count
                else -> { h.count += t.count; h.bought += t.count; h.buyCost += t.count * t.priceUsd; h.lastPrice = t.priceUsd }
            }
            if (!t.excludeInPl) h.fees += t.feeUsd
        }
        return byCoin.values.toList()
    }

    fun profitMaps(list: List<Holding>): Pair<Map<String, Map<String, Double>>, Map<String, Map<String, Double>>> {
        val value = list.sumOf { it.value }
        val cost = list.sumOf { it.buyCost + it.fees }
        val all = value + list.sumOf { it.proceeds } - cost
        val h24 = list.sumOf { it.value - it.value / (1 + it.coin.change24h / 100) }
        val ch = list.sumOf { it.value - it.count * it.averageBuy }
        val lt = list.sumOf { it.value - it.count * (if (it.lastPrice > 0) it.lastPrice else it.coin.price) }
        fun pct(profit: Double, base: Double) = if (base > 0) profit / base * 100 else 0.0
        val profit = mapOf("all" to all, "h24" to h24, "ch" to ch, "lt" to lt).mapValues { market.inCurrencies(it.value) }
        val percent = mapOf(
            "all" to pct(all, cost), "h24" to pct(h24, value - h24), "ch" to pct(ch, value - ch), "lt" to pct(lt, value - lt)
        ).mapValues { e -> market.inCurrencies(1.0).mapValues { e.value } }
        return profit to percent
    }

    fun portfolioJson(a: Account, p: Portfolio, base: String): Map<String, Any?> {
        val list = holdings(a, p.id)
        val items = list.filter { it.count > 1e-12 || it.proceeds > 0 }.map { h ->
            val (pt, pp) = profitMaps(listOf(h))
            linkedMapOf(
                "i" to "${p.id}-${h.coin.id}", "coin" to market.coinJson(h.coin, base), "c" to h.count, "oc" to 0.0,
                "p" to market.inCurrencies(h.coin.price), "pt" to pt, "pp" to pp,
                "bp" to market.inCurrencies(h.averageBuy), "tr" to h.transactions.map { legacyTransaction(it) }
            )
        }
        val (pt, pp) = profitMaps(list)
        val value = market.inCurrencies(list.sumOf { it.value })
        val unrealized = list.sumOf { it.value - it.count * it.averageBuy }
        val realized = list.sumOf { it.proceeds - (it.bought - it.count).coerceAtLeast(0.0) * it.averageBuy - it.fees }
        // The same portfolio under the long keys of app.portfolio.Portfolio / PortfolioAssetDTO.
        val long = linkedMapOf(
            "id" to p.id, "name" to p.name, "order" to p.order, "type" to (if (p.group) 3 else 0),
            "selectionType" to (if (p.visibility == "watch") "watchlist" else "my_portfolios"), "syncState" to 0,
            "showOnTotal" to true, "price" to value, "profit" to pt["all"], "profitPercent" to pp["all"],
            "totalCost" to market.inCurrencies(list.sumOf { it.buyCost + it.fees }),
            "realizedProfit" to market.inCurrencies(realized), "unrealizedProfit" to market.inCurrencies(unrealized),
            "subPortfolios" to emptyList<Any>(),
            "assets" to list.filter { it.count > 1e-12 }.map { h ->
                val (hpt, hpp) = profitMaps(listOf(h))
                linkedMapOf(
                    "coinId" to h.coin.id, "symbol" to h.coin.symbol, "name" to h.coin.name, "rank" to h.coin.rank,
                    "percentChange24h" to h.coin.change24h, "icon" to "${base}icons/${h.coin.id}.png", "count" to h.count,
                    "price" to market.inCurrencies(h.coin.price), "profit" to hpt, "profitPercent" to hpp
                )
            }
        )
        return long + linkedMapOf(
            "i" to p.id, "n" to p.name, "at" to (if (p.exchange != null) 1 else if (p.walletAddress != null) 2 else 0), "o" to p.order,
            "wa" to p.walletAddress, "bl" to p.blockchain, "supd" to (p.exchange != null || p.walletAddress != null), "hoo" to (p.exchange != null), "wt" to 0, "ci" to 0, "ai" to listOfNotNull(p.walletAddress?.let { "walletAddress" to it }).toMap(),
            "tc" to list.sumOf { it.buyCost }, "tcc" to "USD", "shtd" to false, "ss" to 0, "pg" to 1.0,
            "pdt" to value, "p" to value, "dp" to market.inCurrencies(0.0),
            "tpl" to mapOf("pt" to pt, "pp" to pp, "tc" to market.inCurrencies(list.sumOf { it.buyCost + it.fees })),
            "bp" to market.inCurrencies(list.sumOf { it.buyCost }), "fd" to MarketData.isoDate(now()),
            "vt" to p.visibility, "vca" to true, "sbl" to false, "supea" to true, "hcc" to 0, "oc" to p.orders.size, "pi" to items
        ) + portfolioFormFields(p) + portfolioConnectionFields(p) + portfolioActionFlags(p) + multiWalletFields(p) + walletConnectionChains(a, p, base) + parentConnectionFields(a, p) + portfolioGroupFields(a, p, base)
    }

    /**
     * One open order as an exchange reports it (coinId, pair "BTC/USDT", side, type, price, count, filledPercent,
     * stopPrice and condition when it has a trigger, date in ms): OpenOrderDTO's fields, its total and quote currency computed.
     */
    private fun order(o: Map<*, *>): Map<String, Any?> {
        val coin = market.coin(o["coinId"]?.toString())
        val price = (o["price"] as Number).toDouble()
        val count = (o["count"] as Number).toDouble()
        val type = o["type"]?.toString() ?: "limit"
        return linkedMapOf(
            "orderId" to newId("order"), "coinId" to o["coinId"], "pair" to o["pair"], "price" to price, "type" to type,
            "typeUI" to type.split('_').joinToString(" ") { it.replaceFirstChar(Char::uppercase) }, "side" to o["side"],
            "date" to MarketData.isoDate((o["date"] as? Number)?.toLong() ?: now()), "count" to count, "total" to price * count,
            "filledPercent" to ((o["filledPercent"] as? Number)?.toDouble() ?: 0.0), "status" to "open",
            "currency" to o["pair"].toString().substringAfter('/'), "condition" to o["condition"],
            "stopPrice" to (o["stopPrice"] as? Number)?.toDouble(), "cd" to mapOf("s" to coin?.symbol, "im" to coin?.let { "${appLinks}icons/${it.id}.png" })
        ).filterValues { it != null }
    }

    /** v2/orders/open?portfolioId=[&coinId=]: `{"orders":[...]}`, the portfolio's open orders (all portfolios' without an id), newest first. */
    private fun openOrders(r: Request): Reply {
        val a = accountFor(r)
        val id = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
        val portfolios = if (id == null) a.portfolios.values.toList() else listOf(portfolioOf(a, id) ?: return Reply.error(404, "No such portfolio"))
        val orders = portfolios.flatMap { it.orders }.filter { r.param("coinId").isNullOrEmpty() || it["coinId"] == r.param("coinId") }
        return Reply.ok(mapOf("orders" to orders.sortedByDescending { it["date"].toString() }))
    }

    /**
     * v3/holdings?coinId=: the coin's position over all portfolios and in each portfolio whose transactions touch
     * it (GetHoldingsGroupsResponse / HoldingsGroup keys): `tc` count, `ab`/`as` average buy/sell price, `tw`
     * worth, `pt` profit (value + sold - bought - fees), `pp` its percent of the cost, as money maps.
     */
    private fun holdingsRoute(r: Request): Reply {
        val a = accountFor(r)
        val coinId = r.param("coinId")
        fun position(list: List<Holding>): Map<String, Any?> {
            val (pt, pp) = profitMaps(list)
            val sells = list.flatMap { h -> h.transactions.filter { it.type == "sell" } }
            val sold = sells.sumOf { it.count }
            return linkedMapOf(
                "tc" to list.sumOf { it.count },
                "ab" to market.inCurrencies(list.sumOf { it.buyCost }.let { c -> list.sumOf { it.bought }.let { if (it > 0) c / it else 0.0 } }),
                "as" to market.inCurrencies(if (sold > 0) sells.sumOf { it.count * it.priceUsd } / sold else 0.0),
                "tw" to market.inCurrencies(list.sumOf { it.value }), "pt" to pt["all"], "pp" to pp["all"]
            )
        }
        val groups = a.portfolios.values.mapNotNull { p ->
            val h = holdings(a, p.id).filter { coinId == null || it.coin.id == coinId }
            if (h.none { it.transactions.isNotEmpty() }) null
            else linkedMapOf<String, Any?>("i" to p.id, "n" to p.name, "at" to (if (p.exchange != null) 1 else if (p.walletAddress != null) 2 else 0),
                "oc" to p.orders.count { coinId == null || it["coinId"] == coinId }, "vt" to p.visibility,
                "hoh" to (p.exchange != null), "on" to p.orderNotification, "ona" to (p.exchange != null), "act" to p.accountType) + position(h)
        }
        val all = holdings(a, null).filter { coinId == null || it.coin.id == coinId }
        return Reply.ok(position(all) + mapOf("p" to groups) + coinHoldingsTotals(a, coinId))
    }

    private fun transactionsRoute(r: Request, p: List<String>): Reply {
        val a = accountFor(r)
        if (p.firstOrNull() == "types") return transactionTypes(a, r)
        val id = p.firstOrNull()?.takeIf { market.coin(it) == null } ?: r.param("transactionId") ?: r.param("groupId") ?: r.param("id")
        val existing = a.transactions.firstOrNull { it.id == id }
        return when (r.method) {
            "GET" -> {
                // the history's filters and page (PortfolioHistoryRequestDTO: types, startDate, endDate, visibility, skip, limit)
                val types = r.param("types")?.split(',')?.filter { it.isNotEmpty() }.orEmpty()
                val from = r.param("startDate")?.let { MarketData.parseIsoDate(it) }
                val to = r.param("endDate")?.let { MarketData.parseIsoDate(it) }
                val visibility = visibility(r.param("visibility"))
                val list = a.transactions.filter { t ->
                    (id == null || t.id == id) &&
                            (r.param("portfolioId") == null || r.param("portfolioId") in listOf(t.portfolioId, t.transferToId, t.transferFromId)) &&
                            (r.param("coinId") == null || t.coinId == r.param("coinId")) && historySearchMatches(t, r.param("search")) &&
                            (types.isEmpty() || t.type in types) && (from == null || t.date >= from) && (to == null || t.date <= to) &&
                            (visibility == null || listOfNotNull(t.portfolioId, t.transferToId, t.transferFromId).any { portfolioOf(a, it)?.visibility == visibility })
                }.sortedByDescending { it.date }
                    .drop(r.param("skip")?.toIntOrNull() ?: 0).take(r.param("limit")?.toIntOrNull()?.takeIf { it > 0 } ?: Int.MAX_VALUE)
                // v6 and later speak TransactionDTO (long form); older versions the short TransactionKt form.
                if (r.version >= 6) Reply.ok(mapOf("transactions" to list.map { transactionDto(a, it, r.base) }, "pendings" to emptyList<Any>()))
                else Reply.ok(mapOf("transactions" to list.map { legacyTransaction(it) }))
            }
            "DELETE" -> {
                existing ?: return Reply.error(404, "No such transaction")
                a.transactions.remove(existing)
                Reply.ok(mapOf("success" to true))
            }
            else -> {
                if (existing != null || (r.method == "PUT" && r.body.keys.none { it == "coinId" || it == "count" })) {
                    existing ?: return Reply.error(404, "No such transaction")
                    r.body["notes"]?.let { existing.notes = it.toString() }
                    (r.body["excludeInPL"] ?: r.body["excludeInPl"])?.let { existing.excludeInPl = it.toString().toBoolean() }
                    if (r.body.containsKey("count") || r.body.containsKey("price")) readTransaction(a, r, existing)?.let { return it }
                    return Reply.ok(transactionReply(a, existing, r.base))
                }
                val t = Transaction(newId("tx"), null, "", "buy", 0.0, 0.0, now(), null, null, 0.0, null, null)
                readTransaction(a, r, t)?.let { return it }
                a.transactions.add(t)
                Reply.ok(transactionReply(a, t, r.base))
            }
        }
    }

    /** v7/transactions/types: `{types:[{id, type, name}]}` (id: TransactionTypeDTO's key, type: the filter controller's), the types of the transactions the filter's scope holds, in first-seen order. */
    private fun transactionTypes(a: Account, r: Request): Reply {
        val visibility = visibility(r.param("visibility"))
        val from = r.param("startDate")?.let { MarketData.parseIsoDate(it) }
        val to = r.param("endDate")?.let { MarketData.parseIsoDate(it) }
        val types = a.transactions.filter { t ->
            val ids = listOfNotNull(t.portfolioId, t.transferToId, t.transferFromId)
            (r.param("portfolioId")?.let { it in ids } ?: ids.any { portfolioOf(a, it)?.visibility?.let { v -> visibility == null || v == visibility } == true }) &&
                (r.param("coinId") == null || t.coinId == r.param("coinId")) &&
                (from == null || t.date >= from) && (to == null || t.date <= to)
        }.sortedBy { it.date }.map { it.type }.distinct()
        return Reply.ok(mapOf("types" to types.map { mapOf("id" to it, "type" to it, "name" to it.replaceFirstChar { c -> c.uppercase() }) }))
    }

    /** Fills [t] from the request; returns an error reply when the request can't make a transaction. */
    private fun readTransaction(a: Account, r: Request, t: Transaction): Reply? {
        val coin = (r.param("coinId")?.let { market.coin(it) } ?: market.coinBySymbol(r.param("coinSymbol")))
            ?: return Reply.error(400, "Unknown coin ${r.param("coinId") ?: r.param("coinSymbol")}")
        val type = (r.param("type") ?: "buy").lowercase()
        if (type !in listOf("buy", "sell", "transfer")) return Reply.error(400, "Unknown transaction type $type")
        val count = (r.param("count") ?: r.param("amountBought"))?.toDoubleOrNull()
        if (count == null || count <= 0) return Reply.error(400, "Amount must be greater than zero")
        val portfolioId = r.param("portfolioId") ?: a.portfolios.keys.firstOrNull()
            ?: Portfolio(newId("portfolio"), "My Portfolio", "personal", 0, now()).also { a.portfolios[it.id] = it }.id
        if (portfolioOf(a, portfolioId) == null) return Reply.error(404, "No such portfolio")
        // Prices come in the user's currency; held in USD.
        val perUnit = market.usdPerUnit(r.param("userCurrency") ?: r.param("currency") ?: "USD")
        val price = r.param("price")?.toDoubleOrNull()?.takeIf { it >= 0 }?.let { it * perUnit } ?: coin.price
        if (type == "sell") {
            val held = holdings(a, portfolioId).firstOrNull { it.coin.id == coin.id }?.count ?: 0.0
            if (count > held + (if (t.coinId == coin.id && t.type == "sell") t.count else 0.0) + 1e-9)
                return Reply.error(400, "You can't sell more ${coin.symbol} than the portfolio holds")
        }
        val from = r.param("transferFromId")
        if (type == "transfer" && from != null && from in a.portfolios) {
            if (from == r.param("transferToId")) return Reply.error(400, "A transfer needs two different places")
            val held = holdings(a, from).firstOrNull { it.coin.id == coin.id }?.count ?: 0.0
            if (count > held + (if (t.coinId == coin.id && t.transferFromId == from) t.count else 0.0) + 1e-9)
                return Reply.error(400, "You can't transfer more ${coin.symbol} than ${a.portfolios.getValue(from).name} holds")
        }
        t.apply {
            this.portfolioId = portfolioId
            this.coinId = coin.id
            this.type = type
            this.count = count
            priceUsd = price
            date = r.param("date")?.toLongOrNull() ?: date
            notes = r.param("notes") ?: notes
            exchange = r.param("exchange")
            transferFromId = r.param("transferFromId")
            transferToId = r.param("transferToId")
            pairCoin = r.param("pairCoin")
            fromExchange = r.param("fromExchange")?.takeIf { transferFromId == "exchange" }
            toExchange = r.param("toExchange")?.takeIf { transferToId == "exchange" }
            feeCoinId = (r.body["fee"] as? Map<*, *>)?.get("coinId")?.toString()?.takeIf { market.coin(it) != null }
            feeCount = ((r.body["fee"] as? Map<*, *>)?.get("amount") ?: r.param("feeAmount"))?.toString()?.toDoubleOrNull() ?: 0.0
            feeUsd = feeCount * (feeCoinId?.let { market.coin(it)!!.price } ?: perUnit)
        }
        return null
    }

    private val Transaction.coin get() = market.coin(coinId)!!

    // transactions/portfolios: the arrays transactionsParseJob reads (the add-transaction screen's callbacks)
    private fun transactionReply(a: Account, t: Transaction, base: String) = legacyTransaction(t) + mapOf(
        "transaction" to transactionDto(a, t, base),
        "portfolio" to portfolioOf(a, t.portfolioId)?.let { portfolioJson(a, it, base) },
        "transactions" to listOf(legacyTransaction(t)),
        "portfolios" to listOfNotNull(portfolioOf(a, t.portfolioId)?.let { portfolioJson(a, it, base) })
    )

    /** TransactionKt.Json keys. */
    fun legacyTransaction(t: Transaction): Map<String, Any?> = linkedMapOf(
        "i" to t.id, "ci" to t.coinId, "cs" to t.coin.symbol, "c" to t.count, "e" to t.exchange,
        "p" to market.inCurrencies(t.priceUsd), "tw" to market.inCurrencies(t.count * t.coin.price),
        "pp" to market.inCurrencies(1.0).mapValues { (t.coin.price / t.priceUsd.coerceAtLeast(1e-12) - 1) * 100 },
        "mc" to "USD", "n" to t.notes, "ad" to MarketData.isoDate(t.date), "tt" to t.type, "t" to t.type,
        "fa" to (if (t.feeCoinId != null) t.feeCount else t.feeUsd), "tti" to t.transferToId, "tfi" to t.transferFromId, "po" to t.portfolioId,
        "pc" to t.pairCoin, "fe" to t.fromExchange, "te" to t.toExchange,
        "feeObj" to t.feeCoinId?.let { market.coin(it)!! }?.let { c -> mapOf("am" to t.feeCount, "coin" to mapOf("i" to c.id, "ic" to "${appLinks}icons/${c.id}.png", "n" to c.name, "s" to c.symbol)) }
    ).filterValues { it != null }

    /** TransactionDTO keys. */
    private fun transactionDto(a: Account, t: Transaction, base: String): Map<String, Any?> {
        val coin = t.coin
        val icon = "${base}icons/${coin.id}.png"
        val signed = if (t.type == "sell") -t.count else t.count
        return linkedMapOf(
            "t" to t.type, "id" to t.id, "nt" to t.notes, "d" to MarketData.isoDate(t.date),
            "mc" to mapOf("ic" to listOf(icon)),
            "cd" to mapOf("s" to coin.symbol, "c" to signed, "tw" to signed * coin.price),
            "tr" to listOf(mapOf("t" to t.type, "is" to listOf(mapOf(
                "id" to t.id, "c" to signed, "tw" to signed * t.priceUsd, "p" to t.priceUsd, "ed" to true,
                "coin" to mapOf("id" to coin.id, "n" to coin.name, "s" to coin.symbol, "ic" to icon)
            )))),
            // the portfolio's icon (its exchange's, or the manual one): the details sheet shows it (TransactionDetailsHandler 6)
            "po" to mapOf("id" to t.portfolioId, "n" to portfolioOf(a, t.portfolioId)?.name,
                "ic" to listOf("${base}icons/${portfolioOf(a, t.portfolioId)?.exchange ?: "manual"}.png")),
            "excpl" to t.excludeInPl,
            // the fee, in the coin it was paid in (FeeDTO; the details sheet's fee row)
            "f" to t.feeUsd.takeIf { it > 0 }?.let { mapOf("c" to (if (t.feeCoinId != null) t.feeCount else it), "tw" to it,
                "coin" to t.feeCoinId?.let { id -> market.coin(id)!!.let { c -> mapOf("id" to c.id, "n" to c.name, "s" to c.symbol, "ic" to "${base}icons/${c.id}.png") } }) },
            // the wallet it left / reached (a transfer's other side, else the own wallet's address by its direction):
            // the details sheet opens it in the wallet explorer (DispatchingLambda 25)
            "fra" to (t.transferFromId?.let { portfolioOf(a, it)?.walletAddress }
                ?: portfolioOf(a, t.portfolioId)?.walletAddress?.takeIf { t.type == "sell" }),
            "toa" to (t.transferToId?.let { portfolioOf(a, it)?.walletAddress }
                ?: portfolioOf(a, t.portfolioId)?.walletAddress?.takeIf { t.type != "sell" && t.type != "transfer" }),
            // its profit/loss at today's price (the details sheet's summary, TransactionDetailsHandler 6)
            "pl" to (signed * (coin.price - t.priceUsd)).let { pt ->
                mapOf("pt" to pt, "pp" to if (t.priceUsd > 0) pt / (kotlin.math.abs(signed) * t.priceUsd) * 100 else 0.0, "cv" to signed * coin.price)
            }
        ).filterValues { it != null }
    }

    // ---- alerts ----

    private fun alertsRoute(r: Request, p: List<String>): Reply {
        val a = accountFor(r)
        if (p.firstOrNull() == "transaction") return Reply.ok(mapOf("types" to emptyList<Any>()))
        val id = p.firstOrNull() ?: r.param("_id") ?: r.param("objectId") ?: r.param("id")
        when (r.method) {
            "GET" -> {}
            "DELETE" -> a.alerts.remove(id) ?: return Reply.error(404, "No such alert")
            else -> {
                val alert = id?.let { a.alerts[it] }
                if (alert == null && r.method != "POST") return Reply.error(404, "No such alert")
                val fields = alert ?: linkedMapOf()
                fields.putAll(r.body.filterKeys { it != "_id" && it != "objectId" })
                val coin = market.coin(fields["coinId"]?.toString()) ?: market.coinBySymbol(fields["coinSymbol"]?.toString())
                // a total market cap alert (alertType 2) is on no coin
                val totalMarketCap = (fields["alertType"] as? Number)?.toInt() == 2
                if (coin == null && fields["collectionId"] == null && !totalMarketCap) return Reply.error(400, "Unknown coin ${fields["coinId"]}")
                if (alert == null && (fields["priceChange"] ?: fields["price"] ?: fields["percentChange"]) == null)
                    return Reply.error(400, "An alert needs a price or a percent change")
                val key = alert?.let { id!! } ?: newId("alert")
                a.alerts[key] = fields
                return Reply.ok(mapOf("alert" to alertJson(key, fields, r.base)))
            }
        }
        return Reply.ok(mapOf("alerts" to a.alerts.filter { id == null || r.method != "GET" || it.key == id }
            .map { alertJson(it.key, it.value, r.base) }))
    }

    fun alertJson(id: String, fields: Map<String, Any?>, base: String): Map<String, Any?> {
        val coin = market.coin(fields["coinId"]?.toString()) ?: market.coinBySymbol(fields["coinSymbol"]?.toString())
        return linkedMapOf<String, Any?>("alertType" to 0, "conditionType" to 0, "frequencyType" to 0, "disabled" to false, "currency" to "USD") +
                fields + linkedMapOf(
            "_id" to id, "objectId" to id,
            "priceChange" to (fields["priceChange"] ?: fields["price"] ?: 0.0),
            "percentChange" to (fields["percentChange"] ?: 0.0),
            "coinId" to coin?.id, "coinSymbol" to coin?.symbol, "coin" to coin?.let { market.coinJson(it, base) }
        )
    }

    fun toJson(body: Any?): String = when (body) {
        is JsonElement -> body.toString()
        else -> gson.toJson(body)
    }

    /** v4/currencies: `{symbol: CurrencyModel}` from the data file's fiat rates (units per USD) plus BTC and ETH. */
    private fun homeCurrencies(): Reply {
        val signs = mapOf("USD" to "$", "EUR" to "€", "GBP" to "£", "JPY" to "¥", "INR" to "₹", "CAD" to "CA$", "AUD" to "A$")
        val out = linkedMapOf<String, Any?>()
        market.rates.forEach { (symbol, rate) ->
            out[symbol] = mapOf("symbol" to symbol, "rate" to rate, "sign" to (signs[symbol] ?: symbol), "showSignAtLeft" to (symbol in signs))
        }
        listOf("BTC", "ETH").forEach { symbol ->
            market.coinBySymbol(symbol)?.let { c ->
                out[symbol] = mapOf("symbol" to symbol, "rate" to 1 / c.price, "sign" to symbol, "showSignAtLeft" to false,
                    "percentChange1h" to c.change1h, "percentChange24h" to c.change24h, "percentChange7d" to c.change7d)
            }
        }
        return Reply.ok(out)
    }

    /**
     * v2/market_report: the 24h report from the coins and exchanges of the data file: market cap and volume,
     * the first coins by rank and by volume, gainers and losers per period (24h from the day's change, 1w from
     * the week's), the exchanges by volume, and the top news.
     */
    private fun marketReport(r: Request): Map<String, Any> {
        val global = market.global()
        fun coins(list: List<CoinData>) = list.take(5).map { market.coinJson(it, r.base) }
        fun movers(sign: Int) = listOf(
            mapOf("type" to "24h", "coins" to coins(market.coins.sortedByDescending { sign * it.change24h })),
            mapOf("type" to "1w", "coins" to coins(market.coins.sortedByDescending { sign * it.change7d }))
        )
        val exchanges = market.exchanges.map { market.exchangeJson(it, r.base) }.sortedByDescending { it["volume24h"] as Double }
            .mapIndexed { i, e -> mapOf("id" to e["id"], "rank" to i + 1, "exchange" to e["name"], "volume" to e["volume24h"]) }
        return linkedMapOf(
            "marketCap" to global.getValue("marketCap"), "volume24h" to global.getValue("volume"),
            "topByRank" to coins(market.coins.sortedBy { it.rank }),
            "topByVolume" to coins(market.coins.sortedByDescending { it.volume }),
            "topGainers" to movers(1), "topLosers" to movers(-1),
            "topExchanges" to listOf(mapOf("type" to "24h", "exchanges" to exchanges.take(5))),
            "topNews" to market.news.take(3).map { market.newsPost(it, r.base) }
        )
    }

    /**
     * v2/market_report/portfolio: `{portfoliosMarketReport: {price, currency, percent, priceChange, coin}}` from what
     * the account's portfolios hold (value in USD, its 24h change, the coin that rose most); `{}` with nothing held.
     */
    private fun portfolioReport(a: Account, r: Request): Map<String, Any> {
        val held = holdings(a, null).filter { it.count > 0 }
        if (held.isEmpty()) return emptyMap()
        val value = held.sumOf { it.value }
        val change = held.sumOf { it.value - it.value / (1 + it.coin.change24h / 100) }
        val best = held.maxByOrNull { it.coin.change24h }!!.coin
        return mapOf("portfoliosMarketReport" to mapOf("price" to value, "currency" to "USD",
            "percent" to change / (value - change) * 100, "priceChange" to change, "coin" to market.coinJson(best, r.base)))
    }

    /** News reactions: post id -> account id -> its reaction ids (NewsRoutes). */
    val newsReactions = linkedMapOf<String, MutableMap<String, java.util.SortedSet<Int>>>()

    /** Coins' comments, oldest first: coin id -> its comments (NewsRoutes). */
    val coinComments = linkedMapOf<String, MutableList<Map<String, Any?>>>()

    /** Addresses subscribed to the market report email, in order. */
    val reportSubscriptions = mutableListOf<String>()

    /** v2/market_report/subscribe `{email}`: keeps the address (once); 400 when it is no email address. */
    private fun homeMarketReport(r: Request, p: List<String>): Reply {
        if (p.isEmpty()) return Reply.ok(marketReport(r))
        if (p.first() == "portfolio") return Reply.ok(portfolioReport(accountFor(r), r))
        if (p.firstOrNull() != "subscribe") return Reply.error(404, "No such market report endpoint: ${p.joinToString("/")}")
        val email = r.param("email")?.trim().orEmpty()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return Reply.error(400, "Please enter a valid email address")
        if (reportSubscriptions.none { it.equals(email, true) }) reportSubscriptions += email
        return Reply.ok(mapOf("success" to true))
    }
}
