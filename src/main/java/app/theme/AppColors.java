package app.theme;

import u1.s_2;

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
        // Equality depends only on gpsTrackerArcBackground, compared through s_2.c.
        if (!s_2.c(this.gpsTrackerArcBackground, appColors.gpsTrackerArcBackground)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = s_2.n;
        // This hashes the raw long, so it agrees with equals only while s_2.c treats just
        // identical longs as equal.
        return Long.hashCode(this.gpsTrackerArcBackground);
    }

    @Override
    public final String toString() {
        return s0.e_2.n("AppColors(gpsTrackerArcBackground=", s_2.i(this.gpsTrackerArcBackground), ")");
    }
}
