// Stand-in for the app's backend: the account's email verification (part account_billing_ads, session 17).
// A signed-up email waits for verification; the app asks for the verification email again (the More tab
// banner's link) and the link in that email verifies the address. Kept per Backend (a reset forgets it).
package stubs.server

import java.util.UUID
import java.util.WeakHashMap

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

/** An email of [kind] from [a]'s account to the address [to] (the CSV export, AcctS33Routes). */
fun Backend.sendEmailTo(a: Account, to: String, kind: String) {
    emailState.outbox.add(SentEmail(a.id, to, kind, UUID.randomUUID().toString()))
}

/** Answers this session's account routes; null for any other route. */
fun Backend.acctS17Route(r: Request): Reply? {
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
