/*
 * Builds an app bar from view_search_app_bar that serves both as a title bar, with left, middle
 * and right actions, and as a search row, with back, voice and query views. The constructor
 * inflates the layout and caches each child view. It then reads the SearchAppBar XML attributes to
 * set the title, icons, divider and right text, and wires the click, touch and text listeners.
 * Each text change in inputQuery is passed to onQueryChangeListener and flips the voice icon.
 * Voice results arrive through voiceSearchLauncher once a setVoiceSearchLauncher method has
 * registered it, and onVoiceSearchResult writes the first phrase into the query, which then
 * reaches the query listener.
 */
package com.fenmetix.crypto.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;


import com.fenmetix.crypto.portfolio.R;
import com.fenmetix.crypto.util.Utils;

import androidx.activity.ComponentActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.Unit;

import search.SearchAppBarClickListener;

import kotlin.jvm.functions.Function1;

public final class SearchAppBar extends ConstraintLayout {

    /**
     * Used both as View.VISIBLE (0) in setVisibility calls and as the "no resource" value for
     * attribute reads, since both are 0; the literal 8 used beside it is View.GONE.
     */
    public static final int DEFAULT_STATE = 0;

    public final ImageView leftActionIcon;
    public final ImageView rightActionIcon;
    /**
     * Shares the right slot with rightActionIcon: the constructor, setRightText and setRightIcon
     * show at most one of the two and set the other to GONE.
     */
    public final CurrencyActionView rightActionLabel;
    public final TextView titleView;
    public final TextView descriptionView;
    public final ImageView middleActionIcon;

    public final View backActionView;
    public final View voiceSearchActionView;
    public final AutoCompleteTextView inputQuery;
    /**
     * Stays null until setVoiceSearchLauncherActivity or setVoiceSearchLauncherFragment runs.
     */
    public ActivityResultLauncher<Intent> voiceSearchLauncher;

    /**
     * Receives the full current text on every change; while null, changes are not reported.
     */
    public Function1<? super String, Unit> onQueryChangeListener;
    public boolean searchActive;

    public SearchAppBar(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        new LinkedHashMap();
        // A context that is not itself an Activity, including a wrapper around one, makes
        // construction fail.
        if (!(pContext instanceof Activity)) {
            throw new RuntimeException("need to be in activity");
        }
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // the findViewById calls below search that tree.
        LayoutInflater.from(pContext)
                .inflate(R.layout.view_search_app_bar, this, true);
        View leftIcon = findViewById(R.id.image_left_action_bar);
        this.leftActionIcon = (ImageView) leftIcon;

        View rightIcon = findViewById(R.id.image_right_action_bar);
        this.rightActionIcon = (ImageView) rightIcon;


        View rightLabel = findViewById(R.id.label_right_action_bar);
        this.rightActionLabel = (CurrencyActionView) rightLabel;

        View titleLabel = findViewById(R.id.label_title_action_bar);
        this.titleView = (TextView) titleLabel;

        View descriptionLabel = findViewById(R.id.label_desc_action_bar);
        this.descriptionView = (TextView) descriptionLabel;

        View middleIcon = findViewById(R.id.image_middle_action_bar);
        this.middleActionIcon = (ImageView) middleIcon;

        final View bottomDivider = findViewById(R.id.view_bottom_divider_search_bar);

        // search bar
        View backAction = this.findViewById(R.id.action_back);
        this.backActionView = backAction;

        View voiceSearchAction = this.findViewById(R.id.action_voice_search);
        this.voiceSearchActionView = voiceSearchAction;

        View queryInput = this.findViewById(R.id.input_query);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) queryInput;

        this.inputQuery = autoCompleteTextView;

        // This default handler stays only until setLeftActionClickListener replaces it.
        this.leftActionIcon.setOnClickListener(new SearchAppBarClickListener(this, 0));

        // Attribute indices 0 to 4 are positions in R.styleable.SearchAppBar; reordering that array
        // changes what each index reads here.
        TypedArray attributes = getContext().obtainStyledAttributes(pAttrs, R.styleable.SearchAppBar);
        try {
            // A missing title attribute and a null string both fall back to an empty title.
            String titleText = attributes.hasValue(4) ? attributes.getString(4) : "";
            setTitle(titleText == null ? "" : titleText);
            // With no value at index 1 the result is 0 and the layout's own left icon is kept;
            // ic_back is only the fallback getResourceId uses when a value is present but is not a
            // resource.
            int resourceId = attributes.hasValue(1)
                    ? attributes.getResourceId(1, R.drawable.ic_back) :
                    DEFAULT_STATE;
            if (resourceId != DEFAULT_STATE) {
                leftActionIcon.setImageResource(resourceId);
            }
            int resourceId2 = attributes.hasValue(2) ? attributes.getResourceId(2, R.drawable.ic_check) :
                    DEFAULT_STATE;
            // The divider shows unless index 0 is set to false: absent or true gives 0 (VISIBLE),
            // false gives 8 (GONE).
            bottomDivider.setVisibility((attributes.hasValue(0) ?
                    attributes.getBoolean(0, true) :
                    true)
                    ? DEFAULT_STATE
                    : 8);
            // A right icon at index 2 wins over right text at index 3. For example, with no icon
            // and text "Done", only the label shows "Done"; with neither attribute, both views are
            // hidden.
            if (resourceId2 == 0) {
                String text = attributes.hasValue(3)
                        ? attributes.getString(3) :
                        "";
                boolean isEmpty = text == null || text.length() == 0;
                if (isEmpty) {
                    rightActionIcon.setVisibility(8);
                    rightActionLabel.setVisibility(8);
                } else {
                    rightActionIcon.setVisibility(8);
                    rightActionLabel.setVisibility(DEFAULT_STATE);
                    setRightText(text);
                }
            } else {
                rightActionIcon.setVisibility(DEFAULT_STATE);
                rightActionLabel.setVisibility(8);
                rightActionIcon.setImageResource(resourceId2);
            }

        } finally {
            // Recycling in finally returns the TypedArray even if one of the setters above throws.
            attributes.recycle();
        }

        // search bar
        this.backActionView.setOnClickListener(new navigation.BackActionClickListener(this, pContext));

        // Uses the same listener class as the left icon, told apart by the second argument.
        this.voiceSearchActionView.setOnClickListener(new SearchAppBarClickListener(this, 1));

        this.inputQuery.setOnTouchListener(new input.SearchInputTouchListener(this));

        // Every change passes through this watcher, including text set by setQueryText and by
        // voice results.
        this.inputQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field is read on each change, so a listener set after construction is still
                // used; null text is reported as an empty string.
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

                // The casts need action_voice_search to be an ImageView in the layout. Empty text
                // shows the voice icon, and any text shows the close icon.
                boolean isEmpty = s == null || s.length() == 0;
                if (isEmpty) {
                    ((ImageView) voiceSearchActionView).setImageResource(R.drawable.ic_voice_search);
                } else {
                    ((ImageView) voiceSearchActionView).setImageResource(R.drawable.ic_close);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public final void setTitle(String pText) {
        titleView.setText(pText);
    }

    public final void setTitleMaxLines(int pLines) {
        titleView.setMaxLines(pLines);
    }

    public final void setDescription(String pText) {
        // The description is made visible on every call, even for empty text.
        descriptionView.setVisibility(DEFAULT_STATE);
        descriptionView.setText(pText);
    }

    public final void setRightText(String pText) {
        // Switches the right slot to the label; setRightIcon does the reverse.
        rightActionIcon.setVisibility(8);
        rightActionLabel.setVisibility(DEFAULT_STATE);
        rightActionLabel.setText(pText);
    }

    /**
     * The cast needs action_back to be an ImageView; its icon is set to ic_back each time the
     * input takes focus.
     */
    public final void focusInput(Context context) {
        this.inputQuery.requestFocus();
        Utils.showKeyboard(context, this.inputQuery);
        ((ImageView) this.backActionView).setImageResource(R.drawable.ic_back);
    }

    /** Whether the query input holds the focus the keyboard was opened for (focusInput); saved across recreation. */
    public final boolean isKeyboardVisible() {
        return this.inputQuery.hasFocus();
    }

    /**
     * Replaces the handler installed in the constructor.
     */
    public final void setLeftActionClickListener(View.OnClickListener pClickListener) {
        leftActionIcon.setOnClickListener(pClickListener);
    }

    public final void setMiddleActionClickListener(View.OnClickListener pClickListener) {
        middleActionIcon.setOnClickListener(pClickListener);
    }

    public final void setRightActionClickListener(View.OnClickListener pClickListener) {
        // Set on both views because either one can be the visible right action.
        rightActionIcon.setOnClickListener(pClickListener);
        rightActionLabel.setOnClickListener(pClickListener);
    }

    public final void setSearchBackClickListener(View.OnClickListener listener) {
        // Replaces the BackActionClickListener installed in the constructor.
        backActionView.setOnClickListener(listener);
    }

    public final void setOnSearchQueryChangeListener(Function1<? super String, Unit> pListener) {
        onQueryChangeListener = pListener;
    }

    public final void setQueryText(String text) {
        // With filter false, the text is set without running the autocomplete filter, so no
        // suggestion list opens; onTextChanged still fires.
        this.inputQuery.setText(text, false);
    }

    public final AutoCompleteTextView getInputView() {
        return this.inputQuery;
    }

    public final String getQueryText() {
        String query = this.inputQuery.getText()
                .toString();
        return query;
    }

    /** Whether the input has the focus, the keyboard being up (SelectActionDefiCoinActivity keeps it across recreation). */
    public final void setTitle(SpannableString pSpannableString) {
        titleView.setText(pSpannableString);
    }

    public final void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public final void setRightIcon(int pRes) {
        rightActionIcon.setVisibility(DEFAULT_STATE);
        rightActionLabel.setVisibility(8);
        rightActionIcon.setImageResource(pRes);
    }

    public final void setLeftIcon(int pRes) {
        leftActionIcon.setImageResource(pRes);
    }

    public final void setLeftIconColor(int pColor) {
        leftActionIcon.setColorFilter(pColor);
    }

    public final void setRightIconColor(int pColor) {
        rightActionIcon.setColorFilter(pColor);
    }

    public final void setMiddleIcon(int pRes) {
        // Unlike the left and right icons, the middle icon only becomes visible here.
        middleActionIcon.setVisibility(DEFAULT_STATE);
        middleActionIcon.setImageResource(pRes);
    }

    public final void setVoiceSearchLauncherActivity(ComponentActivity activity) {
        // registerForActivityResult must be called before the host reaches STARTED, so this
        // belongs in onCreate or earlier; each call stores a new registration in the field.
        voiceSearchLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onVoiceSearchResult);
    }

    public final void setVoiceSearchLauncherFragment(Fragment fragment) {
        voiceSearchLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onVoiceSearchResult);
    }

    // puts the first recognized phrase into the query, or clears it
    public final void onVoiceSearchResult(ActivityResult result) {
        // -1 is Activity.RESULT_OK; any other code, such as a cancel, clears the query.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            // The key is RecognizerIntent.EXTRA_RESULTS, and a missing intent or extra counts as
            // no results. For results ["bitcoin price", "bit coin"], the query becomes "bitcoin
            // price" and the query listener receives it.
            ArrayList<String> voiceResults = data == null
                    ? null
                    : data.getStringArrayListExtra(
                    "android.speech.extra.RESULTS");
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
}
