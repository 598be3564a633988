package com.fenmetix.crypto.info_view.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Content of the info sheet: a title, a description, and optionally a link the user can open.
 * Callers name the link link, url or faqLink, and its switch showUrl or faqLinkVisibility; the
 * link button shows when a switch is set. isToolbarColorText colours the title with the theme's
 * accent, isTitleCentered centres it.
 */
@Parcelize
data class InfoModel(
    val title: String? = null,
    val description: String? = null,
    val isToolbarColorText: Boolean = false,
    val link: String? = null,
    val showUrl: Boolean = false,
    val isTitleCentered: Boolean = false,
    val url: String? = null,
    val faqLink: String? = null,
    val faqLinkVisibility: Boolean = false,
    /** The sheet can be closed (the referrals tab's info: ReferralsViewModel.loadHeaderInfo). */
    val isClosable: Boolean = false,
) : Parcelable
