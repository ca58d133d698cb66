// Stand-in for AMap's MapView (com.amap.api:3dmap 8.0.0) on this host. The SDK keeps its camera and
// draws its map in native GL code that a desktop JVM cannot load, so under Robolectric its view
// keeps the default camera and draws nothing. This class takes the SDK view's place: its AMap is the
// SDK's own class over a delegate kept here, which holds the camera, the markers and polylines (the
// SDK's Marker and Polyline) and the listeners, reports the map loaded once laid out, hands touches
// on, pans with a drag and reports finished camera moves; it draws a plain picture: a background
// (dark for the night type, green for satellite), the polylines and the visible markers around the
// camera target at its zoom and bearing.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.interfaces.IGlOverlayLayer;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.autonavi.amap.mapcore.AbstractCameraUpdateMessage;
import com.autonavi.amap.mapcore.interfaces.IAMap;

import mercator.WebMercator;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout implements InvocationHandler {
    private final IGlOverlayLayer layer = (IGlOverlayLayer) Proxy.newProxyInstance(
            IGlOverlayLayer.class.getClassLoader(), new Class<?>[]{IGlOverlayLayer.class}, this);
    private final AMap map = new AMap((IAMap) Proxy.newProxyInstance(
            IAMap.class.getClassLoader(), new Class<?>[]{IAMap.class}, this));
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    // The SDK's first camera: Beijing at zoom 10.
    private CameraPosition camera = new CameraPosition(new LatLng(39.924216, 116.3978653), 10f, 0f, 0f);
    private int mapType = AMap.MAP_TYPE_NORMAL;
    private int overlayCount;
    private boolean loaded;
    private AMap.OnMapClickListener clickListener;
    private AMap.OnMapLoadedListener loadedListener;
    private AMap.OnMapTouchListener touchListener;
    private AMap.OnCameraChangeListener cameraListener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public AMap getMap() {
        return map;
    }

    // What the native map would show, for a reader of this host's screen.
    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Polyline> getPolylines() {
        return polylines;
    }

    public final void onCreate(Bundle state) {
    }

    public final void onResume() {
    }

    public final void onPause() {
    }

    public final void onDestroy() {
        markers.clear();
        polylines.clear();
    }

    // The delegate of the AMap and of its overlays: what the native map would do, by method name.
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getCameraPosition": return camera;
            case "getMaxZoomLevel": return 20f;
            case "getMinZoomLevel": return 3f;
            case "moveCamera":
            case "animateCamera":
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                move(((CameraUpdate) args[0]).getCameraUpdateFactoryDelegate());
                Object callback = args[args.length - 1];
                if (args.length > 1 && callback != null) ((AMap.CancelableCallback) callback).onFinish();
                return null;
            case "addMarker": {
                Marker marker = new Marker(layer, (MarkerOptions) args[0], "Marker" + overlayCount++);
                markers.add(marker);
                invalidate();
                return marker;
            }
            case "addPolyline": {
                Polyline polyline = new Polyline(layer, (PolylineOptions) args[0], "Polyline" + overlayCount++);
                polylines.add(polyline);
                invalidate();
                return polyline;
            }
            case "removeOverlay":
                markers.removeIf(m -> m.getId().equals(args[0]));
                polylines.removeIf(p -> p.getId().equals(args[0]));
                invalidate();
                return true;
            case "updateOption": invalidate(); return null;
            case "clear": onDestroy(); invalidate(); return null;
            case "getMapType": return mapType;
            case "setMapType": mapType = (Integer) args[0]; invalidate(); return null;
            case "setOnMapClickListener": clickListener = (AMap.OnMapClickListener) args[0]; return null;
            case "setOnMaploadedListener": loadedListener = (AMap.OnMapLoadedListener) args[0]; return null;
            case "setOnMapTouchListener": touchListener = (AMap.OnMapTouchListener) args[0]; return null;
            case "setOnCameraChangeListener": cameraListener = (AMap.OnCameraChangeListener) args[0]; return null;
            case "equals": return proxy == args[0];
            case "hashCode": return System.identityHashCode(proxy);
            case "toString": return "MapView stand-in delegate";
            default: {
                Class<?> type = method.getReturnType();
                if (type == boolean.class) return false;
                if (type == int.class) return 0;
                if (type == long.class) return 0L;
                if (type == float.class) return 0f;
                if (type == double.class) return 0.0;
                return null;
            }
        }
    }

    // Applies a camera update: a new position (NaN keeps a value) or bounds to fit.
    private void move(AbstractCameraUpdateMessage u) {
        LatLng target = camera.target;
        float zoom = camera.zoom, tilt = camera.tilt, bearing = camera.bearing;
        switch (u.nowType) {
            case newLatLngBounds:
            case newLatLngBoundsWithSize: {
                LatLngBounds b = u.bounds;
                double south = b.southwest.latitude, west = b.southwest.longitude, north = b.northeast.latitude, east = b.northeast.longitude;
                target = WebMercator.centre(south, west, north, east, LatLng::new);
                double w = getWidth() - u.paddingLeft - u.paddingRight, h = getHeight() - u.paddingTop - u.paddingBottom;
                zoom = WebMercator.fitZoom(south, west, north, east, w, h, getResources().getDisplayMetrics().density, 1e-9, zoom);
                break;
            }
            default: {
                CameraPosition p = u.cameraPosition;
                if (p != null) {
                    target = p.target;
                    if (!Float.isNaN(p.zoom)) zoom = p.zoom;
                    if (!Float.isNaN(p.tilt)) tilt = p.tilt;
                    if (!Float.isNaN(p.bearing)) bearing = p.bearing;
                } else {
                    if (!Float.isNaN(u.zoom)) zoom = u.zoom;
                    if (!Float.isNaN(u.tilt)) tilt = u.tilt;
                    if (!Float.isNaN(u.bearing)) bearing = u.bearing;
                }
            }
        }
        camera = new CameraPosition(target, Math.max(3f, Math.min(20f, zoom)), tilt, bearing);
        invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            if (!dragging) cameraListener.onCameraChangeFinish(camera);
        }
    }

    // As the SDK's view, whose map surface fills it, it takes all the room it is given.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            post(() -> {
                if (loadedListener != null) loadedListener.onMapLoaded();
            });
        }
    }

    // Touches go to the touch listener; a drag pans the map, a tap is a click at its point.
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (touchListener != null) touchListener.onTouch(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.hypot(e.getX() - downX, e.getY() - downY) > 8 * getResources().getDisplayMetrics().density) dragging = true;
                if (dragging) {
                    LatLng target = fromScreen(getWidth() / 2f - (e.getX() - lastX), getHeight() / 2f - (e.getY() - lastY));
                    map.moveCamera(CameraUpdateFactory.newLatLng(target));
                    lastX = e.getX();
                    lastY = e.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (cameraListener != null) cameraListener.onCameraChangeFinish(camera);
                } else if (clickListener != null) {
                    clickListener.onMapClick(fromScreen(e.getX(), e.getY()));
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The map's surface covers the view alone.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawColor(mapType == AMap.MAP_TYPE_NIGHT ? Color.rgb(38, 50, 56)
                : mapType == AMap.MAP_TYPE_SATELLITE ? Color.rgb(62, 86, 65) : Color.rgb(237, 234, 226));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : polylines) {
            if (!line.isVisible() || line.getPoints().isEmpty()) continue;
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(WebMercator.path(line.getPoints(), this::toScreen), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : markers) {
            MarkerOptions o = marker.getOptions();
            if (!o.isVisible() || o.getPosition() == null) continue;
            PointF s = toScreen(o.getPosition());
            BitmapDescriptor icon = o.getIcon();
            Bitmap bitmap = icon == null ? null : icon.getBitmap();
            canvas.save();
            canvas.rotate(-o.getRotateAngle(), s.x, s.y);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, s.x - o.getAnchorU() * bitmap.getWidth(), s.y - o.getAnchorV() * bitmap.getHeight(), null);
            } else {
                paint.setColor(Color.rgb(229, 57, 53));
                canvas.drawCircle(s.x, s.y, 8 * getResources().getDisplayMetrics().density, paint);
            }
            canvas.restore();
        }
    }

    // Web Mercator (stubs/mercator) around the view's centre.
    private PointF toScreen(LatLng p) {
        return WebMercator.toScreen(p.latitude, p.longitude, camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.bearing, getResources().getDisplayMetrics().density, getWidth() / 2.0, getHeight() / 2.0);
    }

    private LatLng fromScreen(float x, float y) {
        return WebMercator.fromScreen(x - getWidth() / 2.0, y - getHeight() / 2.0, camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.bearing, getResources().getDisplayMetrics().density, LatLng::new);
    }
}
