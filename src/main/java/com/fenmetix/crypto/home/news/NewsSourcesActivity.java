/*
 * Lists the stored news sources for editing and adds custom ones. The list is read from DBHelper
 * once, changed in memory through the adapter, and written back in one call when the left action
 * is tapped. The right action opens AddCustomSourceActivity, and the id it returns is looked up in
 * Realm and appended to the list.
 */
package com.fenmetix.crypto.home.news;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.adapters.NewsSourcesAdapter;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.models.Source;
import com.fenmetix.crypto.widgets.AppActionBar;

import io.realm.Realm;

import java.util.ArrayList;

public class NewsSourcesActivity extends BaseKtActivity {

    public static final String TAG = NewsSourcesActivity.class.getCanonicalName();

    /**
     * Result code set when the left action closes this screen; NewsTabFragment passes the same
     * number as its request code.
     */
    public static final int RESLUT_NEWS_SOURCE = 87;

    private ArrayList<Source> mSources;
    private AppActionBar mAppActionBar;
    private NewsSourcesAdapter  mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_sources);

        init();
        initListeners();
    }

    private void init() {
        mSources = new ArrayList<>();
        mSources.addAll(DBHelper.getAllNewsSources());
        mAppActionBar = ((AppActionBar) findViewById(R.id.app_action_bar));

        LinearLayoutManager manager = new LinearLayoutManager(this);
        RecyclerView rvSated = ((RecyclerView) findViewById(R.id.recycler_activity_news_sources));
        rvSated.setLayoutManager(manager);
        mAdapter = new NewsSourcesAdapter(mSources, this);
        rvSated.setAdapter(mAdapter);
    }

    private void initListeners() {
        mAppActionBar.setLeftActionClickListener(v -> {
            // The rows are copies out of Realm: the choices made here are stored on leaving.
            DBHelper.copyOrUpdate(mSources);
            setResult(RESLUT_NEWS_SOURCE);
            finish();
        });

        mAppActionBar.setRightActionClickListener(v -> {
            startActivityForResult(new Intent(this, AddCustomSourceActivity.class), AddCustomSourceActivity.RESULT_CREATE_SOURCE);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code rather than the request code; both are the same number here.
        if (resultCode == AddCustomSourceActivity.RESULT_CREATE_SOURCE){
            Realm realm = Realm.getDefaultInstance();
            try {
                Source source = realm.where(Source.class).
                        equalTo("identifier",data.getExtras().getString(AddCustomSourceActivity.TAG_SAVED_SOURCE_ID)).findFirst();
                // A detached copy is stored because the Realm instance is closed in finally, and a
                // managed object would be unusable after that.
                mSources.add(source == null ? null : realm.copyFromRealm(source));
            } finally {
                realm.close();
            }
            // The adapter is refreshed after the Realm closes; the detached copy stays readable.
            mAdapter.notifyDataSetChanged();
        }
    }
}
