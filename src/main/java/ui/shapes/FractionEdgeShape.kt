package ui.shapes

import j3.c_2
import j3.m_2
import t1.b_2
import u1.e0_2
import u1.j0_2
import u1.o0_2

class FractionEdgeShape(
    private val edge: FillEdge
) : o0_2 {
    private val fraction = t3.m_2.h(0.5f, 0f, 1f)

    override fun a(size: Long, layoutDirection: m_2, density: c_2): j0_2 {
        val width = Float.fromBits((size shr 32).toInt())
        val height = Float.fromBits((size and 0xffffffffL).toInt())

        // Each rectangle covers the full height and fraction of the width.
        val rect = when (edge) {
            FillEdge.Left -> b_2(0f, 0f, width * fraction, height)
            FillEdge.Right -> b_2((1f - fraction) * width, 0f, width, height)
            // Start is the left edge in Ltr and the right edge otherwise. End is the opposite.
            FillEdge.Start -> if (layoutDirection == m_2.Ltr) {
                b_2(0f, 0f, width * fraction, height)
            } else {
                b_2((1f - fraction) * width, 0f, width, height)
            }
            FillEdge.End -> if (layoutDirection == m_2.Ltr) {
                b_2((1f - fraction) * width, 0f, width, height)
            } else {
                b_2(0f, 0f, width * fraction, height)
            }
        }

        return e0_2(rect)
    }
}
