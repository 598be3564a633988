package app.sessions

import to.j_2

// The rest of LoginSessionTerminateAction: mode 1, which forwards the input to j_2 (not in the
// build; nothing constructs this mode). Move it back into LoginSessionTerminateAction when j_2
// compiles, then delete this file.
class LoginSessionTerminateAction : () -> Any? {
    val mode: Int
    val target: Any
    val data: Any
    val position: Int

    constructor(target: j_2, input: CharSequence) {
        mode = 1
        this.target = target
        data = input
        position = 0
    }

    override fun invoke(): Any? {
        when (mode) {
            else -> {
                val input = data as CharSequence
                return (target as j_2).a(position, input)
            }
        }
    }
}
