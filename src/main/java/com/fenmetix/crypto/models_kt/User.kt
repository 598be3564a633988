/*
 * Realm-stored user profile whose fields are private and reached only through plain getters and
 * setters. The primary key is not the server's userId: it is taken from
 * AppPreferences.getAndroidId() when the object is built, and the wallet list starts empty.
 * getImageUrl is the one accessor that changes a value, turning an empty URL into null.
 */
package com.fenmetix.crypto.models_kt

import com.fenmetix.crypto.home.more.wallet_connection_chooser.model.AssignedWalletEntity
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import utils.AppPreferences

/**
 * Every constructor parameter has a default, so Kotlin also emits the no-argument constructor that
 * Realm needs to create instances itself.
 */
open class User(sessionToken: String? = null) : RealmObject() {
    /**
     * Set once in init from AppPreferences.getAndroidId(). No setter exists, so two User objects
     * built on the same device get the same key whatever their userId.
     */
    @PrimaryKey
    private var _id: String
    /**
     * Created as an empty RealmList in init, so it is never null unless a caller passes a list in
     * through setAssignedWallets.
     */
    private var assignedWallets: RealmList<AssignedWalletEntity>
    private var displayName: String? = null
    private var email: String? = null
    private var emailStatus: String? = null
    private var imageUrl: String? = null
    private var isSocial: Boolean = false
    private var newEmail: String? = null
    private var referralLink: String? = null
    private var sessionToken: String? = null
    /**
     * Nullable, so a balance that was never set (null) stays distinct from a balance of 0.
     */
    private var sparksBalance: Int? = null
    private var userId: String? = null
    private var username: String? = null

    init {
        this.sessionToken = sessionToken
        _id = AppPreferences.getAndroidId()
        assignedWallets = RealmList()
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items changes this user's
     * wallets.
     */
    fun getAssignedWallets(): RealmList<AssignedWalletEntity> {
        return assignedWallets
    }

    /**
     * Replaces the whole list reference instead of merging into the current list.
     */
    fun setAssignedWallets(list: RealmList<AssignedWalletEntity>) {
        assignedWallets = list
    }

    fun getDisplayName(): String? = displayName

    fun getEmail(): String? = email

    fun getEmailStatus(): String? = emailStatus

    // An empty image URL is reported as missing
    fun getImageUrl(): String? = if (imageUrl.isNullOrEmpty()) {
        null
    } else {
        imageUrl
    }

    fun getNewEmail(): String? = newEmail

    fun getReferralLink(): String? = referralLink

    fun getSessionToken(): String? = sessionToken

    fun getSparksBalance(): Int? = sparksBalance

    fun getUserId(): String? = userId

    fun getUsername(): String? = username

    fun isSocial(): Boolean = isSocial

    fun setSocial(social: Boolean) {
        isSocial = social
    }

    fun setDisplayName(displayName: String?) {
        this.displayName = displayName
    }

    fun setEmail(email: String?) {
        this.email = email
    }

    fun setNewEmail(newEmail: String?) {
        this.newEmail = newEmail
    }

    fun setEmailStatus(emailStatus: String?) {
        this.emailStatus = emailStatus
    }

    fun setUsername(username: String?) {
        this.username = username
    }

    fun setReferralLink(referralLink: String?) {
        this.referralLink = referralLink
    }

    fun setImageUrl(imageUrl: String?) {
        this.imageUrl = imageUrl
    }

    fun setSessionToken(sessionToken: String?) {
        this.sessionToken = sessionToken
    }

    fun setSparksBalance(sparksBalance: Int?) {
        this.sparksBalance = sparksBalance
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }
}
