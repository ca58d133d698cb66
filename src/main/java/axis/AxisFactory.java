package axis;

/**
 * Factory for axis instances.
 */
public final class AxisFactory {
    /**
     * Creates an axis with the default options.
     *
     * @return A new axis.
     */
    public static Axis create() {
        final AxisOptions options = new AxisOptions();
        // Every axis created here shares the single AxisDefaults instance.
        options.defaults = AxisDefaults.INSTANCE;
        return new Axis(options);
    }
}
