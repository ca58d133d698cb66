package app.animation2

import app.activity.ColorScheme
import app.speedometer.ui.SmallNumberText
import app.ui5.SpeedDisplay
import app.state.j3_2
import app.state.v_2
import functions.TernaryFunction
import app.types.b0_2
import j3.f_2
import t.u_2

class AnimatedVisibilityContent(
    val displayMode: ColorScheme,
    val this_AnimatedVisibility: Int,
    val enterContent: j3_2<*>,
    val exitContent: j3_2<*>
) : TernaryFunction {

    override fun apply(obj: Any?, obj2: Any?, obj3: Any?): Any? {
        // Arguments must be u_2, v_2 and Int in this order, or the casts throw.
        invoke(obj as u_2, obj2 as v_2, obj3 as Int)
        return b0_2.a
    }

    fun invoke(animatedVisibilityScope: u_2, composer: v_2, changed: Int) {
        // Only DEFAULT uses enterContent; other modes use exitContent, and each branch passes its
        // own f0 constant and calls r(false) once.
        if (displayMode == ColorScheme.DEFAULT) {
            composer.f0(659554205)
            SmallNumberText(null, (enterContent.value as f_2).a, this_AnimatedVisibility, composer, 0)
            composer.r(false)
            return
        }
        composer.f0(659725945)
        SpeedDisplay((exitContent.value as f_2).a, this_AnimatedVisibility, composer, 0)
        composer.r(false)
    }
}
