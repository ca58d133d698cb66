/*
 * Measures two groups of children against the same constraints. From the first group it takes the
 * largest a_4; from the second it takes the largest a_4 and the largest b. The layout size is
 * derived from these values. An offset is kept across calls and, once set, is driven by an
 * animation launched on scope. The measured lists and the offset go to a b0.q_2 place callback
 * that is handed to j0.
 */
package app.coroutine4;

import java.util.ArrayList;
import java.util.List;

public final class MeasurePolicy {

    public final u.b1_2 density;

    /**
     * Created on the first measure after cachedOffset has been set, starting from that stored
     * value, and reused on later calls.
     */
    public u.c_2 cachedState;

    /**
     * Null until the first measure stores its offset. This method writes it only at that point.
     */
    public Integer cachedOffset;

    public final fi.b0_2 scope;

    public MeasurePolicy(fi.b0_2 scope, u.b1_2 density) {
        this.scope = scope;
        this.density = density;
    }

    public final k2.s0_2 measure(k2.t0_2 measureScope, ArrayList measurables, long constraints) {
        Integer valueOf;
        Object body;
        Object next;
        Object maxWidthValue;
        int offset = 0;
        // measurables must hold at least two lists of k2.q0_2, with index 0 as the first group and
        // index 1 as the second. A shorter list throws IndexOutOfBoundsException.
        List subcomposeListIcon = (List) measurables.get(0);
        List subcomposeListDrawer = (List) measurables.get(1);

        ArrayList list = new ArrayList(subcomposeListIcon.size());
        for (int i3 = 0; i3 < subcomposeListIcon.size(); i3++) {
            list.add(((k2.q0_2) subcomposeListIcon.get(i3)).x(constraints));
        }
        // Only a strictly larger a_4 replaces the current choice, so the first of several equal
        // widths wins. An empty group yields null, and firstMaxWidth then becomes 0.
        if (list.isEmpty()) {
            maxWidthValue = null;
        } else {
            Object value = list.get(0);
            int maxWidth = ((k2.c1_2) value).a_4;

            int i2 = 1;
            int lastIndex = android.support.v4.media.session.b_2.A(list);
            if (1 <= lastIndex) {
                while (true) {
                    int nextMaxWidth;
                    next = list.get(i2);
                    nextMaxWidth = ((k2.c1_2) next).a_4;
                    if (maxWidth < nextMaxWidth) {
                        value = next;
                        maxWidth = nextMaxWidth;
                    }
                    if (i2 == lastIndex) {
                        break;
                    }
                    i2++;
                }
            }
            maxWidthValue = value;
        }

        k2.c1_2 topAppBarPlaceable = (k2.c1_2) maxWidthValue;
        final int firstMaxWidth = topAppBarPlaceable != null ? topAppBarPlaceable.a_4 : 0;
        List body2 = subcomposeListDrawer;
        ArrayList list2 = new ArrayList(body2.size());
        for (int i5 = 0; i5 < body2.size(); i5++) {
            list2.add(((k2.q0_2) body2.get(i5)).x(constraints));
        }
        if (list2.isEmpty()) {
            next = null;
        } else {
            Object value2 = list2.get(0);
            int maxHeight = ((k2.c1_2) value2).a_4;
            int i6 = 1;
            int lastIndex2 = android.support.v4.media.session.b_2.A(list2);
            if (1 <= lastIndex2) {
                while (true) {
                    Object nextPlaceable = list2.get(i6);
                    int nextHeight = ((k2.c1_2) nextPlaceable).a_4;
                    if (maxHeight < nextHeight) {
                        value2 = nextPlaceable;
                        maxHeight = nextHeight;
                    }
                    if (i6 == lastIndex2) {
                        break;
                    }
                    i6++;
                }
            }
            next = value2;
        }
        k2.c1_2 drawInPlane = (k2.c1_2) next;
        if (drawInPlane != null) {
            Integer numValueOf = Integer.valueOf(drawInPlane.a_4);
            valueOf = numValueOf;
        } else {
            valueOf = null;
        }


        // The second group is scanned again, this time by b. An empty group gives a maxBaseValue
        // of 0.
        if (list2.isEmpty()) {
            body = null;
        } else {
            body = list2.get(0);
            int maxBaseline = ((k2.c1_2) body).b;
            int i9 = 1;
            int lastIndex3 = android.support.v4.media.session.b_2.A(list2);
            if (1 <= lastIndex3) {
                while (true) {
                    Object body2List = list2.get(i9);
                    int bodyBaseline = ((k2.c1_2) body2List).b;
                    if (maxBaseline < bodyBaseline) {
                        body = body2List;
                        maxBaseline = bodyBaseline;
                    }
                    if (i9 == lastIndex3) {
                        break;
                    }
                    i9++;
                }
            }
        }
        k2.c1_2 bodyPlaceable = (k2.c1_2) body;
        int maxBaseValue = bodyPlaceable != null ? bodyPlaceable.b : 0;

        float offset1 = v0.b6_2.c;
        // The first height is never below r0(v0.b6_2.c). With r0 giving 64, a firstMaxWidth of 56
        // yields 64 and a firstMaxWidth of 80 yields 80.
        int topAppBarHeight = Math.max(measureScope.r0(offset1), firstMaxWidth);

        float actionsOffset = v0.g6_2.a;
        int actionsTopPadding = topAppBarHeight + measureScope.r0(actionsOffset);
        // bodyTopPadding stacks r0(v0.g6_2.a) and the second group's largest a_4 (0 if that group
        // is empty) on top of it: 64 + 8 + 40 = 112.
        int bodyTopPadding = actionsTopPadding + (valueOf != null ? valueOf.intValue() : 0);

        // offset stays 0 while the first group has width. Otherwise it is minus half the two r0
        // values, so 64 and 8 give -72 / 2 = -36.
        if (firstMaxWidth == 0) {
            int j = measureScope.r0(offset1);
            int negatedSum = -(measureScope.r0(actionsOffset) + j);
            offset = negatedSum / 2;
        }

        // The first offset is stored as is; later changes are animated
        Integer cachedOffsetVal = this.cachedOffset;
        if (cachedOffsetVal == null) {
            this.cachedOffset = Integer.valueOf(offset);
        } else {
            u.c_2 animatable2 = this.cachedState;
            if (animatable2 == null) {
                animatable2 = new u.c_2(cachedOffsetVal, u.d_2.k, null, 12);
                this.cachedState = animatable2;
            }

            int animatedOffset = ((Number) animatable2.e.getValue()).intValue();
            // A coroutine is started only when the target differs from the animatable's current
            // value. bj.s_2 receives the animatable, the target and this.
            if (animatedOffset != offset) {
                bj.s_2 scaleUpdateContinuation = new bj.s_2(animatable2, offset, this, null, 1);

                fi.e0_2.A(this.scope, null, null, scaleUpdateContinuation, 3);
            }
        }

        b0.q_2 place = new b0.q_2(list, measureScope, this, offset, list2, maxBaseValue);

        // j0 receives bodyTopPadding, maxBaseValue, hh.s_2.a and the place callback, and its
        // k2.s0_2 becomes the measure result.
        k2.s0_2 result = measureScope.j0(bodyTopPadding, maxBaseValue, hh.s_2.a, place);

        return result;
    }
}
