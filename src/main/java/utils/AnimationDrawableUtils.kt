package utils

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

/** The image's frame animation, if it shows one (NFTAssetsHoldingsFragment). */
fun ImageView.loadAnimationDrawable(): AnimationDrawable? = drawable as? AnimationDrawable
