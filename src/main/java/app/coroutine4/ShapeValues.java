/*
 * Holds six packed long values and gives them value equality. equals compares each pair of fields
 * through u1.s_2.c and returns false at the first mismatch. hashCode starts from the hash of
 * topStart times 31, folds topEnd through left, and adds the hash of right last.
 */
package app.coroutine4;

public final class ShapeValues {

    public final long topStart;
    public final long topEnd;
    public final long bottomStart;
    public final long bottomEnd;
    public final long left;
    public final long right;

    public ShapeValues(long topStart, long topEnd, long bottomStart, long bottomEnd, long left, long right) {
        this.topStart = topStart;
        this.topEnd = topEnd;
        this.bottomStart = bottomStart;
        this.bottomEnd = bottomEnd;
        this.left = left;
        this.right = right;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ShapeValues)) {
            return false;
        }

        ShapeValues other = (ShapeValues) obj;
        // Fields are compared in declaration order, so the first differing field decides the
        // result and the rest are not read.
        if (!u1.s_2.c(this.topStart, other.topStart)) {
            return false;
        }
        if (!u1.s_2.c(this.topEnd, other.topEnd)) {
            return false;
        }
        if (!u1.s_2.c(this.bottomStart, other.bottomStart)) {
            return false;
        }
        if (!u1.s_2.c(this.bottomEnd, other.bottomEnd)) {
            return false;
        }
        if (!u1.s_2.c(this.left, other.left)) {
            return false;
        }
        if (!u1.s_2.c(this.right, other.right)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int r = u1.s_2.n;
        int result = Long.hashCode(this.topStart) * 31;
        // Each fold takes the running result, the next field and 31, in the same order that the
        // fields are declared.
        result = s0.e_2.g(result, this.topEnd, 31);
        result = s0.e_2.g(result, this.bottomStart, 31);
        result = s0.e_2.g(result, this.bottomEnd, 31);
        result = s0.e_2.g(result, this.left, 31);
        result = result + Long.hashCode(this.right);
        return result;
    }
}
