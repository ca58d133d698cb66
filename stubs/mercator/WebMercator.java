// Part of the map stand-ins (the MapViews of stubs/amap and stubs/gmaps): the Web Mercator arithmetic
// both place their picture and camera with, over plain degrees and pixels, as each SDK has its own
// LatLng. World coordinates run from 0 to 1, scaled by the tile size at the camera's zoom and turned by
// its bearing around the view's centre.
package mercator;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;
import java.util.function.Function;

public final class WebMercator {
    // A point from its latitude and longitude: each SDK's LatLng::new.
    public interface Point<T> {
        T at(double latitude, double longitude);
    }

    private WebMercator() {
    }

    private static double tileSize(float density) {
        return 256 * density;
    }

    private static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double worldY(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private static <T> T latLng(double x, double y, Point<T> point) {
        return point.at(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    // Where a point shows, with the camera on the target and the view's centre at (cx, cy).
    public static PointF toScreen(double latitude, double longitude, double targetLatitude, double targetLongitude,
                                  float zoom, float bearing, float density, double cx, double cy) {
        double scale = tileSize(density) * Math.pow(2, zoom);
        double dx = (worldX(longitude) - worldX(targetLongitude)) * scale;
        double dy = (worldY(latitude) - worldY(targetLatitude)) * scale;
        double a = Math.toRadians(-bearing);
        return new PointF((float) (cx + dx * Math.cos(a) - dy * Math.sin(a)), (float) (cy + dx * Math.sin(a) + dy * Math.cos(a)));
    }

    // The point that shows (sx, sy) pixels from the view's centre.
    public static <T> T fromScreen(double sx, double sy, double targetLatitude, double targetLongitude,
                                   float zoom, float bearing, float density, Point<T> point) {
        double scale = tileSize(density) * Math.pow(2, zoom);
        double a = Math.toRadians(bearing);
        double dx = sx * Math.cos(a) - sy * Math.sin(a), dy = sx * Math.sin(a) + sy * Math.cos(a);
        return latLng(worldX(targetLongitude) + dx / scale, worldY(targetLatitude) + dy / scale, point);
    }

    // The centre of bounds, in world coordinates.
    public static <T> T centre(double south, double west, double north, double east, Point<T> point) {
        return latLng((worldX(west) + worldX(east)) / 2, (worldY(north) + worldY(south)) / 2, point);
    }

    // The zoom at which bounds fill w by h pixels (no span taken under least); with no room, zoom as it is.
    public static float fitZoom(double south, double west, double north, double east, double w, double h,
                                float density, double least, float zoom) {
        if (w <= 0 || h <= 0) return zoom;
        double x0 = worldX(west), x1 = worldX(east), y0 = worldY(north), y1 = worldY(south);
        double scale = Math.min(w / Math.max(x1 - x0, least), h / Math.max(y1 - y0, least));
        return (float) (Math.log(scale / tileSize(density)) / Math.log(2));
    }

    // A polyline's path through its points' places.
    public static <T> Path path(List<T> points, Function<T, PointF> toScreen) {
        Path path = new Path();
        for (T point : points) {
            PointF s = toScreen.apply(point);
            if (path.isEmpty()) path.moveTo(s.x, s.y); else path.lineTo(s.x, s.y);
        }
        return path;
    }
}
