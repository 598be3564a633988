/*
 * Carries the new email and an optional tfaSecret for an edit-email request, which Gson writes
 * under the names email and tfaSecret. equals and hashCode compare both fields.
 */
package app.user.email

class EditEmailRequestDTO(@field:com.google.gson.annotations.SerializedName("email") val email: String, @field:com.google.gson.annotations.SerializedName("tfaSecret") private val tfaSecret: String?) {

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is EditEmailRequestDTO) return false
        return if (email != o.email) false else tfaSecret == o.tfaSecret
    }

    override fun hashCode(): Int {
        var result = email.hashCode()
        // A null tfaSecret adds zero, so the hash then depends on email alone.
        result = 31 * result + (tfaSecret?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EditEmailRequestDTO(email=$email, tfaSecret=$tfaSecret)"
    }

}
