package app.viewmodel

import androidx.lifecycle.ViewModelStoreOwner

/**
 * With kind 13 the producer's value is returned unchanged, with 15 it is taken as an Iterable, and
 * any other kind casts it to ViewModelStoreOwner, which throws if it is not one.
 */
class ViewModelStoreProvider(val producer: Function0<*>, val kind: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            13 -> {
                producer.invoke()
            }
            15 -> {
                (producer.invoke() as Iterable<*>).toList()
            }
            else -> {
                producer.invoke() as ViewModelStoreOwner
            }
        }
    }

}
