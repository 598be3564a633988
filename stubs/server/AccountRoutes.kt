// Stand-in for the app's backend (api.portfolio-tracker.example and the other hosts in the code), which can't be had:
// the account routes (profile, coin blacklist, CSV exports, email and its verification, avatar, the captchas of
// sign-in, sign-up and username change, the sign-in with Twitter, gift codes, the device's installation record),
// computed from what the accounts sent and from the data files.
package stubs.server

import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.WeakHashMap

// The account routes (coin blacklist, CSV exports, plan limits, email change, avatar), computed from what the
// account sent and from the data file (see MarketData).
/** Answers the account routes; null for any other route. */
fun Backend.accountRoute(r: Request): Reply? {
    val p = r.path
    return when {
        p == listOf("me", "coin", "blacklist") -> blacklist(r)
        p == listOf("limit", "accounts") -> Reply.ok(accountLimits(accountFor(r)))
        p.size == 2 && p[0] == "csv" && p[1] == "coins" -> Reply.ok(balancesCsv(r))
        p.size == 2 && p[0] == "csv" && p[1] == "transactions" -> Reply.ok(transactionsCsv(r))
        p.size == 2 && p[0] == "ads" && p[1].endsWith(".json") -> Reply.ok(adAnimation())
        p == listOf("email", "change") && r.method == "POST" -> changeEmail(r)
        p == listOf("user", "profile", "changePic") && r.method == "POST" -> changePicture(r)
        p.size == 3 && p[0] == "user" && p[2] == "image" -> accounts[p[1]]?.image?.let { Reply.ok(it) } ?: Reply.error(404, "No picture")
        else -> null
    }
}

/** The coins the account keeps out of its totals, kept under the setting `coinBlacklist`. */
@Suppress("UNCHECKED_CAST")
fun Backend.blacklistOf(a: Account): MutableSet<String> = a.settings.getOrPut("coinBlacklist") { linkedSetOf<String>() } as MutableSet<String>

/**
 * GET: the blacklisted coins (`{data:[coin...]}`); POST `{coinIds}` adds them (400 for an unknown coin),
 * DELETE `{coinIds}` removes them; both answer `{success:true}`.
 */
private fun Backend.blacklist(r: Request): Reply {
    val set = blacklistOf(accountFor(r))
    val ids = (r.body["coinIds"] as? List<*>)?.map { it.toString() }.orEmpty()
    return when (r.method) {
        "POST" -> {
            ids.firstOrNull { market.coin(it) == null }?.let { return Reply.error(400, "Unknown coin $it") }
            set.addAll(ids)
            Reply.ok(mapOf("success" to true))
        }
        "DELETE" -> {
            set.removeAll(ids.toSet())
            Reply.ok(mapOf("success" to true))
        }
        else -> Reply.ok(mapOf("data" to set.mapNotNull { market.coin(it) }.map { market.coinJson(it, r.base) }))
    }
}

/** What each plan allows (null: unlimited), by what it counts. */
private val PLAN_LIMITS = linkedMapOf<String, Map<String, Int?>>(
    "free" to mapOf("portfolios" to 5, "alerts" to 10, "favorites" to 30),
    "premium" to mapOf("portfolios" to 50, "alerts" to 100, "favorites" to null),
    "degen" to mapOf("portfolios" to null, "alerts" to null, "favorites" to null)
)
private val LIMIT_TITLES = mapOf("portfolios" to "Portfolios", "alerts" to "Price alerts", "favorites" to "Favorite coins")

/**
 * v2/limit/accounts: one entry per plan (`type`), each limit (`value`, null when unlimited) against
 * what the account uses now (`current`: its portfolios, alerts, favorite coins); `isActive` marks the
 * account's plan, `status` "error" when it uses more than that plan allows. Every account here is on
 * the free plan: the billing stand-in never completes a purchase (v3/me answers accountType "").
 */
private fun Backend.accountLimits(a: Account): List<Map<String, Any?>> {
    val plan = "free"
    val used = mapOf("portfolios" to a.portfolios.size, "alerts" to a.alerts.size, "favorites" to a.favorites.size)
    return PLAN_LIMITS.map { (type, limits) ->
        val over = limits.any { (id, limit) -> limit != null && used.getValue(id) > limit }
        mapOf(
            "type" to type, "isActive" to (type == plan), "status" to if (type == plan && over) "error" else "ok",
            "fields" to limits.map { (id, limit) -> mapOf("id" to id, "title" to LIMIT_TITLES[id], "value" to limit?.toString(), "current" to used.getValue(id).toString()) }
        )
    }
}

/** v2/csv/coins?portfolioId=: one line per coin held (all portfolios without an id), as a JSON string. */
private fun Backend.balancesCsv(r: Request): String {
    val rows = holdings(accountFor(r), r.param("portfolioId")?.takeIf { it.isNotEmpty() }).filter { it.count != 0.0 }
    return (listOf("Coin,Symbol,Amount,Price (USD),Value (USD)") +
        rows.map { "${it.coin.name},${it.coin.symbol},${it.count},${it.coin.price},${it.count * it.coin.price}" }).joinToString("\n")
}

/** v2/csv/transactions?portfolioId=: one line per transaction, oldest first, as a JSON string. */
private fun Backend.transactionsCsv(r: Request): String {
    val a = accountFor(r)
    val portfolioId = r.param("portfolioId")?.takeIf { it.isNotEmpty() }
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
    val rows = a.transactions.filter { portfolioId == null || it.portfolioId == portfolioId }.sortedBy { it.date }.map { t ->
        val coin = market.coin(t.coinId)
        "${format.format(Date(t.date))},${t.type},${coin?.symbol ?: t.coinId},${t.count},${t.priceUsd},${a.portfolios[t.portfolioId]?.name.orEmpty()}"
    }
    return (listOf("Date,Type,Coin,Amount,Price (USD),Portfolio") + rows).joinToString("\n")
}

/**
 * ads/<name>.json: a full-screen ad's animation (the config's `fsa` entries point here), a Lottie
 * composition of one second (30 frames at 30 fps) with one shape layer.
 */
private fun adAnimation(): Map<String, Any?> = mapOf(
    "v" to "5.7.4", "fr" to 30, "ip" to 0, "op" to 30, "w" to 200, "h" to 200, "nm" to "ad", "ddd" to 0, "assets" to emptyList<Any>(),
    "layers" to listOf(
        mapOf(
            "ddd" to 0, "ind" to 1, "ty" to 4, "nm" to "shape", "sr" to 1, "ip" to 0, "op" to 30, "st" to 0, "bm" to 0,
            "ks" to mapOf(
                "o" to mapOf("a" to 0, "k" to 100), "r" to mapOf("a" to 0, "k" to 0), "p" to mapOf("a" to 0, "k" to listOf(100, 100, 0)),
                "a" to mapOf("a" to 0, "k" to listOf(0, 0, 0)), "s" to mapOf("a" to 0, "k" to listOf(100, 100, 100))
            ),
            "shapes" to listOf(
                mapOf("ty" to "rc", "d" to 1, "s" to mapOf("a" to 0, "k" to listOf(100, 100)), "p" to mapOf("a" to 0, "k" to listOf(0, 0)), "r" to mapOf("a" to 0, "k" to 0), "nm" to "box"),
                mapOf("ty" to "fl", "c" to mapOf("a" to 0, "k" to listOf(0.2, 0.6, 1, 1)), "o" to mapOf("a" to 0, "k" to 100), "r" to 1, "nm" to "fill")
            )
        )
    )
)

/**
 * v2/email/change `{email, tfaSecret}`: the signed-in account's email becomes [email] (kept, so v3/me and
 * sign-in use it). Refused: a malformed address (400), one another account uses (409), a missing or wrong
 * two-factor code while two-factor sign-in is on (401). `flow` is "add" when the account had no email,
 * else "change".
 */
private fun Backend.changeEmail(r: Request): Reply {
    val a = accountFor(r).takeIf { it.signedIn } ?: return Reply.error(401, "Not signed in")
    val email = r.param("email")?.trim().orEmpty()
    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return Reply.error(400, "Please enter a valid email address")
    if (accountByEmail(email)?.let { it !== a } == true) return Reply.error(409, "An account with this email already exists")
    if (a.tfaCode != null && r.param("tfaSecret") != a.tfaCode) return Reply.error(401, "Invalid two-factor code")
    val flow = if (a.email.isNullOrEmpty()) "add" else "change"
    a.email = email
    return Reply.ok(mapOf("success" to true, "flow" to flow))
}

/**
 * v2/user/profile/changePic (multipart: the picture as part `file`): the account keeps the picture and
 * its `imageUrl` points at it (`user/<id>/image?v=<n>`, GET answers the picture); answers
 * `{status: success, data: profile}` as the other profile edits do. 400 without a picture.
 */
private fun Backend.changePicture(r: Request): Reply {
    val a = accountFor(r).takeIf { it.signedIn } ?: return Reply.error(401, "Not signed in")
    val picture = r.body["file"] as? ByteArray ?: return Reply.error(400, "No picture was sent")
    a.image = picture
    a.imageUrl = "${r.base}v2/user/${a.id}/image?v=${picture.contentHashCode().toUInt()}"
    return Reply.ok(mapOf("status" to "success", "data" to mapOf("userId" to a.id, "imageUrl" to a.imageUrl)))
}

// The account's email verification. A signed-up email waits for verification; the app asks for the verification email
// again (the More tab banner's link) and the link in that email verifies the address. Kept per Backend (a reset
// forgets it).
/** One email the stand-in "sent": to whom, what kind, and the token its link carries. */
class SentEmail(val accountId: String, val to: String, val kind: String, val token: String)

private class EmailState {
    /** Account id -> its email status as v3/me reports it (no entry: verified). */
    val status = HashMap<String, String>()
    val outbox = ArrayList<SentEmail>()
}

private val emailStateOf = WeakHashMap<Backend, EmailState>()
private val Backend.emailState: EmailState get() = emailStateOf.getOrPut(this) { EmailState() }

/** The emails the stand-in sent, oldest first (tests read them). */
val Backend.sentEmails: List<SentEmail> get() = emailState.outbox

/** The account's email status as v3/me reports it. */
fun Backend.emailStatusOf(a: Account): String = emailState.status[a.id] ?: "EMAIL_VERIFIED"

/** A new sign-up: its email waits for verification, and the first verification email goes out. */
fun Backend.emailSignedUp(a: Account) {
    emailState.status[a.id] = "VERIFICATION_EMAIL_SENT"
    sendEmail(a, "verification")
}

private fun Backend.sendEmail(a: Account, kind: String) {
    emailState.outbox.add(SentEmail(a.id, a.email ?: "", kind, UUID.randomUUID().toString()))
}

/** An email of [kind] from [a]'s account to the address [to] (the CSV export). */
fun Backend.sendEmailTo(a: Account, to: String, kind: String) {
    emailState.outbox.add(SentEmail(a.id, to, kind, UUID.randomUUID().toString()))
}

/** Answers the email verification routes; null for any other route. */
fun Backend.emailVerificationRoute(r: Request): Reply? {
    val p = r.path
    return when {
        p == listOf("email", "verification", "resend") && r.method == "POST" -> resendVerification(r)
        p == listOf("email", "change", "resend") && r.method == "POST" -> resendChange(r)
        p == listOf("email", "verify") -> verifyEmail(r)
        else -> null
    }
}

/**
 * v2/email/verification/resend: a new verification email to the signed-in account's address; refused
 * when not signed in (401) or when the email is already verified (400).
 */
private fun Backend.resendVerification(r: Request): Reply {
    val a = accountFor(r).takeIf { it.signedIn } ?: return Reply.error(401, "Not signed in")
    if (emailStatusOf(a) != "VERIFICATION_EMAIL_SENT") return Reply.error(400, "Your email is already verified")
    sendEmail(a, "verification")
    return Reply.ok(mapOf("success" to true, "email" to a.email))
}

/** v2/email/change/resend: the confirmation of a pending email change again; 400 when none is pending. */
private fun Backend.resendChange(r: Request): Reply {
    val a = accountFor(r).takeIf { it.signedIn } ?: return Reply.error(401, "Not signed in")
    if (emailStatusOf(a) != "CHANGE_CONFIRMATION_SENT") return Reply.error(400, "No email change is waiting for confirmation")
    sendEmail(a, "change")
    return Reply.ok(mapOf("success" to true, "email" to a.email))
}

/** v2/email/verify?token=: the link of a sent verification email verifies its account's address; 404 unknown token. */
private fun Backend.verifyEmail(r: Request): Reply {
    val sent = emailState.outbox.lastOrNull { it.token == r.param("token") } ?: return Reply.error(404, "This link is not valid")
    emailState.status.remove(sent.accountId)
    return Reply.ok(mapOf("success" to true, "email" to sent.to))
}

// The sign-in's captcha: after CAPTCHA_AFTER_FAILURES wrong passwords for an email, v4/auth/login asks for a captcha
// (code 1002) until a sign-in carries an answer the captcha stand-in (stubs/captcha) handed out.
/** Wrong passwords in a row before an email's sign-in needs a captcha. */
internal const val CAPTCHA_AFTER_FAILURES = 3

/** Per backend: email (lower-cased) -> wrong passwords in a row. */
private val failedSignIns: MutableMap<Backend, MutableMap<String, Int>> = Collections.synchronizedMap(WeakHashMap())

/** Answers the sign-in's captcha check; null for any other route (v4/auth/login then goes on to the auth route). */
fun Backend.signInCaptchaRoute(r: Request): Reply? {
    val p = r.path
    if (p != listOf("auth", "login") || r.method != "POST") return null
    val email = r.param("email")?.trim()?.lowercase() ?: return null
    val password = r.param("password") ?: return null
    val failures = failedSignIns.getOrPut(this) { mutableMapOf() }
    if ((failures[email] ?: 0) >= CAPTCHA_AFTER_FAILURES) {
        val answer = r.param("geeTest") ?: r.param("captchaToken")
        if (!stubs.captcha.CaptchaCheck.verify(answer)) {
            return Reply(400, mapOf("message" to "Please confirm that you are not a robot", "code" to 1002))
        }
    }
    val account = accountByEmail(email)
    if (account != null && account.password == password) failures.remove(email)
    else if (account != null) failures[email] = (failures[email] ?: 0) + 1
    return null
}

// The sign-up's captcha: after SIGNUP_CAPTCHA_AFTER sign-ups from one device (its UUID header), v4/auth/signup asks
// for a captcha (code 1002) until a sign-up carries an answer the captcha stand-in (stubs/captcha) handed out.
/** Sign-ups from one device before each further one needs a captcha. */
internal const val SIGNUP_CAPTCHA_AFTER = 3

/** Per backend: device UUID -> sign-ups it sent. */
private val signUpsByDevice: MutableMap<Backend, MutableMap<String, Int>> = Collections.synchronizedMap(WeakHashMap())

/** Answers the sign-up's captcha check; null for any other route (v4/auth/signup then goes on to the auth route). */
fun Backend.signUpCaptchaRoute(r: Request): Reply? {
    if (r.path != listOf("auth", "signup") || r.method != "POST") return null
    val device = r.header("UUID") ?: r.query["UUID"] ?: "anonymous"
    val signUps = signUpsByDevice.getOrPut(this) { mutableMapOf() }
    if ((signUps[device] ?: 0) >= SIGNUP_CAPTCHA_AFTER &&
        !stubs.captcha.CaptchaCheck.verify(r.param("geeTest") ?: r.param("captchaToken"))) {
        return Reply(400, mapOf("message" to "Please confirm that you are not a robot", "code" to 1002))
    }
    signUps[device] = (signUps[device] ?: 0) + 1
    return null
}

// The username change's captcha: after USERNAME_CAPTCHA_AFTER username changes by one account, v2/user/profile/edit
// asks for a captcha (code 1002) until a change carries an answer the captcha stand-in (stubs/captcha) handed out.
/** Username changes one account makes before each further one needs a captcha. */
internal const val USERNAME_CAPTCHA_AFTER = 3

/** Per backend: account id -> username changes it sent. */
private val usernameChanges: MutableMap<Backend, MutableMap<String, Int>> = Collections.synchronizedMap(WeakHashMap())

/** Answers the username change's captcha check; null for any other route (the profile edit then goes on to its own route). */
fun Backend.usernameCaptchaRoute(r: Request): Reply? {
    if (r.path != listOf("user", "profile", "edit") || r.method != "POST" || r.body["username"] == null) return null
    val account = accountFor(r)
    if (!account.signedIn) return null
    val changes = usernameChanges.getOrPut(this) { mutableMapOf() }
    // GeeTest's answer comes as a JSON object, reCAPTCHA's as a token
    val answer = (r.body["geeTest"] as? Map<*, *>)?.get("pass_token")?.toString() ?: r.param("captchaToken")
    if ((changes[account.id] ?: 0) >= USERNAME_CAPTCHA_AFTER && !stubs.captcha.CaptchaCheck.verify(answer)) {
        return Reply(400, mapOf("message" to "Please confirm that you are not a robot", "code" to 1002))
    }
    changes[account.id] = (changes[account.id] ?: 0) + 1
    return null
}

// Twitter's OAuth 1.0a endpoints for the sign-in with Twitter (app.auth.TwitterOAuth, ScribeJava): a request token
// for the consumer key and callback the app signs with, the authorization page that hands the callback its verifier,
// and the access token for a request token and its verifier. Token answers are form-encoded text, as OAuth 1.0a
// answers them.
/** A request token: its secret, the app's callback, and the verifier once the user allowed the sign-in. */
private class TwitterRequestToken(val secret: String, val callback: String, var verifier: String? = null)

/**
 * Per backend: the access tokens issued, token -> secret (the Twitter sign-in below signs in with them). The consent page stands
 * for one Twitter user, so a consumer key gets the same access token each time, as Twitter's own do.
 */
internal val twitterAccessTokens: MutableMap<Backend, MutableMap<String, String>> = Collections.synchronizedMap(WeakHashMap())
private val accessTokenByKey: MutableMap<Backend, MutableMap<String, String>> = Collections.synchronizedMap(WeakHashMap())

/** Per backend: request token -> its state. */
private val twitterTokens: MutableMap<Backend, MutableMap<String, TwitterRequestToken>> = Collections.synchronizedMap(WeakHashMap())

/** The oauth_* parameters of the request's `Authorization: OAuth k="v", ...` header (and its query). */
private fun oauthParams(r: Request): Map<String, String> {
    val header = r.header("Authorization")?.takeIf { it.startsWith("OAuth ") }?.removePrefix("OAuth ").orEmpty()
    val fromHeader = Regex("""(\w+)="([^"]*)"""").findAll(header)
        .associate { it.groupValues[1] to URLDecoder.decode(it.groupValues[2], "UTF-8") }
    return r.query.filterKeys { it.startsWith("oauth_") } + fromHeader
}

/**
 * POST v4/oauth/twitter/request_token (OAuth header with oauth_consumer_key and oauth_callback):
 * `oauth_token=&oauth_token_secret=&oauth_callback_confirmed=true`, a new token; 400 without key or callback.
 * GET v4/oauth/twitter/authorize?oauth_token=: the stand-in's consent page, whose link is the app's callback with the
 * token and a new oauth_verifier; 404 a token never issued.
 * POST v4/oauth/twitter/access_token (OAuth header with oauth_token and oauth_verifier): `oauth_token=&oauth_token_secret=`,
 * the access token (the same one for a consumer key each time); 401 a token never authorized or a wrong verifier (the request token is spent either way).
 * Null for any other route.
 */
fun Backend.twitterOAuthRoute(r: Request): Reply? {
    if (r.path.size != 3 || r.path[0] != "oauth" || r.path[1] != "twitter") return null
    val tokens = twitterTokens.getOrPut(this) { Collections.synchronizedMap(mutableMapOf()) }
    val oauth = oauthParams(r)
    return when (r.path[2]) {
        "request_token" -> {
            if (oauth["oauth_consumer_key"].isNullOrEmpty()) return Reply.error(400, "No consumer key")
            val callback = oauth["oauth_callback"]?.takeIf { it.isNotEmpty() } ?: return Reply.error(400, "No callback")
            val token = "rt-" + UUID.randomUUID()
            val secret = UUID.randomUUID().toString()
            tokens[token] = TwitterRequestToken(secret, callback)
            Reply.ok(HtmlPage("oauth_token=$token&oauth_token_secret=$secret&oauth_callback_confirmed=true"))
        }
        "authorize" -> {
            val token = r.query["oauth_token"]
            val state = token?.let { tokens[it] } ?: return Reply.error(404, "No such request token")
            val verifier = UUID.randomUUID().toString().take(8)
            state.verifier = verifier
            val link = state.callback + (if ('?' in state.callback) "&" else "?") + "oauth_token=$token&oauth_verifier=$verifier"
            Reply.ok(HtmlPage("<html><body><a id=\"allow\" href=\"$link\">Authorize app</a></body></html>"))
        }
        "access_token" -> {
            val state = oauth["oauth_token"]?.let { tokens.remove(it) }
            if (state?.verifier == null || state.verifier != oauth["oauth_verifier"]) return Reply.error(401, "Invalid request token or verifier")
            val issued = twitterAccessTokens.getOrPut(this) { Collections.synchronizedMap(mutableMapOf()) }
            val token = accessTokenByKey.getOrPut(this) { mutableMapOf() }.getOrPut(oauth["oauth_consumer_key"].orEmpty()) {
                ("at-" + UUID.randomUUID()).also { issued[it] = UUID.randomUUID().toString() }
            }
            Reply.ok(HtmlPage("oauth_token=$token&oauth_token_secret=${issued[token]}"))
        }
        else -> null
    }
}

// The sign-in with Twitter's access token (app.coroutine.OAuthCallbackCoroutine ->
// ConnectWalletViewModel.loginWithAuthMap): v4/auth/login with the auth_token/auth_token_secret the stand-in's
// v4/oauth/twitter/access_token issued (above).
/**
 * POST v4/auth/login {auth_token, auth_token_secret}: `{sessionToken, isNew, tfaEnabled}`, a session of the account that
 * Twitter token signed in with, made on its first sign-in (isNew); 401 a token the stand-in never issued or a wrong
 * secret. Null for any other route (an email sign-in goes on to the auth route).
 */
fun Backend.twitterSignInRoute(r: Request): Reply? {
    if (r.path != listOf("auth", "login") || r.method != "POST") return null
    val token = r.param("auth_token") ?: return null
    val secret = twitterAccessTokens[this]?.get(token)
    if (secret == null || secret != r.param("auth_token_secret")) return Reply.error(401, "Invalid Twitter token")
    val account = accounts.values.firstOrNull { it.twitterToken == token }
    val a = account ?: Account("twitter:$token").also {
        it.twitterToken = token
        it.username = "twitter_" + token.takeLast(6)
        it.displayName = it.username
        accounts[it.id] = it
    }
    val session = "token-" + UUID.randomUUID()
    sessions[session] = Session(session, a.id, r.param("deviceName"), System.currentTimeMillis(), r.header("platform"), r.header("UUID"))
    return Reply.ok(mapOf("sessionToken" to session, "isNew" to (account == null), "tfaEnabled" to false))
}

// Gift codes: a signed-in account issues a gift of a coin amount (a new code), another account redeems the code once;
// the gifts page lists the gifts an account issued or redeemed. Priced from data/coins.json.
/** One issued gift: [code] handed out to [from]; [redeemedBy] the account that redeemed it, null while open. */
class Gift(val code: String, val from: String, val coinId: String, val amount: Double, val message: String?, val date: Long) {
    var redeemedBy: String? = null
}

/** Per backend: the gifts issued, oldest first. */
private val gifts: MutableMap<Backend, MutableList<Gift>> = Collections.synchronizedMap(WeakHashMap())

/** The gifts issued on this backend (POST v2/gifts), oldest first. */
val Backend.giftsIssued: List<Gift> get() = gifts[this].orEmpty().toList()

private fun Backend.giftJson(g: Gift, a: Account): Map<String, Any?> {
    val coin = market.coin(g.coinId)
    return linkedMapOf(
        "code" to g.code, "coin" to linkedMapOf("id" to g.coinId, "symbol" to coin?.symbol, "logo" to null),
        "amount" to g.amount, "fiatAmount" to g.amount * (coin?.price ?: 0.0), "message" to g.message, "date" to g.date,
        "status" to if (g.from == a.id) (if (g.redeemedBy == null) "sent" else "redeemed") else "received"
    )
}

/**
 * POST v2/gifts `{coinId, amount, message?}`: issues a gift of the account, `{code, shareLink}`; 400 unknown coin or no
 * positive amount. GET v2/gifts: `{result: [{code, coin: {id, symbol, logo}, amount, fiatAmount, message, date, status
 * (sent, redeemed, received)}]}`, the gifts the account issued or redeemed, newest first. POST v2/gifts/redeem `{code}`:
 * `{imageUrl, shareLink, fiatAmountText, cryptoAmountText}`; 404 a code never issued, 400 one already redeemed or the
 * account's own. All: 401 signed out. Null for any other route.
 */
fun Backend.giftRoute(r: Request): Reply? {
    val p = r.path
    if (p == listOf("portfolios", "csv", "email") && r.method == "POST") return csvByEmail(r)
    if (p.isEmpty() || p[0] != "gifts" || p.size > 2) return null
    val a = accountFor(r)
    if (!a.signedIn) return Reply.error(401, "Sign in to use gifts")
    val list = gifts.getOrPut(this) { mutableListOf() }
    if (p.size == 1 && r.method == "GET") {
        return Reply.ok(mapOf("result" to list.filter { it.from == a.id || it.redeemedBy == a.id }.reversed().map { giftJson(it, a) }))
    }
    if (p.size == 1 && r.method == "POST") {
        val coin = market.coin(r.param("coinId")) ?: return Reply.error(400, "No such coin")
        val amount = r.param("amount")?.toDoubleOrNull()?.takeIf { it > 0 } ?: return Reply.error(400, "Enter an amount")
        val code = UUID.randomUUID().toString().replace("-", "").take(10).uppercase()
        list.add(Gift(code, a.id, coin.id, amount, r.param("message"), System.currentTimeMillis()))
        return Reply.ok(linkedMapOf("code" to code, "shareLink" to "https://portfolio-tracker.example/gift/$code"))
    }
    if (p.size == 2 && p[1] == "redeem" && r.method == "POST") {
        val code = r.param("code")?.trim().orEmpty()
        val gift = list.firstOrNull { it.code.equals(code, true) } ?: return Reply.error(404, "Invalid gift code")
        if (gift.redeemedBy != null) return Reply.error(400, "This gift has already been redeemed")
        if (gift.from == a.id) return Reply.error(400, "You can't redeem your own gift")
        gift.redeemedBy = a.id
        val coin = market.coin(gift.coinId)
        return Reply.ok(linkedMapOf(
            "imageUrl" to null, "shareLink" to "https://portfolio-tracker.example/gift/${gift.code}",
            "fiatAmountText" to "$" + "%.2f".format(java.util.Locale.US, gift.amount * (coin?.price ?: 0.0)),
            "cryptoAmountText" to "${gift.amount} ${coin?.symbol.orEmpty()}".trim()
        ))
    }
    return null
}

/**
 * POST v2/portfolios/csv/email `{email}`: the account's portfolios as a CSV file, mailed to the address given (kept in
 * the stand-in's outbox, kind "csv"); `{message}`; 400 a malformed address. (MoreFeaturesFragment's export dialog.)
 */
private fun Backend.csvByEmail(r: Request): Reply {
    val email = r.param("email")?.trim().orEmpty()
    if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) return Reply.error(400, "Please enter a valid email")
    sendEmailTo(accountFor(r), email, "csv")
    return Reply.ok(mapOf("message" to "The CSV file was sent to $email"))
}

// This device's installation record (Parse-style installations). Created with the app's installation fields and, when
// a referral link brought the app, the referral id; updated later with a push token or a referral id. Kept per
// Backend (a reset forgets it).
/** Installations of each backend: objectId -> the fields the app sent. */
private val installationsOf = WeakHashMap<Backend, LinkedHashMap<String, MutableMap<String, Any?>>>()

/** The installations the app registered, by objectId (tests read them). */
val Backend.installations: LinkedHashMap<String, MutableMap<String, Any?>>
    get() = synchronized(installationsOf) { installationsOf.getOrPut(this) { linkedMapOf() } }

/** Answers the installation routes; null for any other route. */
fun Backend.installationRoute(r: Request): Reply? {
    val p = r.path
    return when {
        p == listOf("installations") && r.method == "POST" -> createInstallation(r)
        p.size == 2 && p[0] == "installations" && r.method == "PUT" -> updateInstallation(r, p[1])
        else -> null
    }
}

private val installationFields = listOf("installationId", "deviceType", "timeZone", "localeIdentifier", "appIdentifier", "deviceToken", "refId")

/**
 * installations `{installationId, deviceType, timeZone, localeIdentifier, appIdentifier, refId?}`: the
 * same installationId sent again gets the record it already has (fields sent are updated). Answers
 * `{_id, ...fields}`; 400 without an installationId. A referral id is also kept as the asking
 * account's setting `refId`, where the loyalty routes count who was referred.
 */
private fun Backend.createInstallation(r: Request): Reply {
    val installationId = r.param("installationId")
    if (installationId.isNullOrBlank()) return Reply.error(400, "installationId is required")
    val existing = installations.entries.firstOrNull { it.value["installationId"] == installationId }
    val objectId = existing?.key ?: "inst%04d".format(installations.size + 1) + installationId.hashCode().toUInt().toString(16)
    val record = existing?.value ?: linkedMapOf<String, Any?>()
    installationFields.forEach { f -> r.param(f)?.let { record[f] = it } }
    installations[objectId] = record
    keepReferral(r, record)
    return Reply.ok(linkedMapOf<String, Any?>("_id" to objectId) + record)
}

/** installations/{objectId} `{deviceToken?, refId?}`: updates the fields sent; 404 an unknown objectId. */
private fun Backend.updateInstallation(r: Request, objectId: String): Reply {
    val record = installations[objectId] ?: return Reply.error(404, "No such installation")
    installationFields.filter { it != "installationId" }.forEach { f -> r.param(f)?.let { record[f] = it } }
    keepReferral(r, record)
    return Reply.ok(linkedMapOf<String, Any?>("_id" to objectId) + record)
}

private fun Backend.keepReferral(r: Request, record: Map<String, Any?>) {
    val refId = record["refId"] as String? ?: return
    val account = accountFor(r)
    if (refId != referralCode(account)) account.settings["refId"] = refId
}
