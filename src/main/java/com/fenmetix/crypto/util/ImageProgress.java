/*
 * A dialog that shows an image while work is under way and a result summary afterwards. Once the
 * dialog is shown, Picasso loads imageUrl into the icon, and only if that succeeds does the
 * background image slide in from the left. Callers then switch the content with showSuccess, and
 * hide plays a shrinking animation before the dialog is really dismissed. The view fields are
 * looked up in onCreate, so setTitle and showSuccess must only be called after the dialog has been
 * created.
 */
package com.fenmetix.crypto.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenmetix.crypto.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageProgress extends Dialog {

    ImageView mImageIcon;

    ImageView mImageBg;

    private TextView mTitle;
    private TextView mBought;
    private TextView mSold;
    private TextView mActionOK;
    private String imageUrl;

    /**
     * Root of the dialog layout; the dismiss animation runs on it, so the content scales as a
     * whole.
     */
    private View mView;

    public ImageProgress(@NonNull Context context, String imageUrl) {
        super(context, UiUtils.getDialogTheme());

        this.imageUrl = imageUrl;
    }

    /**
     * The root view plays the dismiss animation, and the dialog closes only when it ends, so the
     * window stays up until then. Fill-after keeps the final scaled state, so the content does not
     * snap back before the window goes.
     */
    private void animateHide() {
        ScaleAnimation animation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.kin_window_dismiss);
        animation.setFillAfter(true);
        mView.startAnimation(animation);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mImageIcon.setVisibility(View.GONE);
                mActionOK.setVisibility(View.GONE);
                mBought.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Uses Dialog's own dismiss to remove the window, since hide is overridden here to
                // start this animation.
                ImageProgress.super.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Colours the text from the first space to the end with the theme accent and no underline. The
     * click handler is empty, so the span only styles. For "Bought 0.5 BTC" the first space is at
     * index 6, so " 0.5 BTC" is coloured. Text with no space makes indexOf return -1, and setSpan
     * then throws.
     */
    private Spannable getSpannedText(String text) {
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(UiUtils.getColorFromTheme(getContext(), android.R.attr.colorAccent));
            }

            @Override
            public void onClick(@NonNull View widget) {

            }
        }, text.indexOf(" "), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    @Override
    public void hide() {
        animateHide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These window settings go before super.onCreate. Because the dialog is not cancelable,
        // only OK or a call to hide closes it.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_image_progress);

        mView = findViewById(R.id.view_dialog_trade_progress);
        mImageIcon = findViewById(R.id.progress_dialog_trade);
        mImageBg = findViewById(R.id.progress_dialog_trade_bg);
        mTitle = findViewById(R.id.label_trading_completed);
        mBought = findViewById(R.id.label_bought);
        mSold = findViewById(R.id.label_sold);
        mActionOK = findViewById(R.id.action_trade_ok);

        // Loading starts when the dialog is shown, by which time mImageBg has been laid out and
        // has a width. On error nothing happens, so the slide never runs.
        setOnShowListener(dialog -> Picasso.get().load(imageUrl).into(mImageIcon, new Callback() {
            @Override
            public void onSuccess() {
                // Starts mImageBg one width to the left of its place and slides it there over 10
                // seconds (the deltas are offsets from its laid-out position); y does not change.
                TranslateAnimation translateAnimation = new TranslateAnimation(-mImageBg.getWidth(), 0.0f, 0.0f, 0.0f);
                translateAnimation.setDuration(10000);
                translateAnimation.setFillAfter(true);
                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The background is made visible only as the slide begins.
                        mImageBg.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                mImageBg.startAnimation(translateAnimation);
            }

            @Override
            public void onError(Exception e) {
            }
        }));
        // OK goes through the animated hide rather than closing at once.
        mActionOK.setOnClickListener(v -> hide());
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Replaces the progress state with the result. Each amount gets its label and a space in
     * front, so getSpannedText always finds a space: boughtWith "0.5 BTC" ends up with at least "
     * 0.5 BTC" coloured.
     */
    public void showSuccess(String boughtWith, String goneWith) {
        mTitle.setVisibility(View.VISIBLE);
        ((View) mBought.getParent()).setVisibility(View.VISIBLE);
        mActionOK.setVisibility(View.VISIBLE);

        findViewById(R.id.label_your_trading_in_progress).setVisibility(View.GONE);
        ((View) mImageIcon.getParent()).setVisibility(View.GONE);

        mBought.setText(getSpannedText(getContext().getString(R.string.label_bought) + " " + boughtWith));
        mSold.setText(getSpannedText(getContext().getString(R.string.label_sold) + " " + goneWith));

    }

    /**
     * Overrides Dialog's window title, so a title resource goes into the layout's own title view
     * instead.
     */
    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }
}
