/*
 * A row holder that binds a News entry from the report fragment's list into a card: image, title,
 * post time, source, bullish and bearish labels with their counts, and vote styling. On each bind
 * one NewsClickListener is built from this holder, the news, its position and code 3. That same
 * listener is then set on the card and on every vote and share view.
 */
package app.market.dispatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.ImageLoader;
import app.news2.NewsClickListener;
import adapters.ReportListAdapter;

import com.fenmetix.crypto.home.old_home.market.MarketReportFragment;
import com.fenmetix.crypto.models.News;

import ui.ToastUtils;

import intents.NewsActivityIntents;
import com.fenmetix.crypto.R;

public class NewsViewHolder extends ReportViewHolder {
    public final ReportListAdapter adapter;
    public final ImageView icon;
    public final TextView title;
    public final TextView postTime;
    public final TextView source;
    public final TextView bearishLabel;
    public final TextView bullishCount;
    public final TextView bearishCount;
    public final ImageView voteIcon;
    public final TextView bullishLabel;

    public NewsViewHolder(ReportListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // Views are looked up once here and reused on every bind.
        this.icon = view.findViewById(R.id.img_news_icon);
        this.title = view.findViewById(R.id.label_news_title);
        this.postTime = view.findViewById(R.id.label_news_date);
        this.source = view.findViewById(R.id.label_news_source);
        this.bullishLabel = view.findViewById(R.id.label_bullish);
        this.bullishCount = view.findViewById(R.id.label_bullish_value);
        this.bearishLabel = view.findViewById(R.id.label_bearish);
        this.bearishCount = view.findViewById(R.id.label_bearish_value);
        this.voteIcon = view.findViewById(R.id.img_share_icon);
    }

    @Override
    public void bind(int i) {
        // The entry at i must be a News; any other type throws ClassCastException.
        News news = (News) ((MarketReportFragment) this.adapter.fragment).items.get(i);
        String imageUrl = news.getImageUrl();
        ReportListAdapter adapter = this.adapter;
        // The 6dp value is converted to pixels for the current screen density before it goes to
        // the image loader.
        ImageLoader.loadWithPlaceholder(imageUrl, null, this.icon, ToastUtils.dpToPx(((MarketReportFragment) adapter.fragment).context, 6), null);
        this.title.setText(news.getTitle());
        this.postTime.setText(news.getPostTime());
        this.source.setText(news.getSource());
        TextView textView = this.bullishLabel;
        StringBuilder sb = new StringBuilder();
        ReportListAdapter adapter2 = this.adapter;
        // Labels are rebuilt on every bind from string resources with a colon appended, so they
        // follow the context's current locale.
        sb.append(((MarketReportFragment) adapter2.fragment).context.getString(2132017374));
        sb.append(":");
        textView.setText(sb.toString());
        TextView textView2 = this.bearishLabel;
        StringBuilder sb2 = new StringBuilder();
        ReportListAdapter adapter3 = this.adapter;
        sb2.append(((MarketReportFragment) adapter3.fragment).context.getString(2132017360));
        sb2.append(":");
        textView2.setText(sb2.toString());
        // Counts are shown in their String.valueOf form without any number formatting.
        this.bullishCount.setText(String.valueOf(news.getBullishValue()));
        this.bearishCount.setText(String.valueOf(news.getBearishValue()));
        ReportListAdapter adapter4 = this.adapter;
        // The voted state restyles only the count views; the labels keep their normal look.
        NewsActivityIntents.styleBullishVote(((MarketReportFragment) adapter4.fragment).context, this.bullishCount, news.isBullishVoted());
        ReportListAdapter adapter5 = this.adapter;
        NewsActivityIntents.styleBearishVote(((MarketReportFragment) adapter5.fragment).context, this.bearishCount, news.isBearishVoted());
        // A new listener on each bind captures the current news and position, so a recycled holder
        // acts on the item it was last bound to.
        NewsClickListener newsClickListener = new NewsClickListener(this, news, i, 3);
        // The card and each of the five vote and share views receive this same listener instance.
        this.itemView.setOnClickListener(newsClickListener);
        this.bullishLabel.setOnClickListener(newsClickListener);
        this.bullishCount.setOnClickListener(newsClickListener);
        this.bearishLabel.setOnClickListener(newsClickListener);
        this.bearishCount.setOnClickListener(newsClickListener);
        this.voteIcon.setOnClickListener(newsClickListener);
    }
}
