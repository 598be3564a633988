package app.stories.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import app.tracking.PeltedorEventType;
import com.fentavio.peltedor.data.PeltedorLayerItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

// A story layer with two buttons and a content panel that (ActionRunnable, HideAnimationListener,
// PanelAnimatorAdapter, LayerActionLambda (refreshLayer), TapClickListener)
// slides up when opened and down when closed; while it moves the buttons are disabled (isIdle false).
// A story's product tag is one (peltedor.view.LayerLoadTask): the tag is the primary button, its panel the
// product's details; a tap on the panel goes through TapClickListener kind 1.
public class LayerRenderable extends BaseLayerView {
    /** (TapClickListener:) a tap started an interaction; then the tapped point; then the tag's report (ProductTagClicked). */
    public Function0<Unit> onUserInteractionStarted = () -> Unit.INSTANCE;
    public Function0<Unit> onUserTapPoint = () -> Unit.INSTANCE;
    public boolean isInteractionDisabled;
    public Function5<PeltedorEventType, PeltedorLayerItem, Object, Object, Object, Unit> onUserReaction = (a, b, c, d, e) -> Unit.INSTANCE;
    /** (app.payload.previewPayloadItem:) shows the product of the tapped layer item. */
    public Function1<PeltedorLayerItem, Unit> onProductPreview = item -> Unit.INSTANCE;
    public boolean isIdle = true;
    public Animator animator;
    public boolean panelOpen;
    private final Button primaryButton;
    private final Button secondaryButton;
    private final LinearLayout contentView;
    private final LinearLayout scaleTarget;
    private Runnable onLayoutFinished;

    public LayerRenderable(Context context) {
        super(context);
        primaryButton = new Button(context);
        secondaryButton = new Button(context);
        scaleTarget = new LinearLayout(context);
        scaleTarget.addView(primaryButton);
        scaleTarget.addView(secondaryButton);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setVisibility(View.GONE);
        addView(scaleTarget);
        addView(contentView);
        primaryButton.setOnClickListener(v -> post(new ActionRunnable(this, panelOpen ? 1 : 0)));
        secondaryButton.setOnClickListener(v -> post(new ActionRunnable(this, 2)));
    }

    /** (For LayerActionLambda id 17:) lays the layer out again and redraws it after its story's layers changed. */
    public void refreshLayer() {
        requestLayout();
        invalidate();
    }

    public static Button getPrimaryButton(LayerRenderable layer) { return layer.primaryButton; }
    public static Button getSecondaryButton(LayerRenderable layer) { return layer.secondaryButton; }
    public static View getContentView(LayerRenderable layer) { return layer.contentView; }
    public static View getScaleTarget(LayerRenderable layer) { return layer.scaleTarget; }

    public void setOnLayoutFinished(Runnable action) { onLayoutFinished = action; }

    /** Called when a slide has ended and the panel rests. */
    public void onLayoutFinished() {
        if (onLayoutFinished != null) onLayoutFinished.run();
    }

    private float slideOffset() {
        float h = contentView.getHeight();
        return h > 0 ? h : getResources().getDisplayMetrics().density * 120f;
    }

    /** Slides the panel up from below; ignored while another slide runs or when already open. */
    public static void onPanelOpened(LayerRenderable layer) {
        if (!layer.isIdle || layer.panelOpen) return;
        float offset = layer.slideOffset();
        layer.panelOpen = true;
        layer.contentView.setVisibility(View.VISIBLE);
        layer.contentView.setTranslationY(offset);
        ObjectAnimator slide = ObjectAnimator.ofFloat(layer.contentView, "translationY", offset, 0f);
        slide.setDuration(200L);
        slide.addListener(new PanelAnimatorAdapter(layer, 2));
        slide.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator a) {
                layer.isIdle = true;
                getPrimaryButton(layer).setEnabled(true);
                getSecondaryButton(layer).setEnabled(true);
                layer.onLayoutFinished();
            }
        });
        layer.animator = slide;
        slide.start();
    }

    /** Slides the panel down out of sight; HideAnimationListener hides it and puts it back in place. */
    public static void onPanelClosed(LayerRenderable layer) {
        if (!layer.isIdle || !layer.panelOpen) return;
        float offset = layer.slideOffset();
        layer.panelOpen = false;
        ObjectAnimator slide = ObjectAnimator.ofFloat(layer.contentView, "translationY", layer.contentView.getTranslationY(), layer.contentView.getTranslationY() + offset);
        slide.setDuration(200L);
        slide.addListener(new PanelAnimatorAdapter(layer, 2));
        slide.addListener(new HideAnimationListener(layer, -offset));
        layer.animator = slide;
        slide.start();
    }

    /** Stops any slide, closes the panel at once and scales the buttons back to full size. */
    public static void onPanelReset(LayerRenderable layer) {
        if (layer.animator != null) {
            layer.animator.addListener(new PanelAnimatorAdapter(layer, 1));
            layer.animator.cancel();
        }
        layer.panelOpen = false;
        layer.contentView.setVisibility(View.GONE);
        layer.contentView.setTranslationY(0f);
        layer.isIdle = true;
        layer.scaleTarget.setScaleX(1f);
        layer.scaleTarget.setScaleY(1f);
    }

    /** The tag is ready as soon as it is shown (it loads nothing). */
    @Override
    public void show() {
        onLayerLoad(this, null, null);
    }

    @Override
    public void reset() {
        onPanelReset(this);
    }
}
