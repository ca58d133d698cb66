// Moved out of SettingsComposables.kt (an R8 merge), whose settings members (the record page's
// start-with-app switch) join the build: these wait in build/left-out.txt (group 4) for the parts
// they name: the journey map's markers A and B (ScaffoldWithTitle and ShowMessageCard, which
// JourneySummaryLambda and chart/ContentLambda call as SettingsComposables'), and library helpers
// (a scroll-constraints check, an optional's default, and a link scanner's bracket and escape scans).
package app.ui.settings2

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.util.ComposeUtils
import dialogs.DialogCallback
import dialogs.DialogLayouts
import dialogs.DialogState
import errors.ErrorReporter
import functions.UnaryFunction
import store.Optional2
import store.OptionalKey
import text.Escapes
import units.ConstraintValues
import java.io.Serializable

/**
 * Groups stateless helpers: a check on a scrollable's measured constraints, two dialog composables
 * built on DialogLayouts.InterlaceHelper, a lookup with a fallback, and three scanners over a
 * CharSequence that step over a backslash and the character after it whenever Escapes.isEscapable
 * accepts that next position.
 */
object SettingsComposablesBranches {
    /**
     * Only the axis named by orientation is checked: vertical reads the packed constraints' max
     * height, any other orientation its max width. Int.MAX_VALUE there means unbounded, and that
     * case is handed to ErrorReporter with a message; a bounded axis returns without a report.
     */
    fun checkScrollConstraints(constraints: Long, orientation: Orientation) {
        if (orientation == Orientation.Vertical) {
            if (ConstraintValues.maxHeight(constraints) == Int.MAX_VALUE) {
                ErrorReporter.report("Vertically scrollable component was measured with an infinity maximum height constraints, which is disallowed. One of the common reasons is nesting layouts like LazyColumn and Column(Modifier.verticalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyColumn scope. There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
                return
            }
        } else if (ConstraintValues.maxWidth(constraints) == Int.MAX_VALUE) {
            ErrorReporter.report("Horizontally scrollable component was measured with an infinity maximum width constraints, which is disallowed. One of the common reasons is nesting layouts like LazyRow and Row(Modifier.horizontalScroll()). If you want to add a header before the list of items please add a header as a separate item() before the main items() inside the LazyRow scope. There could be other reasons for this to happen: your ComposeView was added into a LinearLayout with some weight, you applied Modifier.wrapContentSize(unbounded = true) or wrote a custom layout. Please try to remove the source of infinite constraints in the hierarchy above the scrolling container.")
            return
        }
    }

    /**
     * Shows the string resource i18n, resolved through ComposeUtils, as the body of
     * InterlaceHelper. The default callback sits in remember, so one DialogCallback(2) instance is
     * kept across recompositions instead of a new one each time.
     */
    @Composable
    fun ScaffoldWithTitle(
        state: DialogState,
        i18n: Int,
        packageName: String,
        dateUnit: String,
        callback: UnaryFunction = remember { DialogCallback(2) }
    ) {
        val src = arrayOf<Any>()
        val autoHeight = 0f
        val density = 0L
        val createId = 0L
        DialogLayouts.InterlaceHelper(src, state, null, autoHeight, density, createId, dateUnit, packageName, false, callback, null, null, null) {
            Text(ComposeUtils.getStringResource(i18n))
        }
    }

    /**
     * Works like ScaffoldWithTitle, except that i18n is already text and is shown as given, and
     * the remembered default callback is DialogCallback(1).
     */
    @Composable
    fun ShowMessageCard(
        state: DialogState,
        i18n: String,
        packageName: String,
        dateUnit: String,
        callback: UnaryFunction = remember { DialogCallback(1) }
    ) {
        val src = arrayOf<Any>()
        val autoHeight = 0f
        val density = 0L
        val createId = 0L
        DialogLayouts.InterlaceHelper(
            src,
            state,
            null,
            autoHeight,
            density,
            createId,
            dateUnit,
            packageName,
            false,
            callback,
            null,
            null,
            null
        ) {
            Text(i18n)
        }
    }

    /**
     * Returns the stored value, or serializable when get yields null, so a key holding null and a
     * missing key both give the fallback.
     */
    fun getValueOrDefault(optional: Optional2, key: OptionalKey, serializable: Serializable?): Any? {
        val value = optional.get(key)
        return value ?: serializable
    }

    // Scans either an angle-bracketed run or a run with balanced parentheses; returns its end index or -1.
    fun findTypeEnd(i: Int, string: CharSequence): Int {
        val strCount = string.length
        if (i >= strCount) return -1
        // Angle form: the run ends just past the first '>', so "<a b>x" from 0 gives 5. A newline,
        // a second '<' or the end of input before '>' gives -1.
        if (string[i] == '<') {
            var pos = i
            while (true) {
                pos++
                if (pos >= strCount) {
                    return -1
                }
                val ch = string[pos]
                if (ch == '\n' || ch == '<') {
                    return -1
                }
                if (ch == '>') {
                    return pos + 1
                }
                // An escaped character is skipped, so it can neither close nor break the run.
                if (ch == '\\' && Escapes.isEscapable(pos + 1, string)) {
                    pos++
                }
            }
        }
        // Parenthesis form: the run stops at a space, NUL or other control character, or at a ')'
        // with no open partner, and that index is returned as the exclusive end; "a(b)c d" from 0
        // gives 5.
        var depth: Int = 0
        var pos = i
        while (pos < strCount) {
            val ch = string[pos]
            // A stop character at the very start means an empty run, reported as -1.
            if (ch == '\u0000' || ch == ' ') {
                if (pos == i) return -1
                return pos
            }
            if (ch == '\\') {
                if (Escapes.isEscapable(pos + 1, string)) {
                    pos++
                }
            } else if (ch == '(') {
                // Nesting deeper than 32 open parentheses gives -1.
                depth++
                if (depth > 32) return -1
            } else if (ch == ')') {
                if (depth == 0) return pos
                depth--
            } else if (Character.isISOControl(ch)) {
                if (pos != i) return pos
                return -1
            }
            pos++
        }
        // Reaching the end without a stop accepts the whole rest, returning the length.
        return strCount
    }

    /**
     * Returns the index of the first unescaped ']' from start. An unescaped '[' found first gives
     * -1, and no ']' at all gives dest.length, so "ab]c" gives 2 and "a[b]" gives -1.
     */
    fun findClosingBracket(start: Int, dest: CharSequence): Int {
        var start = start
        val length = dest.length
        while (start < length) {
            val ch = dest[start]
            if (ch == '[') {
                return -1
            }
            if (ch == ']') {
                return start
            }
            if (ch == '\\' && Escapes.isEscapable(start + 1, dest)) {
                start++
            }
            start++
        }
        return length
    }

    /**
     * Returns the index of the first unescaped target at or after start, or s.length when there is
     * none. When looking for ')', an unescaped '(' met first gives -1, so "ab)" gives 2 but "a(b)"
     * gives -1.
     */
    fun indexOfUnescaped(s: CharSequence, start: Int, target: Char): Int {
        val end = s.length
        var i = start
        while (i < end) {
            val st = s[i]
            val es = i + 1
            if (st == '\\' && Escapes.isEscapable(es, s)) {
                // Moving i onto the escaped character lets the i++ below step past it, so that
                // character is never compared with target.
                i = es
            } else {
                if (st == target) {
                    return i
                }
                if (target == ')' && st == '(') {
                    return -1
                }
            }
            i++
        }
        return end
    }
}
