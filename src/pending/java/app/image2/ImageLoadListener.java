/*
 * Base listener whose onImageLoaded hook does nothing unless a subclass overrides it.
 */
package app.image2;

import android.content.Context;

import app.imaging.ViewBackgrounds;

import com.bumptech.glide.e_2;

public abstract class ImageLoadListener extends ViewBackgrounds {

	public void onImageLoaded(Context context, e_2 rg) { }
}
