package app.viewmodel

import androidx.lifecycle.s0_2

/**
 * With kind 13 the producer's value is returned unchanged, with 15 it is taken as an Iterable, and
 * any other kind casts it to s0_2, which throws if it is not one.
 */
class ViewModelStoreProvider(val producer: Function0<*>, val kind: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            13 -> {
                producer.invoke()
            }
            15 -> {
                Nm.q_2.t1(producer.invoke() as Iterable<*>)
            }
            else -> {
                producer.invoke() as s0_2
            }
        }
    }

}
