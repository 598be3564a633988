/*
 * Session device kinds, each paired with the lowercase string that names it.
 */
package com.fenmetix.crypto.models_kt

enum class LoginSessionType(val type: String) {
    MOBILE("mobile"),
    TABLET("tablet"),
    PC("pc"),
    MAC("mac")
}
