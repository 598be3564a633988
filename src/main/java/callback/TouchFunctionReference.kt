package callback

// The type under which peltedor.PeltedorLayer holds its tap, long-press and release callbacks. The class of that
// name in src/pending (a function reference over R8-merged library internals) stays out of the build; only its
// functional type stands here.
typealias TouchFunctionReference = () -> Any?
