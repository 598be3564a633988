/*
 * Lists the link outcomes the status field of AuthSignWalletStatusResponseDTO can hold, each
 * mapped to its JSON string.
 */
package app.walletconnect.model

import json.JsonField

enum class AccountLinkStatus {
    @JsonField("create_account") CreateAccount,
    @JsonField("assign_to_account") AssignToAccount,
    @JsonField("login_to_existing_account") LoginToExistingAccount,
    @JsonField("not_supported") NotSupported,
}
