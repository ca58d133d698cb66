/*
 * Value object for route drawing options in which only the three color strings are fields; equals,
 * hashCode and toString all combine those colors with the same fixed settings. The single
 * constructor always assigns the same three strings, so any two instances compare equal and hash
 * alike.
 */
package app.fileresult;

import app.ui.LogFormatter;

import util.ComposeUtils;

/**
 * Route options; only the colors are set, the other options have fixed values.
 */
public final class RouteOptions {
    public final String lineColor;
    public final String startIconColor;
    public final String endIconColor;

    public RouteOptions() {
        this.lineColor = "ff0055ff";
        this.startIconColor = "ff00ff00";
        this.endIconColor = "ffff0000";
    }

    @Override
    public final boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof RouteOptions) {
                RouteOptions routeOptions = (RouteOptions) other;
                // Compares the colors with String.equals; the fixed options need no comparison
                // because they never differ.
                if (this.lineColor.equals(routeOptions.lineColor) && this.startIconColor.equals(routeOptions.startIconColor) && this.endIconColor.equals(routeOptions.endIconColor)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds in the fixed values from toString (true, four falses, width 24) and the colors in
        // order, passing 31 to each ComposeUtils helper, so equal colors always give equal hashes.
        return this.endIconColor.hashCode() + ComposeUtils.hashString(ComposeUtils.hashInt(24, ComposeUtils.hashString(ComposeUtils.hashBoolean(ComposeUtils.hashBoolean(ComposeUtils.hashBoolean(ComposeUtils.hashBoolean(Boolean.hashCode(true) * 31, 31, false), 31, false), 31, false), 31, false), 31, this.lineColor), 31), 31, this.startIconColor);
    }

    @Override
    public final String toString() {
        StringBuilder sb = LogFormatter.startBuilder(
                "Options(addStartEndIcons=true, includeTrack=false, includeTimeTags=false, includeAltitudeOnLine=false, includeAltitudeOnPoint=false, lineColor=",
                this.lineColor,
                ", lineWidth=24, startIconColor=",
                this.startIconColor,
                ", endIconColor=");
        return ComposeUtils.appendAndBuild(
                this.endIconColor,
                ")",
                sb);
    }
}
