/*
 * Realm model of the signed-in user: a session token, profile fields and three flags that default
 * to false. The primary key comes from the Android id, so every user built on one device shares
 * the same key. An empty image URL reads back as null.
 */
package com.fenmetix.crypto.authorization.model

import com.fenmetix.crypto.util.UserPref

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class User(sessionToken: String? = null) : RealmObject() {

    @PrimaryKey
    private var _id: String

    var sessionToken: String? = null

    var userId: String? = null

    var username: String? = null

    var email: String? = null

    var imageUrl: String? = null

    get() {
        // Treats an empty string the same as null, so callers check only for null.
        if (field.isNullOrEmpty()) return null
        return field
    }

    var displayName: String? = null

    var isSocial = false

    var isEmailVerificationSent = false

    var isEmailVerified = false

    init {
        this.sessionToken = sessionToken
        // The key does not depend on the account, so storing a different account replaces the
        // earlier row instead of adding a second one.
        _id = UserPref.getAndroidId()
    }

    override fun toString(): String {
        return "User(sessionToken = $sessionToken, " +
                "userId = $userId, " +
                "username = $username, " +
                "email = $email, " +
                "imageUrl = $imageUrl, " +
                "displayName = $displayName, " +
                "isSocial = $isSocial, " +
                "isEmailVerificationSent = $isEmailVerificationSent, " +
                "isEmailVerified = $isEmailVerified)"
    }
}
