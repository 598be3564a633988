package provider

/** Makes the clients that need a context, from the [ContextProvider] it is given. */
class ProviderFactory(val contextProvider: ContextProvider)
