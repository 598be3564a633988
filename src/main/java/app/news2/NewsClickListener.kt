package app.news2

import android.view.View
import app.news.NewsActionListener
import com.fenmetix.crypto.coin_details.news.BaseCoinNewsFragment
import com.fenmetix.crypto.models.News

/**
 * One listener class serves four click sites; kind picks the branch and decides how target and
 * other are cast, so a mismatched kind fails with ClassCastException on click.
 */
class NewsClickListener(val target: Any, val other: Any, val position: Int, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val listener = target as NewsActionListener
                val news = other as News
                // Both ids in each pair lead to the same reaction, so either view of a reaction
                // button counts as one click; ids outside these cases are ignored.
                when (view.id) {
                    2131363174 -> listener.onNewsShare(news)
                    2131363606, 2131363607 -> listener.onReactionClick(news, position, News.Reaction.BULLISH)
                    2131363600, 2131363601 -> listener.onReactionClick(news, position, News.Reaction.BEARISH)
                    2131363084 -> listener.onNewsClick(news)
                }
            }
            2 -> {
                val baseCoinNewsFragment = target as BaseCoinNewsFragment
                val news2 = other as News
                val newsInteractionListener = baseCoinNewsFragment.interactionListener
                when (view.id) {
                    2131363174 -> newsInteractionListener.onNewsShare(news2)
                    2131363606, 2131363607 -> newsInteractionListener.onReactionClick(news2, position, News.Reaction.BULLISH)
                    2131363600, 2131363601 -> newsInteractionListener.onReactionClick(news2, position, News.Reaction.BEARISH)
                    2131363084 -> newsInteractionListener.onNewsClick(news2)
                }
            }
        }
    }
}
