package app.user

/** The signed-in user's data source; MainViewModel is handed one. */
class UserRepository
