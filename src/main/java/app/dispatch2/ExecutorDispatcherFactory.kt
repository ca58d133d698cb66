/*
 * Turns a qualified Executor from a ComponentResolver into a dispatcher, with kind selecting which
 * executor is resolved: 0 blocking, 1 lightweight, 2 background, and any other value UI. The
 * companion exposes one shared factory for each of kinds 0 to 3. Each create call resolves the
 * executor again and wraps it through ExecutorDispatchers.toDispatcher.
 */
package app.dispatch2

import cd.BackgroundExecutorQualifier
import cd.BlockingExecutorQualifier
import cd.LightweightExecutorQualifier
import cd.UiExecutorQualifier
import app.scheduling.ExecutorDispatchers
import gd.ComponentFactory
import gd.QualifiedType
import v8.ComponentResolver
import java.util.concurrent.Executor

class ExecutorDispatcherFactory(val kind: Int) : ComponentFactory {
    override fun create(componentResolver: ComponentResolver): Any {
        return when (kind) {
            0 -> {
                val executor: Executor =
                    componentResolver.get(QualifiedType(BlockingExecutorQualifier::class.java, Executor::class.java))
                ExecutorDispatchers.toDispatcher(executor)
            }
            1 -> {
                val executor: Executor =
                    componentResolver.get(QualifiedType(LightweightExecutorQualifier::class.java, Executor::class.java))
                ExecutorDispatchers.toDispatcher(executor)
            }
            2 -> {
                val executor: Executor =
                    componentResolver.get(QualifiedType(BackgroundExecutorQualifier::class.java, Executor::class.java))
                ExecutorDispatchers.toDispatcher(executor)
            }
            else -> {
                // Every kind outside 0 to 2 lands here, so a factory built with 7 behaves like UI.
                val executor: Executor =
                    componentResolver.get(QualifiedType(UiExecutorQualifier::class.java, Executor::class.java))
                ExecutorDispatchers.toDispatcher(executor)
            }
        }
    }

    companion object {
        @JvmField
        val BLOCKING = ExecutorDispatcherFactory(0)

        @JvmField
        val LIGHTWEIGHT = ExecutorDispatcherFactory(1)

        @JvmField
        val BACKGROUND = ExecutorDispatcherFactory(2)

        @JvmField
        val UI = ExecutorDispatcherFactory(3)
    }
}
