/*
 * A RelativeLayout toolbar that inflates a base layout and then adds optional views on request: a
 * right-aligned search view, left or right text buttons, or a converter tab selector. Colours
 * follow UserPref.isDarkMode when each view is created, and updateView re-applies them to the
 * title and background only. The title comes from the first CustomToolbar styleable attribute at
 * construction. Callers later change it or attach image-button listeners. Text views exist only
 * after their init method runs, so their setters do nothing before that.
 */
package com.fenmetix.crypto.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.SearchView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmetix.crypto.R;
import androidx.appcompat.app.AppCompatActivity;
import com.fenmetix.crypto.home.HomeActivity;
import com.fenmetix.crypto.home.more.convertor.CoinCalcFragment;
import com.fenmetix.crypto.home.more.convertor.ConverterFragment;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.util.Utils;
import com.squareup.picasso.Picasso;

public class CustomToolbar extends RelativeLayout {

    private TextView  mTitle;
    /**
     * Hidden by initLeftText and shown again by any setOnLeftButtonClickListener overload.
     */
    private ImageView mLeftImg;
    /**
     * Null until initLeftText; the setters check for this.
     */
    private TextView mLeftText;
    private ImageView mRightImg;
    /**
     * Made visible only by initTitleWithImage.
     */
    private ImageView mCenterImg;
    private View      mLayout;
    /**
     * Null until initRightText; a repeated call leaves this pointing at the newest view, while the
     * older ones stay in the layout.
     */
    private TextView mRightText;

    /**
     * Chains to the full constructor with null attrs and style 0, so init still runs.
     */
    public CustomToolbar(Context context) {
        this(context, null);
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Picasso loads the logo asynchronously into the center image, and the title text is parsed as
     * HTML.
     */
    public void initTitleWithImage(String title, String logo) {
        mCenterImg.setVisibility(VISIBLE);
        Picasso.get().load(logo).into(mCenterImg);
        setTitle(title, true);
    }

    /**
     * Each call inflates and adds another selector view. The already selected tab gets no
     * listener; only the other tab navigates, and only when the activity is a HomeActivity.
     */
    public void initConverterSelectors(AppCompatActivity activity,boolean isConverterSelected){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View converterSelector = inflater.inflate(R.layout.view_converter_selector, this, false);
        addView(converterSelector);

        TextView converterSelectorTab = converterSelector.findViewById(R.id.tab_calc_converter);
        TextView coinCalcSelectorTab = converterSelector.findViewById(R.id.tab_coin_calc);

        if (isConverterSelected) {
            converterSelectorTab.setSelected(true);
            coinCalcSelectorTab.setSelected(false);
            if (activity instanceof HomeActivity){
                coinCalcSelectorTab.setOnClickListener(v -> ((HomeActivity) activity).openFragment(R.id.content, new CoinCalcFragment()));
            }

        }else {
            converterSelectorTab.setSelected(false);
            coinCalcSelectorTab.setSelected(true);
            if (activity instanceof HomeActivity){
                converterSelectorTab.setOnClickListener(v -> ((HomeActivity) activity).openFragment(R.id.content, new ConverterFragment()));
            }
        }
    }

    /**
     * The search view is built in code and pinned right. Its inner views are then found by
     * AppCompat's own search_button, search_close_btn and search_src_text ids.
     */
    public void initSearchView(SearchView.OnQueryTextListener onQueryTextListener) {
        SearchView searchView = new SearchView(getContext());
        LayoutParams searchParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        searchParams.addRule(ALIGN_PARENT_RIGHT);
        searchParams.addRule(CENTER_VERTICAL);
        searchView.setLayoutParams(searchParams);
        addView(searchView);

        ImageView searchButton = searchView.findViewById(R.id.search_button);
        ImageView closeButton =  searchView.findViewById(R.id.search_close_btn);
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);

        // setImageTintList needs API 21, so older devices keep the default close icon tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            closeButton.setImageTintList(ColorStateList.valueOf(Color.GRAY));
        }

        // The black icon is the light-mode default, replaced below when dark mode is on.
        searchButton.setImageResource(R.drawable.ic_search_black);

        if (UserPref.isDarkMode()) {
            searchButton.setImageResource(R.drawable.ic_search_white);
            searchAutoComplete.setTextColor(Color.WHITE);
            searchView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bg_action_bar_dark));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                closeButton.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            }
        }
        searchView.setOnQueryTextListener(onQueryTextListener);
    }

    /**
     * Text is capped at 130dp width and two lines, ellipsized at the end, with 15dp horizontal
     * padding. Its colour is fixed from the dark-mode flag now, and updateView does not recolor
     * it.
     */
    public void initRightText(String text, OnClickListener onClickListener) {
        mRightText = new TextView(getContext());
        LayoutParams rightTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        rightTextParams.addRule(ALIGN_PARENT_RIGHT);
        rightTextParams.addRule(CENTER_VERTICAL);
        mRightText.setMaxWidth(Utils.dpToPx(getContext(), 130));
        mRightText.setMaxLines(2);
        mRightText.setEllipsize(TextUtils.TruncateAt.END);
        mRightText.setLayoutParams(rightTextParams);
        mRightText.setPadding(Utils.dpToPx(getContext(),15), 0,  Utils.dpToPx(getContext(),15), 0);
        mRightText.setText(text);

        if (UserPref.isDarkMode()) {
            mRightText.setTextColor(Color.WHITE);
        } else {
            mRightText.setTextColor(Color.BLACK);
        }

        mRightText.setOnClickListener(onClickListener);
        addView(mRightText);
    }


    /**
     * Mirrors initRightText on the left and hides the left image so the two do not overlap.
     */
    public void initLeftText(String text, OnClickListener onClickListener) {
        mLeftImg.setVisibility(GONE);
        mLeftText = new TextView(getContext());
        LayoutParams leftTextParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        leftTextParams.addRule(ALIGN_PARENT_LEFT);
        leftTextParams.addRule(CENTER_VERTICAL);
        mLeftText.setMaxWidth(Utils.dpToPx(getContext(), 130));
        mLeftText.setMaxLines(2);
        mLeftText.setEllipsize(TextUtils.TruncateAt.END);
        mLeftText.setLayoutParams(leftTextParams);
        mLeftText.setPadding(Utils.dpToPx(getContext(), 15), 0, Utils.dpToPx(getContext(),15), 0);
        mLeftText.setText(text);

        if (UserPref.isDarkMode()) {
            mLeftText.setTextColor(Color.WHITE);
        } else {
            mLeftText.setTextColor(Color.BLACK);
        }

        mLeftText.setOnClickListener(onClickListener);
        addView(mLeftText);
    }
    
    /**
     * Does nothing unless initLeftText has run.
     */
    public void setLeftTextColor(int color){
        if (mLeftText != null){
            mLeftText.setTextColor(color);
        }
    }

    /**
     * Does nothing unless initRightText has run.
     */
    public void setRightTextColor(int color){
        if (mRightText != null){
            mRightText.setTextColor(color);
        }
    }

    public void setRightTextVisibility(int visibility){
        if (mRightText != null){
            mRightText.setVisibility(visibility);
        }
    }

    public void setRightText(String text){
        if (mRightText != null){
            mRightText.setText(text);
        }
    }

    /**
     * The views must be found before updateView, which uses mTitle and mLayout. The TypedArray is
     * recycled in finally, even if reading the title throws.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.custom_toolbar, this, false);
        addView(view);

        mTitle = (TextView) view.findViewById(R.id.title_custom_toolbar);
        mLeftImg = (ImageView) view.findViewById(R.id.action_custom_toolbar_left);
        mRightImg = (ImageView) view.findViewById(R.id.action_custom_toolbar_right);
        mLayout = view.findViewById(R.id.layout_custom_toolbar);
        mCenterImg = view.findViewById(R.id.image_custom_toolbar_center);

        updateView();

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar);
        try {
            int resId = array.getResourceId(0, -1);
            // Example: a title set to a string reference gives a real id, so the resource is
            // loaded. Literal text makes getResourceId return the -1 default, so getString reads
            // it directly.
            final String title = resId == -1 ? array.getString(0) : getResources().getString(resId);
            setTitle(title);
        } finally {
            array.recycle();
        }
    }

    /**
     * Recolors only the title and background: white and black in light mode, the dark action-bar
     * colour and white in dark mode. Search and text views added later keep their creation
     * colours.
     */
    public void updateView() {
        int bg = Color.WHITE;
        int fg = Color.BLACK;
        
        if (UserPref.isDarkMode()) {
            bg = ContextCompat.getColor(getContext(), R.color.bg_action_bar_dark);
            fg = Color.WHITE;
        }

        mTitle.setTextColor(fg);
        mLayout.setBackgroundColor(bg);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * With isHtml false, falls back to plain setText through the public overload.
     */
    private void setTitle(String title, boolean isHtml) {
        if (isHtml) {
            mTitle.setText(Html.fromHtml(title));
        } else {
            setTitle(title);
        }
    }

    public void setLeftImage(int resId) {
        mLeftImg.setImageResource(resId);
    }

    /**
     * Applies a colour filter, replacing any earlier tint on the right image.
     */
    public void setRightImageTint(@ColorInt int color) {
        mRightImg.setColorFilter(color);
    }

    public void setLeftImageTint(@ColorInt int color) {
        mLeftImg.setColorFilter(color);
    }

    public void setRightImage(int resId) {
        mRightImg.setImageResource(resId);
    }

    /**
     * Forces the left image visible, undoing the hide done by initLeftText.
     */
    public void setOnLeftButtonClickListener(OnClickListener listener) {
        mLeftImg.setVisibility(VISIBLE);
        mLeftImg.setOnClickListener(listener);
    }

    public void setOnLeftButtonClickListener(int icon, OnClickListener listener) {
        setLeftImage(icon);
        setOnLeftButtonClickListener(listener);
    }

    /**
     * The padding is in pixels, applied equally on all four sides after the icon and listener are
     * set.
     */
    public void setOnLeftButtonClickListener(int icon,
                                             int padding,
                                             OnClickListener listener) {
        setOnLeftButtonClickListener(icon, listener);
        mLeftImg.setPadding(padding, padding, padding, padding);
    }

    /**
     * Unlike the left variant, this leaves the right image's visibility unchanged.
     */
    public void setOnRightButtonClickListener(OnClickListener listener) {
        mRightImg.setOnClickListener(listener);
    }

    public void setOnRightButtonClickListener(int icon, OnClickListener listener) {
        setRightImage(icon);
        setOnRightButtonClickListener(listener);
    }
}
