package portfolio.defi.events

import html.HtmlEscaper

/**
 * What the DeFi list's rows tell their listener (defi.totalvalue.DeFiItemListener) when tapped, the row's action
 * (the "all" row's DeFiAction or DeFiMoreAction, a protocol row's ActionAsset).
 */
interface DeFiItemEvents {
    fun onItemClick(item: HtmlEscaper)
}
