/*
 * Abstract source of java.util.Random instances; subclasses implement newRandom.
 */
package app.random;

import java.util.Random;

public abstract class RandomSource extends RandomHolder {
    public abstract Random newRandom();

    public RandomSource() {
        super(0);
    }
}
