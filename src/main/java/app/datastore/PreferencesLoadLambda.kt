/*
 * Implements a suspend lambda whose behavior depends on tag and which is invoked through apply
 * with two arguments and a continuation. With tag 0 it merges entries from a PreferenceSource's
 * shared preferences into existing MutablePreferences; with any other tag it pairs a Long with a
 * UnitsState. apply builds a fresh instance per call, so first and second hold per-call state. It
 * then runs invokeSuspend at once, which has no suspension points.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.datastore

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import app.parcel.booleanKey
import app.parcel.floatKey
import app.parcel.intKey
import app.parcel.stringKey
import app.parcel.stringSetKey
import t4.PreferenceSource
import functions.TernaryFunction
import v4.MutablePreferences
import v4.PreferencesKey
import app.historydetail.UnitsState

class PreferencesLoadLambda(arity: Int, completion: Continuation<Any?>?, val tag: Int) : SuspendLambda(arity, completion),
    TernaryFunction<Any?, Any?, Any?, Any?> {
    var first: Any? = null
    var second: Any? = null

    override fun apply(o: Any?, o1: Any?, o2: Any?): Any? {
        // o2 must be a Continuation; it becomes the new instance's completion, and tag carries
        // over.
        val lambda = PreferencesLoadLambda(3, o2 as Continuation<Any?>, tag)
        lambda.first = o
        lambda.second = o1
        return lambda.invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // tag 0 copies shared preferences that are not yet present into the preferences
        if (tag == 0)
        {
            val source = first as PreferenceSource
            val prefs = second as MutablePreferences

            val ourKeys = prefs.asMap().keys.map { it.name }

            // Keeps an entry when source.keys is null or lists it, and copies sets so the result
            // doesn't share the shared-preferences set. It drops names already in prefs, so
            // existing values win: if prefs holds a and shared preferences hold a and b, only b is
            // copied.
            val allPrefs = source.sharedPreferences.all.filter { entry ->
                source.keys?.contains(entry.key) ?: true
            }.mapValues { entry ->
                when(val value = entry.value) {
                    is Set<*> -> value.toSet()
                    else -> value
                }
            }.filterKeys {
                !ourKeys.contains(it)
            }

            val mutablePrefs = MutablePreferences(prefs.asMap().toMutableMap(), false)
            allPrefs.forEach {
                // Values of any other type, including null, match no branch and are skipped.
                when(val value = it.value) {
                    is Boolean -> mutablePrefs[booleanKey(it.key)] = value
                    is Float -> mutablePrefs[floatKey(it.key)] = value
                    is Int -> mutablePrefs[intKey(it.key)] = value
                    is Long -> mutablePrefs[PreferencesKey<Long>(it.key)] = value
                    is String -> mutablePrefs[stringKey(it.key)] = value
                    is Set<*> -> mutablePrefs[stringSetKey(it.key)] = value as Set<String>
                }
            }

            return MutablePreferences(mutablePrefs.asMap().toMutableMap(), true)
        }
        // Any nonzero tag needs first to be a Long and second a UnitsState, or the casts throw
        // ClassCastException.
        val l = first as Long
        val f = second as UnitsState

        return Pair(l, f)
    }
}
