package com.fenmetix.crypto.home.more

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.text2.LinkSpan
import com.fenmetix.crypto.R

/**
 * Banner on the More tab asking to verify the email: a title over a description, and the link that
 * sends the email again ([onLinkClick], as the `LinkSpan` kind 2 calls its banner's).
 */
class VerifyEmailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView: TextView
    private val descriptionView: TextView

    /** Run when the banner's resend link is tapped. */
    var onLinkClick: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_verify_email, this)
        titleView = findViewById(R.id.label_verify_email_title)
        descriptionView = findViewById(R.id.label_verify_email_description)
        // LinkSpan kind 2: the resend link's look and its tap ([onLinkClick])
        val resend = findViewById<TextView>(R.id.action_verify_email_resend)
        val link = LinkSpan(this, 2)
        resend.text = SpannableString(resend.text).apply { setSpan(link, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
        resend.setOnClickListener { link.onClick(it) }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setDescription(description: String) {
        descriptionView.text = description
    }
}
