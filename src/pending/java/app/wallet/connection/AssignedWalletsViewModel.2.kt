package app.wallet.connection

import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.session.UserDataSource
import session.SessionStore
import wallet.auth.AuthSignWalletRepository

// The rest of AssignedWalletsViewModel: the constructor's wallet-signing repository and session store,
// whose classes are not in the build (wallet connection). Move them back into AssignedWalletsViewModel's
// constructor when they compile, then delete this file.
class AssignedWalletsViewModel(
    val dispatcher: DispatcherProvider,
    val walletRepository: UserDataSource,
    val authSignWalletRepository: AuthSignWalletRepository,
    val analytics: SessionStore
) : BaseViewModel()
