package app.session

import com.fenmetix.crypto.models_kt.Installation

/** This device's installation record, as App stores it in Realm and requests name it. */
object InstallationInfo {

    @JvmStatic
    var installation: Installation = Installation()
}
