/*
 * Provides a kotlinx.serialization decoder base that is also its own CompositeDecoder:
 * beginStructure returns this and every element read ignores its descriptor and index and
 * delegates to the matching single-value read. Subclasses therefore supply values in one flat
 * sequence through decodeByte, decodeShort, decodeInt and decodeLong. Boolean, char, float, double
 * and string reads throw through throwUntypedValueError unless a subclass overrides them. The
 * companion adds unrelated helpers: the settings screen column, a drawing spacer, an
 * interrupt-tolerant Future wait, a punctuation test, a sign-in Bundle builder and an async
 * Handler factory.
 */
package app.util.compose

import accuracy.AccuracySettings
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp
import app.ui.settings2.SettingsComposables
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import sections.SettingsFooter
import sections.SettingsPanels
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Future

@OptIn(ExperimentalSerializationApi::class)
abstract class BaseDecoder : Decoder, CompositeDecoder {
    /**
     * The element's own descriptor is resolved and handed to decodeInline, which returns this, so
     * inline values are read by this same decoder.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder {
        return decodeInline(descriptor.getElementDescriptor(index))
    }

    override fun decodeBoolean(): Boolean {
        // throwUntypedValueError returns Nothing, which lets this body type-check with no return
        // value.
        throwUntypedValueError()
    }

    abstract override fun decodeByte(): Byte

    override fun decodeChar(): Char {
        throwUntypedValueError()
    }

    override fun decodeDouble(): Double {
        throwUntypedValueError()
    }

    /**
     * Open so a subclass can change the exception; the message names the runtime class of the
     * concrete decoder.
     */
    open fun throwUntypedValueError(): Nothing {
        throw SerializationException("${this::class} can't retrieve untyped values")
    }

    override fun decodeFloat(): Float {
        throwUntypedValueError()
    }

    override fun endStructure(descriptor: SerialDescriptor) {}

    /**
     * No per-structure state is created, so nested structures share one read position, matching
     * the no-op endStructure.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder = this

    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean = decodeBoolean()

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte = decodeByte()

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char = decodeChar()

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double = decodeDouble()

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float = decodeFloat()

    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    abstract override fun decodeInt(): Int
    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int = decodeInt()

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long = decodeLong()

    abstract override fun decodeShort(): Short
    abstract override fun decodeLong(): Long
    /**
     * Always reporting a present value means nullable elements are decoded as values, never as
     * null, unless a subclass overrides this.
     */
    override fun decodeNotNullMark(): Boolean = true

    override fun <T : Any> decodeNullableSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T?>, previousValue: T?): T? {
        // A nullable deserializer handles null itself, so it is called directly; otherwise the
        // not-null mark decides, and a false mark yields null without reading.
        return if (deserializer.descriptor.isNullable || decodeNotNullMark()) decodeSerializableValue(deserializer) else null
    }

    /**
     * previousValue is ignored, so each element is decoded fresh rather than merged into an
     * existing value.
     */
    override fun <T> decodeSerializableElement(descriptor: SerialDescriptor, index: Int, deserializer: DeserializationStrategy<T>, previousValue: T?): T = decodeSerializableValue(deserializer)

    /**
     * The deserializer calls back into this decoder's decode methods, which is how subclass reads
     * are reached.
     */
    override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T = deserializer.deserialize(this)

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short = decodeShort()

    override fun decodeString(): String {
        throwUntypedValueError()
    }

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String = decodeString()

    companion object {
        const val DEFAULT_INT_A = 0
        const val DEFAULT_INT_B = 0

        @Composable
        fun DrawContentWithModifier(modifier: Modifier, content: ContentDrawScope.() -> Unit) {
            Spacer(modifier.drawWithContent(content))
        }

        @Composable
        fun SettingsColumn(modifier: Modifier) {
            val scrollingEnabled = true
            // Bottom padding and full width are applied before verticalScroll, so the padding sits
            // outside the scrolling viewport.
            val columnModifier = modifier.padding(bottom = 8.dp).fillMaxWidth()
            val scrollState = rememberScrollState()
            // The four sections appear in fixed order with 24dp gaps; StartWithAppSwitch gets no
            // view model here, so it resolves one through Hilt.
            Column(modifier = columnModifier.verticalScroll(scrollState, scrollingEnabled)) {
                SettingsComposables.StartWithAppSwitch()
                Spacer(Modifier.height(24.dp))
                AccuracySettings.accuracyIndicator()
                Spacer(Modifier.height(24.dp))
                SettingsPanels.PanelSection()
                Spacer(Modifier.height(24.dp))
                SettingsFooter.FooterSection()
            }
        }

        // Waits for the result, retrying on interrupts and restoring the interrupt flag afterwards.
        fun <V> getUninterruptibly(future: Future<V>): V {
            // Records whether any interrupt was swallowed, so the flag is restored exactly once on
            // the way out.
            var interrupted = false
            while (true) {
                val result = try {
                    future.get()
                } catch (e: InterruptedException) {
                    interrupted = true
                    // Retries get() after an interrupt; the future is not cancelled and the wait
                    // continues.
                    continue
                } catch (t: Throwable) {
                    // Any other failure, such as an ExecutionException, is rethrown unchanged
                    // after the interrupt flag is restored.
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    throw t
                }
                // The flag is restored on success too, so callers further up still see the
                // interrupt.
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
                return result
            }
        }

        fun isPunctuation(codePoint: Int): Boolean {
            // The category is compared numerically against seven general-category codes; every
            // other category returns false.
            val category = Character.getType(codePoint)
            return category == 23 || category == 20 || category == 22 || category == 30 || category == 29 || category == 24 || category == 21
        }

        // Builds a credential request Bundle under fixed Google ID library keys: null
        // serverClientId or nonce is stored as null, the hosted-domain filter is always null,
        // auto-select is always on, and the token subtype is always the sign-in-with-Google
        // credential type.
        fun createSignInBundle(serverClientId: String?, nonce: String?): Bundle {
            val bundle = Bundle()
            val serverClientIdKey = "com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID"
            bundle.putString(serverClientIdKey, serverClientId)
            val nonceKey = "com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE"
            bundle.putString(nonceKey, nonce)
            val hostedDomainFilterKey = "com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER"
            bundle.putString(hostedDomainFilterKey, null)
            val autoSelectEnabledKey = "com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_AUTO_SELECT_ENABLED"
            bundle.putBoolean(autoSelectEnabledKey, true)
            val googleIdTokenSubtypeKey = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE"
            val siwgCredentialType = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL"
            bundle.putString(googleIdTokenSubtypeKey, siwgCredentialType)
            return bundle
        }

        // Below API 28 the async Handler constructor is only reachable through reflection.
        fun createHandler(looper: Looper): Handler {
            // From API 28 the public createAsync factory is used and reflection is skipped.
            if (Build.VERSION.SDK_INT >= 28) {
                return Handler.createAsync(looper)
            }
            try {
                // Matches the Handler(Looper, Callback, boolean) constructor, passed a null
                // callback and async set to true.
                val parameterTypes = arrayOf<Class<*>>(Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE)
                val arguments = arrayOf<Any?>(looper, null, true)
                val declaredConstructor = Handler::class.java.getDeclaredConstructor(*parameterTypes)
                return declaredConstructor.newInstance(*arguments)
            } catch (e: java.lang.IllegalAccessException) {
                // This and the next two lookup failures log a warning and fall back to an ordinary
                // synchronous Handler on the same looper.
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: java.lang.InstantiationException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: java.lang.NoSuchMethodException) {
                Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                return Handler(looper)
            } catch (e: InvocationTargetException) {
                // Here the constructor itself threw: unchecked causes are rethrown as they are,
                // and anything else is wrapped in a RuntimeException.
                val cause = e.cause
                if (cause is RuntimeException) {
                    throw cause
                }
                if (cause is Error) {
                    throw cause
                }
                throw RuntimeException(cause)
            }
        }
    }
}
