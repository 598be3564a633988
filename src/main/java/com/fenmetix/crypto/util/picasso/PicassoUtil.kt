/*
 * Each helper first asks Picasso to load the image from its cache only (NetworkPolicy.OFFLINE). If
 * that fails, the onError callback sends the same request again without the policy, so the image
 * can come from the network. The retry repeats the first request's placeholder, sizing and
 * transformation, so both attempts look the same. The retry has no callback, so a failure there is
 * silent. onSuccess does nothing, because the cached image is already shown in the target.
 */
package com.fenmetix.crypto.util.picasso

import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation

object PicassoUtil {

    @JvmStatic
    fun loadOffline(url: String?, pPlaceholder: Drawable, pTarget: ImageView) {
        // The placeholder shows while the cache lookup runs, and again during the network retry.
        Picasso.get().load(url)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .placeholder(pPlaceholder)
            .into(pTarget, object : Callback {
                override fun onSuccess() {

                }

                // Runs when the cache has no copy or decoding fails. Because it retries exactly
                // once with no callback, it cannot loop.
                override fun onError(e: Exception?) {
                    Picasso.get().load(url)
                        .placeholder(pPlaceholder)
                        .into(pTarget)
                }
            })
    }

    @JvmStatic
    fun loadOfflineCenterCrop(url: String?, pTransformation: Transformation, pTarget: ImageView) {
        // fit() waits until the ImageView has been measured and then sizes the image to it.
        // centerCrop needs a target size, and fit() supplies it here.
        Picasso.get().load(url)
            .fit()
            .centerCrop()
            .transform(pTransformation)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .into(pTarget, object : Callback {
                override fun onSuccess() {

                }

                override fun onError(e: Exception?) {
                    Picasso.get().load(url)
                        .fit()
                        .centerCrop()
                        .transform(pTransformation)
                        .into(pTarget)
                }
            })
    }

    @JvmStatic
    fun loadOfflineResize(url: String?, width: Int, height: Int, pTarget: ImageView) {
        // onlyScaleDown leaves images smaller than the requested size as they are. For example, a
        // 100x100 source with resize(200, 200) stays 100x100, while a 400x400 source is reduced to
        // 200x200.
        Picasso.get().load(url)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .resize(width, height)
            .onlyScaleDown()
            .into(pTarget, object : Callback {
                override fun onSuccess() {

                }

                override fun onError(e: Exception?) {
                    Picasso.get().load(url)
                        .resize(width, height)
                        .onlyScaleDown()
                        .into(pTarget)
                }
            })
    }

    @JvmStatic
    fun loadOffline(url: String?, placeholderResId: Int, pTarget: ImageView) {
        Picasso.get().load(url)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .placeholder(placeholderResId)
            .into(pTarget, object : Callback {
                override fun onSuccess() {

                }

                override fun onError(e: Exception?) {
                    Picasso.get().load(url)
                        .placeholder(placeholderResId)
                        .into(pTarget)
                }
            })
    }

    @JvmStatic
    fun loadOffline(url: String?, pTarget: ImageView) {
        Picasso.get().load(url)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .into(pTarget, object : Callback {
                override fun onSuccess() {

                }

                override fun onError(e: Exception?) {
                    Picasso.get().load(url)
                        .into(pTarget)
                }
            })
    }

    @JvmStatic
    fun loadOffline(url: String?, pTransformation: Transformation, pTarget: ImageView) {
        Picasso.get().load(url)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .transform(pTransformation)
            .into(pTarget, object : Callback {
                override fun onSuccess() {

                }

                override fun onError(e: Exception?) {
                    Picasso.get().load(url)
                        .transform(pTransformation)
                        .into(pTarget)
                }
            })
    }

    @JvmStatic
    fun loadOffline(
        resourceId: Int,
        pTransformation: Transformation,
        pTarget: ImageView
    ) {
        // Loads a resource ID instead of a URL, using the same cache-then-retry pattern and the
        // same transformation in both requests.
        Picasso.get().load(resourceId)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .transform(pTransformation)
            .into(pTarget, object : Callback {
                override fun onSuccess() {

                }

                override fun onError(e: Exception?) {
                    Picasso.get().load(resourceId)
                        .transform(pTransformation)
                        .into(pTarget)
                }
            })
    }

    @JvmStatic
    fun loadOffline(uri: Uri?, pTarget: ImageView) {
        Picasso.get().load(uri)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .into(pTarget, object : Callback {
                override fun onSuccess() {

                }

                override fun onError(e: Exception?) {
                    Picasso.get().load(uri)
                        .into(pTarget)
                }
            })
    }

    @JvmStatic
    fun loadOffline(url: String?, placeholderResId: Int, pTransformation: Transformation, pTarget: ImageView) {
        Picasso.get().load(url)
            .placeholder(placeholderResId)
            .transform(pTransformation)
            .networkPolicy(NetworkPolicy.OFFLINE)
            .into(pTarget, object : Callback {
                override fun onSuccess() {

                }

                override fun onError(e: Exception?) {
                    Picasso.get().load(url)
                        .placeholder(placeholderResId)
                        .transform(pTransformation)
                        .into(pTarget)
                }
            })
    }
}
