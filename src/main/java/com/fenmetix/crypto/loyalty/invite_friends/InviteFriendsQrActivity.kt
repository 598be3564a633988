/*
 * Turns the signed-in user's referral link into a QR code and keeps it current. onCreate inflates
 * the nested Binding, wires back, copy and share, then observes UserSession.user so that each
 * change of user reruns showLink. showLink either draws the code into imageQr and passes the link
 * to InviteFriendsQrCallback kind 1, or passes the missing-link message to kind 0.
 */
package com.fenmetix.crypto.loyalty.invite_friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.holders.BaseActivity
import app.invite.InviteFriendsQrCallback
import app.invite.InviteFriendsQrClickListener
import app.session.UserSession
import com.fenmetix.crypto.R
import com.google.zxing.WriterException
import qrcode.QrCodeEncoder

/**
 * The user's referral link as a QR code a friend can scan (loyalty screen -> Invite / QR), with
 * buttons that copy or share the link.
 */
class InviteFriendsQrActivity : BaseActivity() {

    /**
     * Assigned first thing in onCreate; showLink reads it, so the user observer has to be
     * registered after inflation, as it is.
     */
    lateinit var binding: Binding

    /** Views of activity_invite_friends_qr. */
    class Binding(val root: View, val actionBack: View, val imageQr: ImageView, val subtitle: TextView, val actionCopy: View, val actionShare: View) {
        companion object {
            fun inflate(inflater: LayoutInflater): Binding {
                // Inflated with no parent; setContentView then sizes the root to fill the window.
                val root = inflater.inflate(R.layout.activity_invite_friends_qr, null, false)
                return Binding(
                    root, root.findViewById(R.id.action_invite_qr_back), root.findViewById(R.id.image_invite_qr),
                    root.findViewById(R.id.label_invite_qr_link), root.findViewById(R.id.action_invite_qr_copy),
                    root.findViewById(R.id.action_invite_qr_share)
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.actionBack.setOnClickListener { finish() }
        binding.actionCopy.setOnClickListener(InviteFriendsQrClickListener(this, InviteFriendsQrClickListener.EnumId.COPY_LINK))
        binding.actionShare.setOnClickListener(InviteFriendsQrClickListener(this, 1))
        // Tied to this activity's lifecycle, it delivers the current user on start and again on
        // each change; a null user yields a null link.
        UserSession.user.observe(this) { showLink(it?.getReferralLink()) }
    }

    /** Draws [link] as the QR code and shows it below; without a link the user is told so. */
    private fun showLink(link: String?) {
        // Covers both a signed-out user and a blank link; nothing is encoded and any earlier image
        // stays.
        if (link.isNullOrEmpty()) {
            InviteFriendsQrCallback(this, 0)(getString(R.string.msg_referral_link_missing))
            return
        }
        try {
            binding.imageQr.setImageBitmap(QrCodeEncoder(link, null, "TEXT_TYPE", 512).toBitmap())
            InviteFriendsQrCallback(this, 1)(link)
        } catch (e: WriterException) {
            // setImageBitmap is not reached on an encoding failure, so the earlier image, if any,
            // stays, and the user gets the missing-link message.
            InviteFriendsQrCallback(this, 0)(getString(R.string.msg_referral_link_missing))
        }
    }
}
