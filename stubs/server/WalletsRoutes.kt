// Stand-in for the app's backend: the profile's assigned wallets (account_billing_ads, J43), kept per account
// (Account.assignedWallets; v3/me lists them as `assignedWallets`).
package stubs.server

/** Answers the assigned-wallets routes; null for any other route. */
fun Backend.walletsRoute(r: Request): Reply? {
    val p = r.path
    return when {
        p.size == 4 && p[0] == "auth" && p[1] == "sign_wallet" && p[3] == "unassign" && r.method == "DELETE" -> unassignWallet(r, p[2])
        else -> null
    }
}

/**
 * v4/auth/sign_wallet/{address}/unassign (DELETE): the wallet is no longer assigned to the signed-in account
 * (the address compared without case); `{success:true}`. 401 signed out, 404 a wallet the account doesn't have.
 */
private fun Backend.unassignWallet(r: Request, address: String): Reply {
    val a = accountFor(r).takeIf { it.signedIn } ?: return Reply.error(401, "Not signed in")
    val key = a.assignedWallets.keys.firstOrNull { it.equals(address, true) }
        ?: return Reply.error(404, "This wallet is not assigned to your account")
    a.assignedWallets.remove(key)
    return Reply.ok(mapOf("success" to true))
}
