package app.random;

import platform.PlatformInfo;

import util.random.ThreadLocalRandomSource;

public abstract class RandomHolder {
    public static final SerializedHolder serialized = new SerializedHolder();
    public static final RandomSource instance;

    static {
        // Platform versions below 34 get the fallback implementation.
        Integer sdkVersion = PlatformInfo.sdkVersion;
        // A null sdkVersion takes the ThreadLocalRandomSource branch, the same as version 34 or
        // later.
        instance = sdkVersion != null && sdkVersion.intValue() < 34 ? new RandomProvider() : new ThreadLocalRandomSource();
    }

    public RandomHolder() {}

    // Used by subclasses; the argument is ignored.
    public RandomHolder(int marker) {}
}
