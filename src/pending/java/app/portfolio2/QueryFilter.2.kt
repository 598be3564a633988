// The rest of app.portfolio2.QueryFilter (built in src/main with modes 1, 2 and else): modes 0 (app.models.EntryGroup,
// in no file), 3 and 5 (R8-named Compose semantics x1.u_2/x1.s_2 and Intercom's avatar f, library internals) and
// 4 (app.wallet.WalletRowItem, in no file). No built screen filters with these modes yet; each moves into
// QueryFilter once its class compiles, then this file goes.
package app.portfolio2

import app.models.EntryGroup
import app.wallet.WalletRowItem
import io.intercom.android.sdk.m5.components.avatar.f

class QueryFilter(val query: String, val mode: Int) : Function1<Any, Any?> {
    override fun invoke(obj: Any): Any? = when (mode) {
        0 -> {
            val group = obj as EntryGroup
            // A null entry list counts as no match, because null == true is false.
            group.entries?.any { it.item.id == query } == true
        }
        3 -> {
            // This mode returns Unit instead of a Boolean, so callers must not treat its result as
            // a match.
            val receiver = obj as x1.u_2
            x1.s_2.d(query, receiver)
            x1.s_2.e(receiver, 5)
            Unit
        }
        4 -> {
            val coin = (obj as WalletRowItem).walletItem?.coin
            coin?.name?.let { to.l.v0(it, query, true) } == true ||
                coin?.symbol?.let { to.l.v0(it, query, true) } == true
        }
        5 -> f(query, obj as x1.u_2)
        else -> null
    }
}
