package utils

import android.graphics.drawable.AnimationDrawable
import android.widget.ImageView

/** Written from its caller (NFTAssetsHoldingsFragment): the image's frame animation, if it shows one. */
fun ImageView.loadAnimationDrawable(): AnimationDrawable? = drawable as? AnimationDrawable
