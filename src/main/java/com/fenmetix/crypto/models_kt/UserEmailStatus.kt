package com.fenmetix.crypto.models_kt

/**
 * Pairs each email state with the exact string held in status.
 */
enum class UserEmailStatus(val status: String) {
    VerificationSent("VERIFICATION_EMAIL_SENT"),
    ChangeConfirmationSent("CHANGE_CONFIRMATION_SENT"),
    EmailVerified("EMAIL_VERIFIED")
}
