package callback

// stories_sdk: written for peltedor.PeltedorLayer, which holds its tap, long-press and release callbacks under this
// type. The first commit's class of that name (src/pending/java/app/compose/callbacks/TouchFunctionReference.kt, a
// function reference over R8-merged library internals) stays out; only its functional type stands here.
typealias TouchFunctionReference = () -> Any?
