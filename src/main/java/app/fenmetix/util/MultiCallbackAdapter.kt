package app.fenmetix.util

// The R8-merged holder: the earn pool rows carry the screen's view model in [delegate]
// (PoolButtonClickListener reads it). Its other constructors, interfaces and members wait in
// MultiCallbackAdapter.2.kt (pending); their classes are not in the build.
class MultiCallbackAdapter(
  @JvmField var delegate: Any?,
) {

  constructor() : this(null as Any?)
}
