/*
 * Places up to four placeables from a layout callback, using positions fixed at construction, then
 * returns gh.b0_2.a. leading is placed only when it is non-null. center is placed only when
 * hasCenter is set or centerOffset is non-zero. top and trailing are always placed. Each computed
 * position adds bottomOffset and is rounded by wh.a_2.H before going to k2.b1_2.k.
 */
package app.coroutine4;

public final class LabelLayer implements uh.c_2 {

    public final k2.c1_2 leading;
    public final k2.c1_2 top;
    public final k2.c1_2 center;
    public final k2.c1_2 trailing;

    public final int width;

    public final int centerIndex;
    public final int topIndex;
    public final int trailingIndex;

    public final boolean hasCenter;
    public final float centerOffset;

    public final float topOffset;
    public final float bottomOffset;
    public final float trailingOffset;
    public final float spacing;

    public final k2.t0_2 scope;

    public LabelLayer(k2.c1_2 leading, boolean hasCenter, float centerOffset, k2.c1_2 center, int centerIndex, float topOffset, float bottomOffset, k2.c1_2 top, int topIndex, float trailingOffset, k2.c1_2 trailing, int trailingIndex, float spacing, int width, k2.t0_2 scope) {
        this.leading = leading;
        this.hasCenter = hasCenter;
        this.centerOffset = centerOffset;
        this.center = center;
        this.centerIndex = centerIndex;
        this.topOffset = topOffset;
        this.bottomOffset = bottomOffset;
        this.top = top;
        this.topIndex = topIndex;
        this.trailingOffset = trailingOffset;
        this.trailing = trailing;
        this.trailingIndex = trailingIndex;
        this.spacing = spacing;
        this.width = width;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object def) {
        k2.b1_2 $this$layout = (k2.b1_2) def;
        float offset = this.bottomOffset, offsetIcon = this.trailingOffset;

        if (this.leading != null) {
            // leading is centred across width: a width of 100 and an a_4 of 40 give (100 - 40) / 2
            // = 30. Integer division drops any odd remainder.
            int leadingY = (this.width - this.leading.a_4) / 2;
            // This position subtracts scope.k0 of v0.f5_2.g from trailingOffset, adds
            // bottomOffset, then rounds the result.
            int leadingX = wh.a_2.H(offsetIcon - this.scope.k0(v0.f5_2.g) + offset);
            k2.b1_2.k($this$layout, this.leading, leadingY, leadingX);
        }

        // When neither condition holds, center is not placed at all, and centerIndex goes unused
        // for that call.
        if (this.hasCenter || this.centerOffset != 0.0F) {
            int centerX = wh.a_2.H(this.topOffset + offset);
            int centerY = this.centerIndex;
            k2.b1_2.k($this$layout, this.center, centerY, centerX);
        }

        int topX = wh.a_2.H(offsetIcon + offset);
        k2.b1_2.k($this$layout, this.top, this.topIndex, topX);

        int trailingX = wh.a_2.H(this.spacing + offset);
        k2.b1_2.k($this$layout, this.trailing, this.trailingIndex, trailingX);
        return gh.b0_2.a;
    }

}
