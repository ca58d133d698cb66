/*
 * Holds one shared EmptyValue instance, exposed as the constant EMPTY.
 */
package consts;

import common.EmptyValue;

public abstract class Defaults {
    public static final EmptyValue EMPTY = new EmptyValue();
}
