/*
 * Runtime-retained annotation holding a names array, readable through reflection.
 */
package serial;

import java.lang.annotation.RetentionPolicy;

@java.lang.annotation.Retention(value = RetentionPolicy.RUNTIME)
public @interface NamesAnnotation {
    
    public abstract String[] names();
}
