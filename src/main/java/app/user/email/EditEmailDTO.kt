/*
 * Holds an edit-email response's success flag and flow string, which Gson reads under those
 * serialized names. Because success is private, outside code sees it only through equals, hashCode
 * and toString.
 */
package app.user.email

class EditEmailDTO(success: Boolean, flow: String) {
    @com.google.gson.annotations.SerializedName("success")
    private var success = success

    @com.google.gson.annotations.SerializedName("flow")
    var flow: String = flow
        private set
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is EditEmailDTO) return false
        if (success != o.success) return false
        return if (flow != o.flow) false else true
    }

    override fun hashCode(): Int {
        var result = success.hashCode()
        result = 31 * result + flow.hashCode()
        return result
    }

    override fun toString(): String {
        return "EditEmailDTO(success=$success, flow=$flow)"
    }


}
