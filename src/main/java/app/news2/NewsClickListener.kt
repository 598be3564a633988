/*
 * Forwards clicks on a news row's share, bullish, bearish and open controls, together with the
 * News item and its position, to a listener chosen by kind. Kind 1 uses a NewsActionListener held
 * as target; kind 2 uses the interactionListener of a BaseCoinNewsFragment. Any other kind, or a
 * view id outside these, does nothing.
 */
package app.news2

import android.view.View
import app.news.NewsActionListener
import com.fenmetix.crypto.R
import com.fenmetix.crypto.coin_details.news.BaseCoinNewsFragment
import com.fenmetix.crypto.models.News

class NewsClickListener(val target: Any, val other: Any, val position: Int, val kind: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val listener = target as NewsActionListener
                val news = other as News
                when (view.id) {
                    R.id.news_share -> listener.onNewsShare(news)
                    // A reaction label and its count both send the same reaction; position is
                    // passed through unchanged.
                    R.id.label_bullish, R.id.label_bullish_value -> listener.onReactionClick(news, position, News.Reaction.BULLISH)
                    R.id.label_bearish, R.id.label_bearish_value -> listener.onReactionClick(news, position, News.Reaction.BEARISH)
                    // img_share_icon opens the news item, not the share action.
                    R.id.img_share_icon -> listener.onNewsClick(news)
                }
            }
            2 -> {
                val baseCoinNewsFragment = target as BaseCoinNewsFragment
                val news2 = other as News
                val newsInteractionListener = baseCoinNewsFragment.interactionListener
                when (view.id) {
                    R.id.news_share -> newsInteractionListener.onNewsShare(news2)
                    R.id.label_bullish, R.id.label_bullish_value -> newsInteractionListener.onReactionClick(news2, position, News.Reaction.BULLISH)
                    R.id.label_bearish, R.id.label_bearish_value -> newsInteractionListener.onReactionClick(news2, position, News.Reaction.BEARISH)
                    R.id.img_share_icon -> newsInteractionListener.onNewsClick(news2)
                }
            }
        }
    }
}
