/*
 * Builds coroutine dispatchers from qualified Executor instances looked up in a container. Each of
 * the four shared instances is bound to one qualifier by its index.
 */
package app.values

import components.ComposeSupport
import components.QualifiedType
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher
import picker.ImagePicker
import qualifiers.FirstQualifier
import qualifiers.FourthQualifier
import qualifiers.SecondQualifier
import qualifiers.ThirdQualifier

/**
 * Provides executors from container
 */
public class ExecutorRegistrar(private val index: Int) : ComposeSupport {

    /**
     * These indexes 0 to 3 correspond to the First to Fourth qualifiers in provide.
     */
    companion object {
        val firstExecutor: ExecutorRegistrar = ExecutorRegistrar(0)
        val secondExecutor: ExecutorRegistrar = ExecutorRegistrar(1)
        val thirdExecutor: ExecutorRegistrar = ExecutorRegistrar(2)
        val fourthExecutor: ExecutorRegistrar = ExecutorRegistrar(3)
    }

    override fun provide(container: ImagePicker): Any {
        // Indexes 0, 1 and 2 select the First, Second and Third qualifiers, and any other index,
        // including 3 or a negative one, falls through to Fourth. Each call looks up the executor
        // again and wraps it in a new dispatcher, and an instance that is not an Executor throws
        // ClassCastException.
        return when(index) {
            0 -> (container.getInstance(QualifiedType(FirstQualifier::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            1 -> (container.getInstance(QualifiedType(SecondQualifier::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            2 -> (container.getInstance(QualifiedType(ThirdQualifier::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
            else -> (container.getInstance(QualifiedType(FourthQualifier::class.java, Executor::class.java)) as Executor).asCoroutineDispatcher()
        }
    }
}
