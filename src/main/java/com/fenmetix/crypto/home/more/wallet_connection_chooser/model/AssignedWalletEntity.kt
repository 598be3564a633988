package com.fenmetix.crypto.home.more.wallet_connection_chooser.model

import io.realm.RealmObject

/** A wallet assigned to the user's account (User.assignedWallets): its address and image. */
open class AssignedWalletEntity(
    var address: String? = null,
    var image: String? = null
) : RealmObject()
