/*
 * Reads the InfoModel from the arguments in onCreate and fills the sheet from it in onViewCreated:
 * the title, the description, an optional accent colour and centring, and a link button. That
 * button shows only when the model has both a link and one of its two link switches set.
 */
package com.fenmetix.crypto.info_view

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import app.ui.binding.InfoBottomSheetBinding
import com.fenmetix.crypto.base.BaseBottomSheetFragment
import com.fenmetix.crypto.info_view.model.InfoModel

/**
 * Bottom sheet explaining something: shows the InfoModel passed under "info_model" in its
 * arguments; its link button opens the model's link and closes the sheet.
 */
class InfoBottomSheetFragment : BaseBottomSheetFragment<InfoBottomSheetBinding>(InfoBottomSheetBinding::inflate) {

    var infoModel: InfoModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Above API 33 the typed getParcelable is used; at 33 and below the deprecated untyped one
        // is used.
        infoModel = if (Build.VERSION.SDK_INT > 33) {
            arguments?.getParcelable("info_model", InfoModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable("info_model")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no model the sheet keeps its layout defaults, and the link button gets no listener.
        val model = infoModel ?: return
        with(binding) {
            tvInfoTitle.text = model.title
            tvInfoDescription.text = model.description
            if (model.isToolbarColorText) {
                val value = TypedValue()
                // The title is recoloured only when the theme resolves colorPrimary; otherwise it
                // keeps its own colour.
                if (requireContext().theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)) {
                    tvInfoTitle.setTextColor(value.data)
                }
            }
            if (model.isTitleCentered) tvInfoTitle.gravity = Gravity.CENTER_HORIZONTAL
            // The first non-null of link, url and faqLink wins: with link null and url set, url is
            // used even if faqLink is set too.
            val link = model.link ?: model.url ?: model.faqLink
            btnInfoLink.isVisible = (model.showUrl || model.faqLinkVisibility) && link != null
            // The link button: clicks.ClickListener kind 27 opens the link and closes the sheet.
            btnInfoLink.setOnClickListener(clicks.ClickListener(this@InfoBottomSheetFragment, 27))
        }
    }

    fun openUrl(link: String?) {
        // Null or empty links are ignored, and a link that no installed app can open is dropped
        // without any message.
        if (link.isNullOrEmpty()) return
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        } catch (_: ActivityNotFoundException) {
        }
    }
}
