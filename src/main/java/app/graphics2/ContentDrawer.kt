/*
 * Draws in one of two ways, chosen by mode, which the constructor sets from its argument types: a
 * b_2 with an f_2 gives 0, and a q0_2 with an e_2 gives 1. invoke casts content and layer back to
 * those types and passes them, with offset, size and the draw scope, to a d_2 call. Mode 0 also
 * places that call between cp.a and cp.n.
 */
package app.graphics2

import app.types.b0_2
import m2.j0_2
import t1.b_2
import u1.f_2
import u1.o_2
import u1.q0_2
import functions.c_2
import w1.d_2
import w1.e_2

class ContentDrawer : c_2 {
    val mode: Int
    /**
     * Typed Any? so both modes can share the field; a value that does not match mode fails its
     * cast in invoke.
     */
    val content: Any?
    val layer: Any?
    val offset: Long
    val size: Long

    constructor(
        content: b_2,
        layer: f_2,
        offset: Long,
        size: Long
    ) {
        mode = 0
        this.content = content
        this.layer = layer
        this.offset = offset
        this.size = size
    }

    constructor(
        content: q0_2,
        offset: Long,
        size: Long,
        layer: e_2
    ) {
        mode = 1
        this.content = content
        this.offset = offset
        this.size = size
        this.layer = layer
    }

    override fun invoke(drawScope: Any?): Any? {
        // Any mode other than 0 runs the second branch.
        when (mode) {
            0 -> {
                val drawRef = content as b_2
                val maskRef = layer as f_2
                val maskSize = offset
                val maskBlendTopLeft = size
                val receiver = drawScope as j0_2
                val scope = receiver.a.b
                val cp = scope.l()
                val alphaLayer = u1.j0_2.g()
                try {
                    cp.a(drawRef, alphaLayer)
                    receiver.b()
                    d_2.i0(receiver, maskRef, maskSize, maskBlendTopLeft, 0f, null, 0, 746)
                } finally {
                    // Always restore the canvas, even if drawing fails
                    cp.n()
                }
            }
            else -> {
                val offId = content as o_2
                val layerId = layer as e_2
                val receiver = drawScope as j0_2
                receiver.b()
                d_2.c0(receiver, offId, offset, size, 0f, layerId, 0, 104)
            }
        }
        return b0_2.a
    }
}
