/*
 * Lets the user create a custom news source from a name and a URL. Each field has a button that
 * pastes from the clipboard or clears it. On add, the source is saved through DBHelper under a new
 * identifier, that identifier goes back to the caller in the result intent under
 * RESULT_CREATE_SOURCE, and the screen closes.
 */
package com.fenmetix.crypto.home.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmetix.crypto.R;
import com.fenmetix.crypto.base.BaseKtActivity;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.models.Source;
import com.fenmetix.crypto.util.Utils;

import java.util.UUID;

public class AddCustomSourceActivity extends BaseKtActivity implements View.OnClickListener {
    public static final String TAG = AddCustomSourceActivity.class.getCanonicalName();
    /**
     * Set here as the result code; NewsSourcesActivity also passes the same number as its request
     * code and checks the result code against it.
     */
    public static final int RESULT_CREATE_SOURCE = 6547;

    /**
     * Extra key carrying the new source's identifier back to the caller.
     */
    public static final String TAG_SAVED_SOURCE_ID = "tag_saved_source_id";

    private EditText   mInputSourceName;
    private EditText   mInputSourceUrl;
    private TextView   mPastName;
    private TextView   mPastURL;
    private TextView   mAdd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_source);

        init();
        initListeners();
    }

    private void init() {
        mAdd = ((TextView) findViewById(R.id.action_activity_add_custom_source_add));
        mInputSourceName =  ((EditText) findViewById(R.id.input_activity_create_custom_source_name));
        mInputSourceUrl =  ((EditText) findViewById(R.id.input_activity_create_custom_source_url));
        mPastName = ((TextView) findViewById(R.id.action_activity_create_custom_source_paste_source_name));
        mPastURL = ((TextView) findViewById(R.id.action_activity_create_custom_source_paste_source_url));
    }

    private void initListeners() {
        mAdd.setOnClickListener(this);
        mPastName.setOnClickListener(this);
        mPastURL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both paste buttons and the add button, chosen by view id; any other
        // id is only logged.
        switch (v.getId()){
            case R.id.action_activity_create_custom_source_paste_source_name:
                pastText(mInputSourceName);
                break;
            case R.id.action_activity_create_custom_source_paste_source_url:
                pastText(mInputSourceUrl);
                break;
            case R.id.action_activity_add_custom_source_add:
                createSourceObject();
                break;
            default:
                Log.d(TAG, "onClick:"+v.getId());
                break;
        }
    }

    /**
     * Toggles the field. An empty field takes the latest clipboard text, if there is any, and a
     * filled field is cleared. For example, tapping paste twice on an empty field while the
     * clipboard holds text fills the field and then empties it.
     */
    private void pastText(EditText to) {
        if (TextUtils.isEmpty(to.getText().toString())){
            String text = Utils.getLastClipboardText(this);
            if (!TextUtils.isEmpty(text)){
                to.setText(text);
            }
        }else{
            to.setText("");
        }
    }

    private void createSourceObject() {
        if(!TextUtils.isEmpty(mInputSourceName.getText())&&
           !TextUtils.isEmpty(mInputSourceUrl.getText())){
            // Appending a random UUID to the name keeps identifiers distinct even when two sources
            // share a name, so two sources both named News get different ids.
            String id = mInputSourceName.getText().toString() + UUID.randomUUID().toString();
            Source source = new Source();
            source.setIdentifier(id);
            source.setName(mInputSourceName.getText().toString());
            source.setUrl(mInputSourceUrl.getText().toString());
            DBHelper.copyOrUpdate(source);

            Intent data = new Intent();
            data.putExtra(TAG_SAVED_SOURCE_ID, id);

            // The caller looks up the stored row by the id in this intent.
            setResult(RESULT_CREATE_SOURCE, data);
            finish();
        }else{
            // If either field is empty, nothing is saved and the screen stays open.
            Utils.showShortMessage(this,R.string.message_all_fields_required);
        }
    }
}
