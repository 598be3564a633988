/*
 * Shows a full-screen Lottie ad in its own activity and ends the activity once it stops. onCreate
 * inflates activity_full_screen_ad, wraps the close icon and Lottie view in a SwitchLayoutBinding,
 * then reads a FullScreenAd from the launching intent. With an ad, secondaryView follows
 * showCloseButton and the Lottie view loads lottieFile with FullScreenAdHelper and
 * MultiAnimatorListener attached. Back is allowed only while secondaryView is visible.
 */
package com.fenmetix.crypto.ads

import app.stories.ui.MultiAnimatorListener
import ads.actions.FullScreenAdHelper
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.holders.BaseActivity
import app.ui.binding.SwitchLayoutBinding
import app.ui.callbacks2.LambdaDispatcher
import com.airbnb.lottie.LottieAnimationView
import com.fenmetix.crypto.R
import com.fenmetix.crypto.ads.models.FullScreenAd
import intent.IntentExtras
import androidx.viewbinding.ViewBindings

class FullScreenAdActivity : BaseActivity() {

    private lateinit var binding: SwitchLayoutBinding
    var mediaPlayer: MediaPlayer? = null

    /**
     * Reads binding, so it holds only after onCreate has assigned it.
     */
    override fun isBackPressAllowed(): Boolean = with(binding) { secondaryView.isVisible }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_full_screen_ad, null, false)
        val closeView = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.iv_close)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.iv_close)}")
        val lottieView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottie_full_screen_ad)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.lottie_full_screen_ad)}")
        binding = SwitchLayoutBinding(view as ConstraintLayout, closeView, lottieView, 0)
        binding.secondaryView.setOnClickListener { LambdaDispatcher(this, 10).invoke(it) }
        setContentView(binding.rootView)

        // Above API 33 the ad comes through IntentExtras; otherwise the as? cast turns a missing
        // or differently typed extra into null.
        val ad = if (Build.VERSION.SDK_INT > 33) IntentExtras.getFullScreenAd(intent) as FullScreenAd? else intent.getParcelableExtra<Parcelable>("extra_key_full_screen_ad") as? FullScreenAd
        // Without an ad no animation loads and secondaryView keeps the visibility the layout gave
        // it.
        ad?.let {
            binding.secondaryView.isVisible = ad.showCloseButton

            (binding.tertiaryView as LottieAnimationView).setAnimationFromUrl(ad.lottieFile)

            val adHelper = FullScreenAdHelper(this, ad)
            (binding.tertiaryView as LottieAnimationView).addLottieOnCompositionLoadedListener(adHelper)
            (binding.tertiaryView as LottieAnimationView).addAnimatorListener(MultiAnimatorListener(this, ad, 3))
        }
    }

    override val isContentEnabled: Boolean
        get() = false
    override val isEdgeToEdge: Boolean = true

    /**
     * Releasing and nulling the player first keeps a later onStop from releasing it twice;
     * finish() then ends the ad whenever the screen leaves view.
     */
    override fun onStop() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.onStop()
        finish()
    }

}
