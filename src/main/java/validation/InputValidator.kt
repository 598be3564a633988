package validation

/**
 * R8-merged helper made with a kind number (app.coroutine.LoginResultCallback makes kind 21 and hands it to
 * app.session.SessionSyncCallback). Nothing of it is called there: only the kind is kept.
 */
class InputValidator(val kind: Int)
