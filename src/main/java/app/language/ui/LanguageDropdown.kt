package app.language.ui

import actions.LanguageClickHandler
import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.d_2
import app.activity.AppLanguage
import app.flow.SettingsViewModel
import app.ui.settings.SettingsItems
import app.ui3.b1_2
import app.ui3.j
import app.state.j3_2
import app.state.l1_2
import app.state.o_2
import app.state.v_2
import callbacks.StateCallback
import content.ContentLambda
import app.types.b0_2
import luo.gpstracker.R
import n1.p_2
import s0.e_2
import functions.f_2
import app.coroutine4.e9_2
import app.coroutine4.f9_2
import app.coroutine4.i6_2
import app.coroutine4.j6_2
import app.coroutine4.m_2
import app.coroutine4.y0_2
import app.coroutine4.z0_2

/**
 * Two bodies share this class and mode picks one. The constructor sets mode, so argument order
 * alone decides it: 0 builds the language row and its menu, 1 builds the menu items.
 */
class LanguageDropdown : f_2 {
    val mode: Int
    val selectedLanguage: j3_2
    val expanded: l1_2
    val scope: SettingsViewModel
    val context: Context
    val activity: Activity

    /**
     * Mode 0. The l1_2 given here is stored in the j3_2 field, and mode 0 later hands that same
     * object to the mode 1 instance it creates.
     */
    constructor(
        selectedLanguage: l1_2,
        expanded: l1_2,
        scope: SettingsViewModel,
        context: Context,
        activity: Activity
    ) {
        mode = 0
        this.selectedLanguage = selectedLanguage
        this.expanded = expanded
        this.scope = scope
        this.context = context
        this.activity = activity
    }

    /**
     * Mode 1, created only inside mode 0's body. Its parameter order differs from the mode 0
     * constructor, and that order is what selects it.
     */
    constructor(
        scope: SettingsViewModel,
        context: Context,
        activity: Activity,
        selectedLanguage: j3_2,
        expanded: l1_2
    ) {
        mode = 1
        this.scope = scope
        this.context = context
        this.activity = activity
        this.selectedLanguage = selectedLanguage
        this.expanded = expanded
    }

    /**
     * receiver is read only in mode 0, and both branches return b0_2.a.
     */
    override fun b(receiver: Any?, composerObj: Any?, changedObj: Any?): Any? = when (mode) {
        0 -> {
            val boxScope = receiver as androidx.compose.material3.a_2
            val composer = composerObj as v_2
            var changed = changedObj as Int
            // Bits 1–2 (mask 6) are filled only when empty: 4 if the call on boxScope returns
            // true, else 2. Bit 8 picks g or i, so changed = 0 uses g.
            if ((changed and 6) == 0) {
                changed = changed or
                    if (if ((changed and 8) == 0) composer.g(boxScope) else composer.i(boxScope)) 4 else 2
            }
            // With changed = 0x12 (18) the second argument is false; with 0x14 it is true.
            if (composer.W(changed and 1, (changed and 0x13) != 18)) {
                // Row holding the language setting item, used as the menu anchor
                val alignment = n1.c_2.k
                val arrangement = j.g
                val modifier = boxScope.b(d_2.f(p_2.a, 1.0f))
                val measurePolicy = b1_2.a(arrangement, alignment, composer, 54)
                val hashCode = java.lang.Long.hashCode(composer.T)
                val localMap = composer.m()
                val materialized = n1.a_2.c(composer, modifier)
                val factory = m2.j.b
                composer.j0()
                if (composer.S) {
                    composer.l(factory)
                } else {
                    composer.t0()
                }
                b1.c_2.A(composer, measurePolicy, m2.j.g)
                b1.c_2.A(composer, localMap, m2.j.f)
                val setHash = m2.j.j
                if (composer.S || luo.gpstracker.R() != hashCode) {
                    e_2.u(hashCode, composer, hashCode, setHash)
                }
                b1.c_2.A(composer, materialized, m2.j.d)
                val iconTint = (composer.k(z0_2.a) as y0_2).o
                val titleColor = u1.s_2.l
                val spacing = 0f
                val title = a.a_2.P(R.string.language, composer)
                val titleStyle = (composer.k(f9_2.a) as e9_2).j
                val subtitlePadding = 8f
                val language = selectedLanguage
                val subtitle: String
                // DEFAULT shows a localized string; every other entry shows its displayName.
                if (language.value as AppLanguage == AppLanguage.DEFAULT) {
                    composer.f0(-1810895483)
                    subtitle = a.a_2.P(R.string.default_language, composer)
                    composer.r(false)
                } else {
                    composer.f0(-1810796872)
                    composer.r(false)
                    subtitle = (language.value as AppLanguage).displayName
                }
                SettingsItems.settingsItem(
                    null, R.drawable.ic_language_24px, iconTint, 0.0f, spacing, 0.0f, titleColor, title,
                    titleStyle, subtitlePadding, subtitle, null, false, R.drawable.ic_expand_all_24px, null,
                    (composer.k(j6_2.a) as i6_2).c, null, composer, 806903808, 0, 88105
                )
                composer.r(true)
                val stateObj = expanded
                val expandedValue = stateObj.value as Boolean
                var rememberedValue = luo.gpstracker.R()
                // A StateCallback (tag 26) over expanded is made only when the value read equals
                // o_2.a; otherwise the read value is used as the callback.
                if (rememberedValue == o_2.a) {
                    rememberedValue = StateCallback(stateObj, 26)
                    composer.q0(rememberedValue)
                }
                // The last flag keeps bits 4–6 of changed shifted up by 3, e.g. changed = 4 gives
                // 6 or 0x20 = 0x26.
                boxScope.a(
                    expandedValue, rememberedValue as uh.a_2, null, null, false, null, 0L, 0.0f, 0.0f,
                    j1.i_2.d(-366175195, LanguageDropdown(scope, context, activity, language, stateObj), composer),
                    composer, 48, 6 or ((changed shl 3) and 0x70)
                )
            } else {
                composer.Z()
            }
            b0_2.a
        }
        else -> {
            val composer = composerObj as v_2
            val changed = changedObj as Int
            if (composer.W(changed and 1, (changed and 0x11) != 16)) {
                // One menu item per available language
                for (lang in AppLanguage.entries) {
                    val text = j1.i_2.d(-783543727, ContentLambda(18, lang, selectedLanguage), composer)
                    val viewModel = scope
                    // Boolean `or` evaluates every operand, so each i/e check runs on every pass
                    // instead of stopping at the first true.
                    val viewModelChanged = composer.i(viewModel) or composer.e(lang.ordinal)
                    val ctx = context
                    val contextChanged = viewModelChanged or composer.i(ctx)
                    val act = activity
                    val activityChanged = contextChanged or composer.i(act)
                    var onClick = luo.gpstracker.R()
                    // A new handler is built when the view model, language ordinal, context or
                    // activity changed, so a click never acts on stale values.
                    if (activityChanged || onClick == o_2.a) {
                        val handler = LanguageClickHandler(viewModel, lang, ctx, act, expanded)
                        composer.q0(handler)
                        onClick = handler
                    }
                    m_2.b(text, onClick as uh.a_2, null, false, null, null, composer, 6)
                }
            } else {
                composer.Z()
            }
            b0_2.a
        }
    }
}
