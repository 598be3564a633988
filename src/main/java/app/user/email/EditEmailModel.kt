/*
 * Wraps one description string as a value: equality, hash and text form all depend on that string
 * alone.
 */
package app.user.email

class EditEmailModel(val description: String) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is EditEmailModel) return false
        return description == o.description
    }

    override fun hashCode(): Int {
        return description.hashCode()
    }

    override fun toString(): String {
        return "EditEmailModel(description=$description)"
    }

}
