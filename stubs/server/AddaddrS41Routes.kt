// Stand-in for the app's backend: session 41, part addaddr — the edit parent portfolio's "add new address"
// (EditParentPortfolioFragment -> ClickRouter 6 -> UiActionHandler 6 -> NewConnectionActivity on the parent's connection).
package stubs.server

/**
 * A group (made in the portfolio selection's edit mode) into which the multi-wallet connection merged a wallet
 * (v6/portfolios/multi_wallet with parentId and mergeIntoParent, ConnS28Routes) answers as a parent wallet: `at` 3 (a
 * parent portfolio, as the limits list types a group) and `cnn` that connection, whose add-address screen its edit
 * form opens. Any other portfolio: nothing changed.
 */
fun Backend.addaddrS41Edits(a: Account, p: Portfolio): Map<String, Any?> {
    if (!p.group) return emptyMap()
    val connection = a.portfolios.values.map { connS28Edits(it) }.firstOrNull { it["prt"] == p.id }?.get("cnn") ?: return emptyMap()
    return mapOf("at" to 3, "cnn" to connection)
}
