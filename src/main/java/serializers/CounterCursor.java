/*
 * Abstract cursor whose static advance reads the position and writes it back plus one, so position
 * 3 becomes 4.
 */
package serializers;

public abstract class CounterCursor {
    public static void advance(CounterCursor cursor) {
        cursor.setPosition(cursor.getPosition() + 1);
    }

    public abstract Object current();

    public abstract int getPosition();

    public abstract void setPosition(int i);
}
