// Moved out of LambdaSwitch.kt, where R8 had merged them with the music tab's two icons (15, 16),
// which build there; they wait in build/left-out.txt (group 4):
// - 10 (the app's modal sheet's close icon; the written contentLambdaAlt in
//   app/ui/modalsheet/ModalBottomSheets.kt draws the same icon): home and dashboard job.
// - 1, 9, 13, 24 (empty content slots; 13 is the speedometer panel's, see
//   ui/gesture/SpeedometerComposables.kt), 11, 12, 19, 21, 22, 25 (ComposableSingletons calls to
//   panels, cards, screens, a dialog and a map): their callers are not known.
// - library lambdas: 0, 4 to 8 (coroutine context and thread context, kotlin and kotlinx), 2, 3
//   (saveable state), 14, 18 (material3's sheet drag handle), 17 (navigation's saved state), 20
//   (DataStore), 23, 26 to 28 and else (maps-compose's map state saver and marker updaters).
package app.coroutine

import android.os.Bundle
import android.os.RemoteException

import com.google.android.gms.internal.maps.zzaj
import com.google.android.gms.maps.model.LatLng

import app.types.Unit
import app.types.Pair2

import java.util.AbstractList
import java.util.ArrayList
import java.util.concurrent.CancellationException

import luo.gpstracker.R

import bundle.Bundles
import cards.CardComposables
import collections.DequeList
import collections.MapUtils
import coroutines.CombinedContext
import coroutines.ContextElement
import coroutines.CoroutineContext
import coroutines.EmptyContext
import coroutines.Interceptor
import coroutines.InterceptorKey
import datastore.UpdateMessage
import dialogs.DialogComposables
import functions.BinaryFunction
import geometry.PackedOffset
import image.ImageComposables
import mapmodel.BitmapIcon
import maperrors.RuntimeRemoteError
import maps.MapComposables
import app.map2.MapState
import maps.MarkerNode
import material.ColorScheme
import material.ColorSchemeLocal
import material.IconComposables
import material.SheetDefaults
import navigation.NavControllerState
import navigation.NavEntry
import navigation.NavEntryState
import navigation.Navigator
import panels.PanelComposables
import resources.Painters
import app.state.Composer
import app.state.Coroutines
import saveable.SaveableStateHolder
import saveable.SaverScope
import saveable.StateRegistry
import savedstate.BundleWriter
import screens.ScreenComposables
import threading.ThreadContextElement
import threading.ThreadState
import serializers.ModifierCompanion

/**
 * One BinaryFunction for many unrelated bodies, chosen by opcode. Each branch casts p1 and p2 to
 * the types its body needs, so a wrong pair for an opcode fails at the cast.
 */
class LambdaSwitch(opcode: Int) : BinaryFunction {

    @JvmField
    val opcode: Int

    init { this.opcode = opcode }

    /**
     * The first argument is dropped, so the result is the same as LambdaSwitch(opcode).
     */
    constructor(ignored: Int, opcode: Int) : this(opcode)

    @Suppress("LongMethod", "CyclomaticComplexMethod", "UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (opcode) {
            // Opcode 0 is a fold step that counts elements: each call returns the running count
            // plus one, so folding three elements from 0 gives 3.
            0 -> {
                val count = p1 as Int
                p2 as ContextElement
                return count + 1
            }
            // Opcodes 1, 9 and 13 draw nothing; they only call skipToGroupEnd when shouldExecute
            // returns false.
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit.INSTANCE
            }
            // Opcode 2 saves each registry still held by the holder into savedStates, then returns
            // that map, or null when it is empty.
            2 -> {
                p1 as SaverScope
                val holder = p2 as SaveableStateHolder
                val savedStates = holder.savedStates
                val registries = holder.registries
                val keys = registries.keys
                val values = registries.values
                val metadata = registries.metadata
                // lastIndex is two below the metadata size, so a metadata array of 3 longs has
                // groups 0 and 1 scanned. An array of fewer than 2 longs skips the scan and
                // returns only what savedStates already holds.
                val lastIndex = metadata.size - 2
                // Visits every occupied slot of the packed registry map
                if (lastIndex >= 0) {
                    var group = 0
                    while (true) {
                        var slot = metadata[group]
                        // Groups that fail this mask test are skipped whole. In the others, each
                        // byte of slot, lowest first, stands for one slot, whose index is the
                        // group times 8 plus the byte's offset.
                        if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -9187201950435737472L) {
                            // slotCount is 8 for every group before lastIndex and 7 for lastIndex
                            // itself. With group 0 and lastIndex 1, (0 - 1).inv() is 0, which
                            // gives 8. With group 1, 0.inv() is -1, whose shift gives 1, which
                            // gives 7.
                            val slotCount = 8 - ((group - lastIndex).inv() ushr 31)
                            for (offset in 0 until slotCount) {
                                // A byte below 128 marks a slot to read. Its registry's state is
                                // stored under the key, or the key is removed when the save is
                                // empty, as in kind 1 of otherKinds.
                                if ((0xffL and slot) < 128L) {
                                    val index = (group shl 3) + offset
                                    val key = keys[index]
                                    val saved = (values[index] as StateRegistry).performSave()
                                    if (saved.isEmpty()) {
                                        savedStates.remove(key)
                                    } else {
                                        savedStates.put(key, saved)
                                    }
                                }
                                slot = slot shr 8
                            }
                            // Only the lastIndex group has fewer than 8 slots, so the scan ends
                            // after it.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group == lastIndex) {
                            break
                        }
                        group++
                    }
                }
                // An empty map is returned as null rather than as an empty map.
                return if (savedStates.isEmpty()) null else savedStates
            }
            // Opcode 3 checks that p1 is a SaverScope and returns p2 unchanged.
            3 -> {
                p1 as SaverScope
                return p2
            }
            4 -> {
                val acc = p1 as String
                val element = p2 as ContextElement
                // Joins elements into one string. From an accumulator of length 0 the first
                // element stands alone, and each later one adds a comma and a space, giving for
                // example "a, b".
                return if (acc.length == 0) element.toString() else "$acc, $element"
            }
            // Opcode 5 adds element to acc, replacing any element with the same key and keeping an
            // interceptor outermost.
            5 -> {
                val acc = p1 as CoroutineContext
                val element = p2 as ContextElement
                var result: CoroutineContext = element
                val removed = acc.minusKey(element.key)
                val empty = EmptyContext.INSTANCE
                // If acc held only element's key, the result is element alone. Otherwise, with no
                // interceptor, element is combined in front of the rest. With an interceptor, it
                // is pulled out and wrapped around element and the remainder, so it ends up
                // outermost.
                if (removed !== empty) {
                    val interceptorKey = InterceptorKey.INSTANCE
                    val interceptor = removed.get(interceptorKey) as Interceptor?
                    if (interceptor == null) {
                        result = CombinedContext(element, removed)
                    } else {
                        val left = removed.minusKey(interceptorKey)
                        result = if (left === empty) {
                            CombinedContext(interceptor, result)
                        } else {
                            CombinedContext(interceptor, CombinedContext(element, left))
                        }
                    }
                }
                return result
            }
            6 -> {
                val element = p2 as ContextElement
                var result = p1
                // Only thread context elements change the result. A non-Int or null p1 counts as 1
                // and yields 2, and an Int n yields n + 1, except that 0 yields the element
                // itself.
                if (element is ThreadContextElement<*>) {
                    val count = p1 as? Int
                    val intValue = count ?: 1
                    result = if (intValue == 0) element else intValue + 1
                }
                return result
            }
            7 -> {
                // Keeps the first thread context element seen; once found is non-null, later
                // elements are ignored.
                var found = p1 as ThreadContextElement<*>?
                val element = p2 as ContextElement
                if (found == null) {
                    found = element as? ThreadContextElement<*>
                }
                return found
            }
            8 -> {
                val state = p1 as ThreadState
                val element = p2 as ContextElement
                // For each thread context element, updateThreadContext's return value goes into
                // values and the element into elements at the same index. The index then advances
                // by one, so the two arrays stay paired in visiting order.
                if (element is ThreadContextElement<*>) {
                    val oldValue = element.updateThreadContext(state.context)
                    val values = state.values
                    val index = state.index
                    values[index] = oldValue
                    val elements = state.elements
                    state.index = index + 1
                    elements[index] = element
                }
                return state
            }
            9 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit.INSTANCE
            }
            10 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The icon is drawn only when shouldExecute returns true. It uses ic_cancel_24px,
                // the content description "Close Bottom Sheet" and the modifier that d_2.m builds
                // from 24.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    IconComposables.icon(
                        Painters.painterResource(R.drawable.ic_cancel_24px, 0, composer), "Close Bottom Sheet",
                        androidx.compose.foundation.layout.d_2.m(ModifierCompanion.INSTANCE, 24), 0L, composer, 432, 8
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit.INSTANCE
            }
            11 -> {
                val composer = p1 as Composer
                p2 as Int
                // Opcodes 11, 12, 19, 21, 22 and 25 ignore the flags in p2 and always pass
                // updateChangedFlags(1) to their composable.
                PanelComposables.panel(Coroutines.updateChangedFlags(1), composer)
                return Unit.INSTANCE
            }
            12 -> {
                val composer = p1 as Composer
                p2 as Int
                CardComposables.card(Coroutines.updateChangedFlags(1), composer)
                return Unit.INSTANCE
            }
            13 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (!composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    composer.skipToGroupEnd()
                }
                return Unit.INSTANCE
            }
            14 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Opcodes 14 and 18 share this body: the sheet's default drag handle with
                    // default arguments and the fixed flags 196608.
                    SheetDefaults.INSTANCE.dragHandle(null, 0f, 0f, null, 0L, composer, 196608)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit.INSTANCE
            }
            17 -> {
                // Saves the navigation controller state into a bundle
                p1 as SaverScope
                val navState = p2 as NavControllerState
                val impl = navState.impl
                val backStackStates = impl.backStackStates
                val backQueue = impl.backQueue
                val backStackMap = impl.backStackMap
                val navigatorNames = ArrayList<String>()
                val navigatorState = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                for (entry in MapUtils.toMap(impl.navigatorProvider.navigators).entries) {
                    entry.key as String
                    entry.value as Navigator<*>
                }
                // result is created only when some section has data, so a controller with nothing
                // to save gives null. Each later section creates it if no earlier one did.
                var result: Bundle?
                if (!navigatorNames.isEmpty()) {
                    result = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                    BundleWriter.putStringList(navigatorState, "android-support-nav:controller:navigatorState:names", navigatorNames)
                    BundleWriter.putBundle(result, "android-support-nav:controller:navigatorState", navigatorState)
                } else {
                    result = null
                }
                // Each back stack entry becomes a bundle holding its id, its destination id, its
                // arguments and the state its saved state controller writes. Missing arguments are
                // stored as an empty bundle, so that key is always present.
                if (!backQueue.isEmpty()) {
                    if (result == null) {
                        result = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                    }
                    val backStack = ArrayList<Bundle>()
                    for (entry in backQueue as Iterable<NavEntry>) {
                        val destinationId = entry.destination.node.id
                        val entryId = entry.id
                        val entryImpl = entry.impl
                        var args = entryImpl.arguments()
                        val savedState = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                        entryImpl.savedStateController.performSave(savedState)
                        val entryState = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                        BundleWriter.putString(entryState, "nav-entry-state:id", entryId)
                        entryState.putInt("nav-entry-state:destination-id", destinationId)
                        if (args == null) {
                            args = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                        }
                        BundleWriter.putBundle(entryState, "nav-entry-state:args", args)
                        BundleWriter.putBundle(entryState, "nav-entry-state:saved-state", savedState)
                        backStack.add(entryState)
                    }
                    result.putParcelableArrayList("android-support-nav:controller:backStack", backStack)
                }
                if (!backStackMap.isEmpty()) {
                    if (result == null) {
                        result = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                    }
                    // destinationIds and ids are filled in the same iteration, so position i of
                    // one pairs with position i of the other. A null id still takes a slot in ids
                    // to keep the two lists aligned.
                    val destinationIds = IntArray(backStackMap.size)
                    val ids = ArrayList<String>()
                    var index = 0
                    for (entry in backStackMap.entries) {
                        val destinationId = (entry.key as Number).toInt()
                        var id = entry.value as String?
                        val next = index + 1
                        destinationIds[index] = destinationId
                        if (id == null) {
                            id = ""
                        }
                        ids.add(id)
                        index = next
                    }
                    result.putIntArray("android-support-nav:controller:backStackDestIds", destinationIds)
                    BundleWriter.putStringList(result, "android-support-nav:controller:backStackIds", ids)
                }
                // Each saved back stack id gets its own list, under the backStackStates key prefix
                // followed by the id. The ids themselves are listed under the plain key, so each
                // list can be found again.
                if (!backStackStates.isEmpty()) {
                    if (result == null) {
                        result = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                    }
                    val stateIds = ArrayList<String>()
                    for (entry in backStackStates.entries) {
                        val id = entry.key as String
                        val states = entry.value as DequeList<*>
                        stateIds.add(id)
                        val stateBundles = ArrayList<Bundle>()
                        for (entryState in states as AbstractList<NavEntryState>) {
                            val saved = entryState.state
                            val stateBundle = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                            BundleWriter.putString(stateBundle, "nav-entry-state:id", saved.b as String)
                            stateBundle.putInt("nav-entry-state:destination-id", saved.a)
                            var args = saved.c as Bundle?
                            if (args == null) {
                                args = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                            }
                            BundleWriter.putBundle(stateBundle, "nav-entry-state:args", args)
                            BundleWriter.putBundle(stateBundle, "nav-entry-state:saved-state", saved.d as Bundle?)
                            stateBundles.add(stateBundle)
                        }
                        val key = "android-support-nav:controller:backStackStates:" + id
                        result.putParcelableArrayList(key, stateBundles)
                    }
                    BundleWriter.putStringList(result, "android-support-nav:controller:backStackStates", stateIds)
                }
                // deepLinkHandled is written only when true, so a false value adds no key.
                if (navState.deepLinkHandled) {
                    if (result == null) {
                        result = Bundles.bundleOf(*arrayOf<Pair2<*, *>>())
                    }
                    result.putBoolean("android-support-nav:controller:deepLinkHandled", navState.deepLinkHandled)
                }
                return result
            }
            18 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    SheetDefaults.INSTANCE.dragHandle(null, 0f, 0f, null, 0L, composer, 196608)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit.INSTANCE
            }
            19 -> {
                val composer = p1 as Composer
                p2 as Int
                ScreenComposables.screen(Coroutines.updateChangedFlags(1), composer)
                return Unit.INSTANCE
            }
            20 -> {
                val message = p1 as UpdateMessage<*>
                // Opcode 20 completes the update's ack exceptionally, with p2 or, when p2 is null,
                // a CancellationException, so awaiting the ack ends in an exception either way.
                val error = p2 as Throwable?
                message.ack.completeExceptionally(
                    error ?: CancellationException("DataStore scope was cancelled before updateData could complete")
                )
                return Unit.INSTANCE
            }
            21 -> {
                val composer = p1 as Composer
                p2 as Int
                DialogComposables.dialog(Coroutines.updateChangedFlags(1), composer)
                return Unit.INSTANCE
            }
            22 -> {
                val composer = p1 as Composer
                p2 as Int
                ScreenComposables.overlay(Coroutines.updateChangedFlags(1), composer)
                return Unit.INSTANCE
            }
            23 -> {
                p1 as SaverScope
                val state = p2 as MapState
                // Opcode 23 returns the map state's own save().
                return state.save()
            }
            24 -> {
                val composer = p1 as Composer
                // Unlike 1, 9 and 13, this skips only when the low two bits of p2 are 2 and
                // isSkipping is true; otherwise it returns without drawing anything.
                if (((p2 as Int) and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                }
                return Unit.INSTANCE
            }
            25 -> {
                val composer = p1 as Composer
                p2 as Int
                MapComposables.mapContent(Coroutines.updateChangedFlags(1), composer)
                return Unit.INSTANCE
            }
            26 -> {
                val node = p1 as MarkerNode
                val icon = p2 as BitmapIcon?
                val delegate: zzaj = node.marker.delegate
                // A null icon is passed to zzt as null, and any other icon as its wrapper. A
                // RemoteException from the delegate is rethrown as RuntimeRemoteError, here and in
                // each opcode below.
                try {
                    if (icon == null) {
                        delegate.zzt(null)
                    } else {
                        delegate.zzt(icon.wrapper)
                    }
                } catch (e: RemoteException) {
                    throw RuntimeRemoteError(e)
                }
                return Unit.INSTANCE
            }
            27 -> {
                val node = p1 as MarkerNode
                val anchor = p2 as PackedOffset
                val marker = node.marker
                // The anchor arrives as one packed value, and xOf and yOf split it into the x and
                // y that zzv takes.
                val x = PackedOffset.xOf(anchor.packed)
                val y = PackedOffset.yOf(anchor.packed)
                try {
                    marker.delegate.zzv(x, y)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteError(e)
                }
                return Unit.INSTANCE
            }
            28 -> {
                val node = p1 as MarkerNode
                val position = p2 as LatLng
                val marker = node.marker
                // Opcode 28 hands the new LatLng to zzw on the marker's delegate.
                try {
                    marker.delegate.zzw(position)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteError(e)
                }
                return Unit.INSTANCE
            }

            else -> {
                // Every opcode not matched above lands here and expects a MarkerNode and a Float;
                // the float goes to zzx on the marker's delegate.
                val node = p1 as MarkerNode
                val floatValue = p2 as Float
                val marker = node.marker
                try {
                    marker.delegate.zzx(floatValue)
                } catch (e: RemoteException) {
                    throw RuntimeRemoteError(e)
                }
                return Unit.INSTANCE
            }
        }
    }
}
