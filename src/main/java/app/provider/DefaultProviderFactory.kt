/*
 * Each call to invoke evaluates the branch for kind again. Branches that build objects return a
 * new object each time, and branches that throw throw every time. Kinds 2, 6 and 16 throw, and
 * several kinds just return null, true or Unit. Kinds 24 and 25 look up SQLite methods by
 * reflection and turn any failure into null.
 */
package app.provider

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.lifecycle.a1_2
import app.common.CommandRunner
import app.common.Defaults
import app.map2.InitializerFunction
import app.mode.DisplayMode
import app.sqlite.SqliteReflection
import app.ui.DefaultValues
import app.viewmodel.FactoryBuilder
import app.viewmodel.HolderViewModel
import com.google.android.gms.maps.GoogleMapOptions
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.internal.ObjectSerializer

// Default values and factories for lazily computed providers, chosen by kind.
class DefaultProviderFactory(val kind: Int) : () -> Any? {
    /**
     * Any ObjectSerializer maps to kind 29. No branch names that kind, so invoke builds the
     * kotlin.Unit object descriptor in the else branch.
     */
    constructor(serializer: ObjectSerializer<*>) : this(29)

    override fun invoke(): Any? {
        return when (kind) {
            0 -> null
            1 -> ScrollState(0)
            // composeRuntimeError throws, so this kind never returns a value.
            2 -> composeRuntimeError("Unexpected call to default provider")
            3 -> LazyListState(0, 0)
            4 -> true
            5 -> {
                Log.d("MapDrag", "用户拖动结束")
                Unit
            }
            6 -> throw IllegalStateException("CompositionLocal LocalLifecycleOwner not present")
            7 -> {
                Log.d("MapDrag", "用户拖动结束")
                Unit
            }
            8 -> null
            9 -> null
            // Each call gets a fresh LinkedHashMap, so each holder starts with no saved states.
            10 -> SaveableStateHolderImpl(LinkedHashMap())
            11 -> null
            12 -> null
            13 -> null
            14 -> Unit
            15 -> null
            16 -> throw IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present")
            17 -> mutableStateOf(DisplayMode.SPEEDOMETER)
            18 -> mutableStateOf(null)
            19 -> a1_2()
            20 -> {
                // Registers an initializer for HolderViewModel and builds the factory. Each call
                // builds a new factory.
                val builder = FactoryBuilder(1)
                val initializer = InitializerFunction(16)
                builder.addInitializer(HolderViewModel::class, initializer)
                builder.build()
            }
            21 -> Dispatchers.IO
            22 -> null
            23 -> DefaultValues.defaultValue
            24 -> {
                try {
                    // isAccessible has to be set before a non-public method can be invoked. Any
                    // failure, such as the method not existing, returns null instead of throwing.
                    val declaredMethod = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession").apply { isAccessible = true }
                    declaredMethod
                } catch (_: Throwable) {
                    null
                }
            }
            25 -> {
                try {
                    // beginTransaction(int, SQLiteTransactionListener, int, CancellationSignal) of the thread session
                    val threadSession = (SqliteReflection.threadSessionMethod as Lazy<*>).value as Method?
                    threadSession?.returnType?.getDeclaredMethod(
                        "beginTransaction",
                        Int::class.java,
                        SQLiteTransactionListener::class.java,
                        Int::class.java,
                        CancellationSignal::class.java
                    )
                } catch (_: Throwable) {
                    null
                }
            }
            26 -> Defaults.create()
            27 -> GoogleMapOptions()
            28 -> {
                val observer = SnapshotStateObserver(CommandRunner(7))
                // start registers the observer for snapshot changes, and it stays registered until
                // stop is called.
                observer.start()
                observer
            }
            else -> {
                // Builds the descriptor for the kotlin.Unit object by hand, with kind OBJECT, no
                // type parameters and no elements, so the element count passed is 0.
                val objectKind: SerialKind = StructureKind.OBJECT
                val typeParameters = arrayOf<SerialDescriptor>()
                if ("kotlin.Unit".isBlank()) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (objectKind == StructureKind.CLASS) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                val builder = ClassSerialDescriptorBuilder("kotlin.Unit")
                SerialDescriptorImpl("kotlin.Unit", objectKind, builder.elementNames.size, typeParameters.toList(), builder)
            }
        }
    }
}
