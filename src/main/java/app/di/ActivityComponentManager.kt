/*
 * Supplies Hilt-style components for MainActivity at two levels chosen by kind. Kind 0 builds an
 * activity-scoped ActivityComponentImpl, and any other kind fetches a RetainedComponentImpl held
 * in a ViewModel of the activity's store. A kind-0 manager creates its own kind-1 partner and
 * draws the retained parts from it, while a kind-1 manager uses the activity itself as that
 * partner. Each manager builds its component once, on the first generatedComponent call.
 */
package app.di

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import ag.ComponentManager
import ag.ComponentMarker
import app.compose.ActivityComponentImpl
import app.compose.RetainedComponentImpl
import i5.ActivityViewModelFactory
import luo.gpstracker.MainActivity
import app.support.EntryPointLookup

class ActivityComponentManager(val activity: MainActivity, val kind: Int) : ComponentManager {
    /**
     * Together with the second null check inside synchronized(lock), this gives double-checked
     * locking: later callers read the cached component without locking, and racing first callers
     * still build it only once.
     */
    @Volatile
    var component: ComponentMarker? = null
    val lock = Any()
    val applicationComponentManager: ComponentManager =
        if (kind == 1) activity else ActivityComponentManager(activity, 1)

    fun createActivityComponent(): ActivityComponentImpl {
        val activity = activity
        if (activity.application !is ComponentManager) {
            // This check runs before any component is built. The message points at the manifest
            // when the application is the plain Application class, and otherwise names the class
            // found.
            throw IllegalStateException(
                "Hilt Activity must be attached to an @HiltAndroidApp Application. " +
                        if (Application::class.java == activity.application.javaClass)
                            "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?"
                        else
                            "Found: " + activity.application.javaClass.toString(),
            )
        }
        // The lookup is handed the kind-1 partner manager, and its result is cast to
        // RetainedComponentImpl, whose singleton and retained components seed the new activity
        // component.
        val componentBuilder = EntryPointLookup.get(
            ComponentBuilderEntryPoint::class.java,
            applicationComponentManager as ActivityComponentManager,
        ) as RetainedComponentImpl
        return ActivityComponentImpl(
            componentBuilder.singletonComponent,
            componentBuilder.retainedComponent,
        )
    }

    override fun generatedComponent(): Any {
        if (kind != 0) {
            if (component == null) {
                synchronized(lock) {
                    if (component == null) {
                        // Getting RetainedComponentViewModel through the activity's ViewModelStore
                        // returns the same ViewModel, and so the same retained component, for as
                        // long as that store lives, including across configuration changes.
                        component = createViewModelFactory(
                            activity,
                            applicationComponentManager as MainActivity,
                        ).get(RetainedComponentViewModel::class).component
                    }
                }
            }
            return component as RetainedComponentImpl
        }

        if (component == null) {
            synchronized(lock) {
                if (component == null) {
                    component = createActivityComponent()
                }
            }
        }
        return component as ActivityComponentImpl
    }

    companion object {
        @JvmStatic
        fun createViewModelFactory(
            activity: MainActivity,
            componentManager: MainActivity,
        ): ViewModelProvider {
            val factory = ActivityViewModelFactory(componentManager, 2)
            val store = activity.viewModelStore
            val extras = activity.defaultViewModelCreationExtras
            return ViewModelProvider(store, factory, extras)
        }
    }
}
