/*
 * Provides a standalone search row, inflated from view_voice_search, with a back icon, a voice
 * action and an autocomplete query field. The constructor caches the views, passes the input to
 * Utils.prepareInput, and attaches the back, voice and text listeners; each text change is
 * forwarded to onQueryChangeListener. A voice result arrives through voiceSearchLauncher once a
 * setVoiceSearchLauncher method has registered it. onVoiceSearchResult then writes the first
 * phrase into the input, which reaches the listener through the same watcher.
 */
package com.fenmetix.crypto.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.util.Utils;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public class VoiceSearchView extends FrameLayout {
    public static final int DEFAULT_STATE = 0;

    public final View backIconView;
    public final AutoCompleteTextView inputQuery;
    /**
     * Stays null until a setVoiceSearchLauncher method is called.
     */
    public ActivityResultLauncher<Intent> voiceSearchLauncher;

    public Function1<? super String, Unit> onQueryChangeListener;

    public VoiceSearchView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        new LinkedHashMap();
        // A context that is not itself an Activity makes construction fail.
        if (!(pContext instanceof Activity)) {
            throw new RuntimeException("need to be in activity");
        }

        LayoutInflater.from(pContext)
                .inflate(R.layout.view_voice_search, this, true);

        View backView = findViewById(R.id.iv_voice_search_action_back);
        this.backIconView = backView;

        View voiceSearchAction = this.findViewById(R.id.action_voice_search);
        // The voice view is kept only as a local here, and unlike in SearchAppBar its icon does
        // not change as text is typed.
        View voiceSearchActionIcon = voiceSearchAction;

        View queryInput = this.findViewById(R.id.input_query);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) queryInput;

        this.inputQuery = autoCompleteTextView;

        Utils.prepareInput(pContext, this.inputQuery);

        // setBackClickListener and resetBack replace this handler.
        this.backIconView.setOnClickListener(new navigation.BackActionClickListener(this, pContext));

        voiceSearchActionIcon.setOnClickListener(new voice.VoiceSearchClickListener(this));

        this.inputQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read on each change, so a listener set later takes effect; null
                // text is passed on as an empty string.
                Function1<? super String, Unit> listener = onQueryChangeListener;
                if (listener != null) {
                    String str = "";
                    if (s != null) {
                        String charSequence = s.toString();
                        if (charSequence != null) {
                            str = charSequence;
                        }
                    }
                    listener.invoke(str);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    // puts the first recognized phrase into the query, or clears it
    public final void onVoiceSearchResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK; cancelled or failed recognition clears the input.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            ArrayList<String> voiceResults = data == null
                    ? null
                    : data.getStringArrayListExtra(
                            "android.speech.extra.RESULTS");
            // Absent data or a missing extra becomes an empty list, which also clears the input;
            // when there are several phrases, only the first is used.
            if (voiceResults == null) {
                voiceResults = new ArrayList();
            }
            if (!voiceResults.isEmpty()) {
                inputQuery.setText(voiceResults.get(0));
            } else {
                inputQuery.setText("");
            }
        } else {
            inputQuery.setText("");
        }
    }

    /**
     * For screens that pass their activity results on: voice results come back through
     * voiceSearchLauncher (onVoiceSearchResult), so none handed here is this view's.
     */
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public final void setBackClickListener(View.OnClickListener listener) {
        backIconView.setOnClickListener(listener);
    }

    /**
     * Does nothing when the back view is not an ImageView. The icon is also kept enabled, so it
     * still reacts as a button.
     */
    public final void setBackIcon(int iconRes) {
        ImageView backIcon = backIconView instanceof ImageView ? (ImageView) backIconView : null;
        if (backIcon != null) {
            backIcon.setImageResource(iconRes);
            backIcon.setEnabled(true);
        }
    }

    public final void setOnSearchQueryChangeListener(Function1<? super String, Unit> pListener) {
        onQueryChangeListener = pListener;
    }

    public final void setInputHint(String hint) {
        inputQuery.setHint(hint);
    }

    public final void setQueryText(String text) {
        // No autocomplete filtering runs for this text, but the watcher still reports it.
        inputQuery.setText(text, false);
    }

    public final AutoCompleteTextView getInputView() {
        return this.inputQuery;
    }

    public final String getQueryText() {
        Editable text = getInputView().getText();
        String query = text.toString();
        return query;
    }

    public final void setVoiceSearchLauncherActivity(ComponentActivity activity) {
        // registerForActivityResult requires this to run before the host reaches STARTED.
        voiceSearchLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onVoiceSearchResult);
    }

    public final void setVoiceSearchLauncherFragment(Fragment fragment) {
        voiceSearchLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onVoiceSearchResult);
    }

    // shows a search icon in place of the back action; clicks on it do nothing
    public final void resetBack() {
        setBackIcon(R.drawable.ic_search);
        // To restore a working back action, call both setBackIcon and setBackClickListener, since
        // this replaces the constructor's BackActionClickListener.
        setBackClickListener(view -> {
        });
    }
}
