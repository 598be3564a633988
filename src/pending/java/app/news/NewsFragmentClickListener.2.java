// The rest of app.news.NewsFragmentClickListener (src/main/java/app/news/NewsFragmentClickListener.java holds the
// empty state's retry): caseIndex 0 forwards to NewsFragment.handleActionClick, which is in no file, and no
// caller or name says what that action does (nothing builds this listener with 0). It goes back into the
// built class's switch once the fragment has that action, then this file is deleted.
package app.news;

import android.view.View;

import com.fenmetix.crypto.home.news.NewsFragment;

public final class NewsFragmentClickListener implements android.view.View.OnClickListener {
    public final int caseIndex;
    public final NewsFragment fragment;

    public NewsFragmentClickListener(NewsFragment fragment, int i) {
        this.caseIndex = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.caseIndex) {
            case 0:
                this.fragment.handleActionClick();
                break;
        }
    }
}
