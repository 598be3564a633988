// Stand-in for the app's backend: hiding a collection from the portfolio's NFT collections tab (part nft_discover_ai,
// J48, session 30). The account's hidden collections are kept here; the tab's list (NftDiscoverAiS29Routes.kt) marks
// them and leaves them out unless it is asked to show hidden ones.
package stubs.server

import java.util.WeakHashMap

/** Each account's hidden NFT collection ids. */
private val hiddenNftCollections = WeakHashMap<Account, MutableSet<String>>()

/** The ids of the collections [a] has hidden from its NFT collections tab. */
internal fun hiddenNftCollectionIds(a: Account): MutableSet<String> = synchronized(hiddenNftCollections) {
    hiddenNftCollections.getOrPut(a) { linkedSetOf() }
}

/**
 * PUT v3/portfolios/nft/collections/{id}/visibility `{isHidden}`: hides the collection (isHidden true) or shows it
 * again; answers `{id, isHidden}`. 404 a collection data/nft.json doesn't list, 400 without a true/false isHidden.
 */
fun Backend.nftDiscoverAiS30Route(r: Request): Reply? {
    val p = r.path
    if (r.method != "PUT" || p.size != 5 || p[0] != "portfolios" || p[1] != "nft" || p[2] != "collections" || p[4] != "visibility") return null
    val a = accountFor(r)
    val c = nftCollections.firstOrNull { it["id"].asString == p[3] } ?: return Reply.error(404, "No such collection")
    val hide = r.body["isHidden"] as? Boolean ?: return Reply.error(400, "isHidden must be true or false")
    val id = c["id"].asString
    val hidden = hiddenNftCollectionIds(a)
    synchronized(hiddenNftCollections) { if (hide) hidden.add(id) else hidden.remove(id) }
    return Reply.ok(linkedMapOf("id" to id, "isHidden" to hide))
}
