package app.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.b_2;

public final class ShimmerDrawable extends Drawable {

    public final AnimatorCallback animatorListener;

    {
        this.animatorListener = new AnimatorCallback(this, 0);
        this.paint = new Paint();
        this.bounds = new Rect();
        this.matrix = new Matrix();
        this.paint.setAntiAlias(true);
    }

    public ValueAnimator animator;
    public final Rect bounds;
    public final Paint paint;
    public final Matrix matrix;
    public ShimmerState state;

    @Override  // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        float dx;
        float dy;
        float fraction;
        if(this.state == null) {
            return;
        }
        Paint paint = this.paint;
        if(paint.getShader() == null) {
            return;
        }
        float tan = (float)Math.tan(Math.toRadians(((double)this.state.tilt)));
        Rect rect = this.bounds;
        float translateHeight = (((float)rect.height()) + ((float)rect.width()) * tan) * 1.0f;
        float translateWidth = (((float)rect.width()) + ((float)rect.height()) * tan) * 1.0f;
        ValueAnimator animator = this.animator;
        if(animator == null) {
            fraction = 0.0f;
        }
        else {
            fraction = animator.getAnimatedFraction();
        }
        int direction = this.state.direction;
        dx = 0.0f;
        if(direction != 1) {
            if(direction != 2) {
                if(direction == 3) {
                    dy = b_2.e(-translateHeight, translateHeight, fraction, translateHeight);
                }
                else {
                    dx = b_2.e(translateWidth, -translateWidth, fraction, -translateWidth);
                    dy = 0.0f;
                }
            }
            else {
                dx = b_2.e(-translateWidth, translateWidth, fraction, translateWidth);
                dy = 0.0f;
            }
        }
        else {
            dy = b_2.e(translateHeight, -translateHeight, fraction, -translateHeight);
        }
        Matrix matrix = this.matrix;
        matrix.reset();
        matrix.setRotate(this.state.tilt, ((float)rect.width()) / 2.0f, ((float)rect.height()) / 2.0f);
        matrix.postTranslate(dx, dy);
        paint.getShader().setLocalMatrix(matrix);
        canvas.drawRect(rect, paint);
    }

    @Override  // android.graphics.drawable.Drawable
    public final int getOpacity() {
        int opacity;
        ShimmerState shimmerState = this.state;
        if(shimmerState != null && (shimmerState.translucent || shimmerState.alphaHighlight)) {
            opacity = -3;
        }
        else {
            opacity = -1;
        }
        return opacity;
    }

    @Override  // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        int width = rect.width();
        int height = rect.height();
        this.bounds.set(0, 0, width, height);
        this.updateShader();
        this.startAnimation();
    }

    @Override  // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override  // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }

    public final void startAnimation() {
        ValueAnimator valueAnimator = this.animator;
        if(valueAnimator != null && !valueAnimator.isStarted()) {
            ShimmerState shimmerState = this.state;
            if(shimmerState != null && shimmerState.autoStart && this.getCallback() != null) {
                valueAnimator.start();
            }
        }
    }

    public final void updateShader() {
        Shader shader;
        Rect rect = this.getBounds();
        int width = rect.width();
        int height = rect.height();
        if(width != 0 && height != 0) {
            ShimmerState shimmerState = this.state;
            if(shimmerState == null) {
                return;
            }
            int gradientWidth = shimmerState.fixedWidth;
            if(gradientWidth <= 0) {
                gradientWidth = Math.round(((float)width) * this.state.widthRatio);
            }
            int gradientHeight = this.state.fixedHeight;
            if(gradientHeight <= 0) {
                gradientHeight = Math.round(this.state.heightRatio * ((float)height));
            }
            boolean vertical = false;
            if(this.state.shape == 1) {
                shader = new RadialGradient(((float)gradientWidth) / 2.0f, ((float)gradientHeight) / 2.0f, (float)(Math.max(gradientWidth, gradientHeight) / Math.sqrt(2.0)), this.state.colors, this.state.positions, Shader.TileMode.CLAMP);
            }
            else {
                int direction = this.state.direction;
                if(direction == 1 || direction == 3) {
                    vertical = true;
                }
                // A vertical gradient runs along y only, a horizontal one along x only.
                if(vertical) {
                    gradientWidth = 0;
                }
                if(!vertical) {
                    gradientHeight = 0;
                }
                shader = new LinearGradient(0.0f, 0.0f, ((float)gradientWidth), ((float)gradientHeight), this.state.colors, this.state.positions, Shader.TileMode.CLAMP);
            }
            this.paint.setShader(shader);
        }
    }
}
