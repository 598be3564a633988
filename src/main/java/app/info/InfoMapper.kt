package app.info

import app.holders.StringProvider
import app.user.email.EditEmailDTO
import app.user.email.EditEmailModel
import com.fenmetix.crypto.R

// The risk, plan and quantity labels wait in InfoMapper.2.kt (their models are not in the build).
class InfoMapper(val stringResource: StringProvider, variant: Int) {

    fun toEmailInfo(oldEmail: String?, email: String, response: EditEmailDTO): EditEmailModel {
        // The "add" flow describes the new email; any other flow names the old one, empty if null.
        val description = if (response.flow == "add") {
            stringResource.getString(R.string.change_email_desc_first, email)
        } else {
            stringResource.getString(R.string.change_email_desc, oldEmail.orEmpty())
        }

        return EditEmailModel(description)

    }
}
