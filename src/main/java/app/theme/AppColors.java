package app.theme;

public final class AppColors {
    public final long gpsTrackerArcBackground;

    public AppColors(long gpsTrackerArcBackground) {
        this.gpsTrackerArcBackground = gpsTrackerArcBackground;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AppColors)) {
            return false;
        }
        AppColors appColors = (AppColors) other;
        // Equality depends only on gpsTrackerArcBackground, compared as the packed colour value.
        if (this.gpsTrackerArcBackground != appColors.gpsTrackerArcBackground) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // This hashes the raw long, so it agrees with equals, which compares the raw longs.
        return Long.hashCode(this.gpsTrackerArcBackground);
    }

    @Override
    public final String toString() {
        return "AppColors(gpsTrackerArcBackground=" + Long.toHexString(this.gpsTrackerArcBackground) + ")";
    }
}
