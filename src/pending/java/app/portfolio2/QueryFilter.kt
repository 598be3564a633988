package app.portfolio2

import app.models.EntryGroup
import app.wallet.WalletRowItem
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.home.alerts.create_alert.model.model.AlertModel
import com.fenmetix.crypto.portfolio.defi.model.ProtocolModel
import io.intercom.android.sdk.m5.components.avatar.f

/**
 * One class serves several filters; mode picks which cast and test applies, so a caller must pass
 * an object of the type its mode expects or the cast throws ClassCastException.
 */
class QueryFilter(val query: String, val mode: Int) : Function1<Any, Any?> {
    override fun invoke(obj: Any): Any? = when (mode) {
        0 -> {
            val group = obj as EntryGroup
            // A null entry list counts as no match, because null == true is false.
            group.entries?.any { it.item.id == query } == true
        }
        1 -> {
            val model = obj as AlertModel
            // Any one of name, symbol, collection name or notes matching is enough; null fields
            // count as no match.
            model.coin?.name?.let { to.l.v0(it, query, true) } == true ||
                model.coin?.symbol?.let { to.l.v0(it, query, true) } == true ||
                model.nftCollection?.name?.let { to.l.v0(it, query, true) } == true ||
                model.notes?.let { to.l.v0(it, query, true) } == true
        }
        2 -> {
            val model = obj as ProtocolModel
            to.s_2.r0(model.name, query, true) || model.investments.any { investment ->
                investment.assets.any { to.s_2.r0(it.symbol, query, true) }
            }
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
        else -> {
            val model = obj as DefiCoinModel
            model.coin.name?.let { to.l.v0(it, query, true) } == true ||
                model.coin.symbol?.let { to.l.v0(it, query, true) } == true
        }
    }
}
