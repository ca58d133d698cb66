/*
 * Shape whose outline comes from a path-building callback. a creates a path, lets pathBuilder.b
 * fill it for the given size and layout direction, calls e on it and wraps it in a d0_2.
 */
package ui.shape;

import j3.m_2;

import u1.d0_2;
import u1.i_2;
import u1.j0_2;
import u1.k_2;
import u1.o0_2;

public final class GenericCornerShape implements o0_2 {

    public final uh.f_2 pathBuilder;

    public GenericCornerShape(uh.f_2 pathBuilder) {
        this.pathBuilder = pathBuilder;
    }

    @Override
    public final j0_2 a(long size, m_2 layoutDirection, j3.c_2 density) {
        i_2 createPath = k_2.a();
        this.pathBuilder.b(createPath, new t1.d_2(size), layoutDirection);
        createPath.e();
        return new d0_2(createPath);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        GenericCornerShape genericCornerShape = other instanceof GenericCornerShape ? (GenericCornerShape) other : null;
        // Equality is reference identity of the callback, so shapes built from equal but distinct
        // callbacks differ; hashCode follows the same callback.
        return (genericCornerShape != null ? genericCornerShape.pathBuilder : null) == this.pathBuilder;
    }

    @Override
    public final int hashCode() {
        return this.pathBuilder.hashCode();
    }
}
