/*
 * Wraps a Locale whose equality, hash and text all come from its language tag.
 */
package app.locale

import java.util.Locale

class LocaleWrapper(@JvmField val locale: Locale) {
    override fun equals(other: Any?): Boolean {
        if (other === null || other !is LocaleWrapper) return false
        if (this === other) return true

        // Comparing tags keeps equals consistent with hashCode.
        return locale.toLanguageTag() == other.locale.toLanguageTag()
    }

    override fun hashCode() = locale.toLanguageTag().hashCode()

    override fun toString() = locale.toLanguageTag()
}
