// Stand-in for Google's MapView (play-services-maps 19.2.0) on this host. Google's map is drawn and
// kept by Google Play services, which this host lacks, so the library's view shows only its notice
// and never hands out a map. This class takes the library view's place: its GoogleMap is the
// library's own class over a delegate kept here, which holds the camera (positions, bounds to fit,
// scrolls and zooms), the markers and polylines (the library's Marker and Polyline over their
// options), the listeners, the map type, style, padding and UI settings. It sets the delegates of
// CameraUpdateFactory and BitmapDescriptorFactory as Play services' initialisation would, reports
// the map loaded once laid out, reports camera moves (started by the developer or by a gesture, then
// idle), pans with a drag, hands on taps (a marker's shows its info window) and draws a plain
// picture: a background (the style's geometry colour, else by map type), the polylines, the device's
// last location when the my-location layer is on and the markers around the camera target at its
// zoom and bearing.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzar;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzan;
import com.google.android.gms.maps.internal.zzap;
import com.google.android.gms.maps.internal.zzav;
import com.google.android.gms.maps.internal.zzd;
import com.google.android.gms.maps.internal.zzp;
import com.google.android.gms.maps.internal.zzt;
import com.google.android.gms.maps.internal.zzv;
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import mercator.WebMercator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout implements InvocationHandler {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, this));
    private final List<MarkerDelegate> markers = new ArrayList<>();
    private final List<PolylineDelegate> polylines = new ArrayList<>();
    private final Map<String, Boolean> uiSettings = new HashMap<>();
    /**
     * The UI settings are only remembered and answered back; no zoom controls, compass, toolbar or
     * my-location button is drawn, and onTouchEvent reads just the scroll setting.
     */
    private final IUiSettingsDelegate ui = proxy(IUiSettingsDelegate.class, (p, m, a) -> {
        String name = m.getName();
        if (name.equals("setAllGesturesEnabled")) {
            for (String gesture : new String[]{"Scroll", "Zoom", "Tilt", "Rotate"}) uiSettings.put(gesture + "GesturesEnabled", (Boolean) a[0]);
        } else if (name.startsWith("set")) {
            uiSettings.put(name.substring(3), (Boolean) a[0]);
        }
        return name.startsWith("is") ? uiSettings.getOrDefault(name.substring(2), true) : null;
    });
    private final IProjectionDelegate projection = proxy(IProjectionDelegate.class, (p, m, a) -> {
        switch (m.getName()) {
            case "toScreenLocation":
            case "toScreenLocationWithAltitude": {
                PointF s = toScreen((LatLng) a[0]);
                return ObjectWrapper.wrap(new Point(Math.round(s.x), Math.round(s.y)));
            }
            case "fromScreenLocation": {
                Point s = (Point) ObjectWrapper.unwrap((IObjectWrapper) a[0]);
                return fromScreen(s.x, s.y);
            }
            case "getVisibleRegion": {
                LatLng nearLeft = fromScreen(0, getHeight()), nearRight = fromScreen(getWidth(), getHeight());
                LatLng farLeft = fromScreen(0, 0), farRight = fromScreen(getWidth(), 0);
                LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight).include(farLeft).include(farRight).build();
                return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
            }
            default: return null;
        }
    });
    // Google's first camera: the equator at the world's zoom.
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private int mapType = GoogleMap.MAP_TYPE_NORMAL, mapColorScheme, overlayCount;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private float minZoom = 2f, maxZoom = 21f;
    private Integer styleBackground;
    private boolean loaded, myLocationEnabled, trafficEnabled, buildingsEnabled = true, indoorEnabled = true;
    private zzan clickListener;
    private zzap loadedCallback;
    private zzav markerClickListener;
    private zzv moveStartedListener;
    private zzt moveListener;
    private zzp idleListener;
    private float downX, downY, lastX, lastY;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Of the options only the camera is used; the library also applies their map type, lite mode
     * and UI settings, and its view has constructors for layouts that this stub lacks.
     */
    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        setWillNotDraw(false);
        if (options != null && options.getCamera() != null) camera = options.getCamera();
        initialize(context.getApplicationContext());
    }

    // What Play services does when the maps module loads: it hands the factories their delegates.
    private static void initialize(Context context) {
        // A camera update here holds just the factory method's name and arguments, which move
        // reads back; under Play services it is an object the map service interprets.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class,
                (p, m, a) -> ObjectWrapper.wrap(new Object[]{m.getName(), a})));
        BitmapDescriptorFactory.zza(proxy(zzk.class, (p, m, a) -> ObjectWrapper.wrap(descriptor(context, m.getName(), a))));
    }

    // A BitmapDescriptor's image: a Bitmap, or the hue of a default marker.
    private static Object descriptor(Context context, String method, Object[] a) throws Exception {
        switch (method) {
            case "zze": return a[0];
            case "zzf": try (InputStream in = context.getAssets().open((String) a[0])) { return BitmapFactory.decodeStream(in); }
            case "zzg": return a[0];
            case "zzh": return BitmapFactory.decodeFile(context.getFileStreamPath((String) a[0]).getPath());
            case "zzi": return BitmapFactory.decodeFile((String) a[0]);
            case "zzk": {
                Drawable d = context.getDrawable((Integer) a[0]);
                Bitmap b = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()), Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, b.getWidth(), b.getHeight());
                d.draw(new Canvas(b));
                return b;
            }
            default: return BitmapDescriptorFactory.HUE_RED;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            switch (m.getName()) {
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return "MapView stand-in " + type.getSimpleName();
                case "asBinder": return null;
            }
            Object result = handler.invoke(p, m, a);
            if (result != null || !m.getReturnType().isPrimitive()) return result;
            Class<?> t = m.getReturnType();
            return t == boolean.class ? (Object) false : t == int.class ? (Object) 0 : t == float.class ? (Object) 0f : t == void.class ? null : (Object) 0L;
        });
    }

    /**
     * The map is handed over on the next main-loop turn whether or not onCreate was forwarded; the
     * library's view needs its lifecycle calls before the map is ready.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        main.post(() -> callback.onMapReady(map));
    }

    // What Google's map would show, for a reader of this host's screen.
    public GoogleMap getMap() {
        return map;
    }

    /**
     * The library's MapView has none of getMap, getMarkers and getPolylines.
     */
    public List<Marker> getMarkers() {
        List<Marker> all = new ArrayList<>();
        for (MarkerDelegate d : markers) all.add(d.marker);
        return all;
    }

    public List<Polyline> getPolylines() {
        List<Polyline> all = new ArrayList<>();
        for (PolylineDelegate d : polylines) all.add(d.polyline);
        return all;
    }

    /**
     * The lifecycle calls do nothing here, so no state is saved in or restored from the Bundle.
     */
    public void onCreate(Bundle state) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    /**
     * Only the overlays go, and clear comes here too; listeners, camera and settings stay and the
     * map keeps answering, where the library's onDestroy tears the map down.
     */
    public void onDestroy() {
        markers.clear();
        polylines.clear();
    }

    // The GoogleMap's delegate: what Play services' map would do, by method name.
    @Override
    public Object invoke(Object proxy, Method method, Object[] a) throws Exception {
        switch (method.getName()) {
            case "getCameraPosition": return camera;
            // Fixed limits whatever the place, map type or zoom preferences; Google's map reports
            // the maximum the tiles allow at the camera.
            case "getMaxZoomLevel": return 21f;
            case "getMinZoomLevel": return 2f;
            // No animation is played: the camera jumps at once and any duration is ignored.
            case "moveCamera": move((IObjectWrapper) a[0], OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null); return null;
            case "animateCamera": move((IObjectWrapper) a[0], OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, null); return null;
            case "animateCameraWithCallback":
            case "animateCameraWithDurationAndCallback":
                move((IObjectWrapper) a[0], OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION, (zzd) a[a.length - 1]);
                return null;
            case "addMarker": {
                MarkerDelegate d = new MarkerDelegate((MarkerOptions) a[0], "m" + overlayCount++);
                markers.add(d);
                invalidate();
                return d.proxy;
            }
            case "addPolyline": {
                PolylineDelegate d = new PolylineDelegate((PolylineOptions) a[0], "pl" + overlayCount++);
                polylines.add(d);
                invalidate();
                return d.proxy;
            }
            case "clear": onDestroy(); invalidate(); return null;
            case "getMapType": return mapType;
            case "setMapType": mapType = (Integer) a[0]; invalidate(); return null;
            case "getMapColorScheme": return mapColorScheme;
            case "setMapColorScheme": mapColorScheme = (Integer) a[0]; return null;
            // Only a colour for the whole map's geometry is used; every other style rule is
            // dropped, yet true is answered.
            case "setMapStyle": styleBackground = styleBackground((MapStyleOptions) a[0]); invalidate(); return true;
            case "isMyLocationEnabled": return myLocationEnabled;
            // No location permission is checked; the library throws a SecurityException when the
            // app holds neither location permission.
            case "setMyLocationEnabled": myLocationEnabled = (Boolean) a[0]; invalidate(); return null;
            case "getMyLocation": return myLocation();
            // Traffic, buildings and indoor maps, like the colour scheme above, are only
            // remembered; none changes what is drawn.
            case "isTrafficEnabled": return trafficEnabled;
            case "setTrafficEnabled": trafficEnabled = (Boolean) a[0]; return null;
            case "isBuildingsEnabled": return buildingsEnabled;
            case "setBuildingsEnabled": buildingsEnabled = (Boolean) a[0]; return null;
            case "isIndoorEnabled": return indoorEnabled;
            case "setIndoorEnabled": indoorEnabled = (Boolean) a[0]; return true;
            case "setMinZoomPreference": minZoom = Math.max(2f, (Float) a[0]); return null;
            case "setMaxZoomPreference": maxZoom = Math.min(21f, (Float) a[0]); return null;
            case "resetMinMaxZoomPreference": minZoom = 2f; maxZoom = 21f; return null;
            case "setPadding":
                paddingLeft = (Integer) a[0]; paddingTop = (Integer) a[1]; paddingRight = (Integer) a[2]; paddingBottom = (Integer) a[3];
                invalidate();
                return null;
            case "setContentDescription": setContentDescription((String) a[0]); return null;
            case "getUiSettings": return ui;
            case "getProjection": return projection;
            case "setOnMapClickListener": clickListener = (zzan) a[0]; return null;
            case "setOnMarkerClickListener": markerClickListener = (zzav) a[0]; return null;
            case "setOnCameraMoveStartedListener": moveStartedListener = (zzv) a[0]; return null;
            case "setOnCameraMoveListener": moveListener = (zzt) a[0]; return null;
            case "setOnCameraIdleListener": idleListener = (zzp) a[0]; return null;
            case "setOnMapLoadedCallback":
                loadedCallback = (zzap) a[0];
                if (loaded) reportLoaded();
                return null;
            // Any other call, such as an info window adapter or a polyline, long-press or info
            // window click listener, is dropped, and proxy turns the null into false or zero where
            // a primitive is due; Play services would act on each.
            default: return null;
        }
    }

    private interface Call {
        void run() throws Exception;
    }

    // Play services reports to the app's listeners on the main thread, after the change.
    private static void report(Call call) {
        main.post(() -> {
            try {
                call.run();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private void reportLoaded() {
        zzap callback = loadedCallback;
        if (callback != null) report(callback::zzb);
    }

    private void reportMove(int reason, boolean idle) {
        zzv started = moveStartedListener;
        zzt moved = moveListener;
        zzp stopped = idleListener;
        report(() -> {
            if (reason != 0 && started != null) started.zzb(reason);
            if (moved != null) moved.zzb();
            if (idle && stopped != null) stopped.zzb();
        });
    }

    // Applies a camera update at once (an animation ends as it starts) and reports the move and the
    // end of the animation.
    private void move(IObjectWrapper update, int reason, zzd callback) {
        Object[] u = ObjectWrapper.unwrap(update);
        Object[] a = (Object[]) u[1];
        LatLng target = camera.target;
        float zoom = camera.zoom, tilt = camera.tilt, bearing = camera.bearing;
        switch ((String) u[0]) {
            case "newCameraPosition": {
                CameraPosition p = (CameraPosition) a[0];
                target = p.target; zoom = p.zoom; tilt = p.tilt; bearing = p.bearing;
                break;
            }
            case "newLatLng": target = (LatLng) a[0]; break;
            case "newLatLngZoom": target = (LatLng) a[0]; zoom = (Float) a[1]; break;
            case "newLatLngBounds":
            case "newLatLngBoundsWithSize": {
                LatLngBounds b = (LatLngBounds) a[0];
                boolean sized = a.length == 4;
                int padding = (Integer) a[sized ? 3 : 1];
                double south = b.southwest.latitude, west = b.southwest.longitude, north = b.northeast.latitude, east = b.northeast.longitude;
                target = WebMercator.centre(south, west, north, east, LatLng::new);
                double w = (sized ? (Integer) a[1] : getWidth() - paddingLeft - paddingRight) - 2 * padding;
                double h = (sized ? (Integer) a[2] : getHeight() - paddingTop - paddingBottom) - 2 * padding;
                zoom = WebMercator.fitZoom(south, west, north, east, w, h, getResources().getDisplayMetrics().density, 1e-12, zoom);
                tilt = 0f;
                bearing = 0f;
                break;
            }
            case "scrollBy": {
                PointF c = centre();
                target = fromScreen(c.x + (Float) a[0], c.y + (Float) a[1]);
                break;
            }
            case "zoomBy":
            case "zoomByWithFocus": zoom += (Float) a[0]; break;
            case "zoomIn": zoom += 1; break;
            case "zoomOut": zoom -= 1; break;
            case "zoomTo": zoom = (Float) a[0]; break;
        }
        camera = new CameraPosition(target, Math.max(minZoom, Math.min(maxZoom, zoom)), Math.max(0f, Math.min(90f, tilt)), bearing);
        invalidate();
        reportMove(reason, callback == null);
        if (callback != null) {
            zzp stopped = idleListener;
            report(() -> {
                callback.zzc();
                if (stopped != null) stopped.zzb();
            });
        }
    }

    // The geometry colour of a style that sets one for the whole map (as the night style does).
    private static Integer styleBackground(MapStyleOptions style) throws Exception {
        if (style == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            style.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String json = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 2) json = SafeParcelReader.createString(parcel, header);
                else SafeParcelReader.skipUnknownField(parcel, header);
            }
            JSONArray rules = new JSONArray(json == null ? "[]" : json);
            for (int i = 0; i < rules.length(); i++) {
                JSONObject rule = rules.getJSONObject(i);
                JSONArray stylers = rule.optJSONArray("stylers");
                if (rule.has("featureType") || !rule.optString("elementType", "geometry").equals("geometry") || stylers == null) continue;
                for (int j = 0; j < stylers.length(); j++) {
                    String color = stylers.getJSONObject(j).optString("color", "");
                    if (!color.isEmpty()) return Color.parseColor(color);
                }
            }
            return null;
        } finally {
            parcel.recycle();
        }
    }

    // The my-location layer's fix: the device's last known location.
    private Location myLocation() {
        LocationManager manager = getContext().getSystemService(LocationManager.class);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    // A marker: its state is its options, which its setters update.
    private final class MarkerDelegate implements InvocationHandler {
        /**
         * Draggable, flat and the info window anchor are stored but unused: no marker can be
         * dragged, a flat one turns with the screen rather than the map, and the info window sits
         * a fixed height above the point.
         */
        final MarkerOptions o;
        final String id;
        final zzaj proxy = proxy(zzaj.class, this);
        final Marker marker = new Marker(proxy);
        Object tag;
        boolean infoWindowShown;

        MarkerDelegate(MarkerOptions options, String id) {
            this.o = options;
            this.id = id;
        }

        @Override
        public Object invoke(Object proxy, Method m, Object[] a) {
            switch (m.getName()) {
                case "zzd": return o.getAlpha();
                case "zze": return o.getRotation();
                case "zzf": return o.getZIndex();
                case "zzg": return System.identityHashCode(proxy);
                case "zzi": return ObjectWrapper.wrap(tag);
                case "zzj": return o.getPosition();
                case "zzk": return id;
                case "zzl": return o.getSnippet();
                case "zzm": return o.getTitle();
                case "zzn": infoWindowShown = false; break;
                case "zzo": markers.remove(this); break;
                case "zzp": o.alpha((Float) a[0]); break;
                case "zzq": o.anchor((Float) a[0], (Float) a[1]); break;
                case "zzr": o.draggable((Boolean) a[0]); break;
                case "zzs": o.flat((Boolean) a[0]); break;
                case "zzt": o.icon(a[0] == null ? null : new BitmapDescriptor((IObjectWrapper) a[0])); break;
                case "zzv": o.infoWindowAnchor((Float) a[0], (Float) a[1]); break;
                case "zzw": o.position((LatLng) a[0]); break;
                case "zzx": o.rotation((Float) a[0]); break;
                case "zzy": o.snippet((String) a[0]); break;
                case "zzz": tag = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null;
                case "zzA": o.title((String) a[0]); break;
                case "zzB": o.visible((Boolean) a[0]); break;
                case "zzC": o.zIndex((Float) a[0]); break;
                case "zzD": infoWindowShown = true; break;
                case "zzE": return proxy == a[0];
                case "zzF": return o.isDraggable();
                case "zzG": return o.isFlat();
                case "zzH": return infoWindowShown;
                case "zzI": return o.isVisible();
                default: return null;
            }
            invalidate();
            return null;
        }
    }

    // A polyline: its state is its options, which its setters update.
    private final class PolylineDelegate implements InvocationHandler {
        /**
         * Pattern, caps, joint type, spans, geodesic and clickable are stored and read back but
         * change nothing: onDraw strokes each line in one solid colour with round joins and caps,
         * and taps never reach it.
         */
        final PolylineOptions o;
        final String id;
        final zzar proxy = proxy(zzar.class, this);
        final Polyline polyline = new Polyline(proxy);
        Object tag;
        List<?> spans = new ArrayList<>();

        PolylineDelegate(PolylineOptions options, String id) {
            this.o = options;
            this.id = id;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object proxy, Method m, Object[] a) {
            switch (m.getName()) {
                case "zzd": return o.getWidth();
                case "zze": return o.getZIndex();
                case "zzf": return o.getColor();
                case "zzg": return o.getJointType();
                case "zzh": return System.identityHashCode(proxy);
                case "zzi": return ObjectWrapper.wrap(tag);
                case "zzj": return o.getEndCap();
                case "zzk": return o.getStartCap();
                case "zzl": return id;
                case "zzm": return o.getPattern();
                case "zzn": return new ArrayList<>(o.getPoints());
                case "zzo": return spans;
                case "zzp": polylines.remove(this); break;
                case "zzq": o.clickable((Boolean) a[0]); break;
                case "zzr": o.color((Integer) a[0]); break;
                case "zzs": o.endCap((com.google.android.gms.maps.model.Cap) a[0]); break;
                case "zzt": o.geodesic((Boolean) a[0]); break;
                case "zzu": o.jointType((Integer) a[0]); break;
                case "zzv": o.pattern((List<com.google.android.gms.maps.model.PatternItem>) a[0]); break;
                case "zzw": o.getPoints().clear(); o.addAll((List<LatLng>) a[0]); break;
                case "zzx": spans = (List<?>) a[0]; break;
                case "zzy": o.startCap((com.google.android.gms.maps.model.Cap) a[0]); break;
                case "zzz": tag = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null;
                case "zzA": o.visible((Boolean) a[0]); break;
                case "zzB": o.width((Float) a[0]); break;
                case "zzC": o.zIndex((Float) a[0]); break;
                case "zzD": return proxy == a[0];
                case "zzE": return o.isClickable();
                case "zzF": return o.isGeodesic();
                case "zzG": return o.isVisible();
                default: return null;
            }
            invalidate();
            return null;
        }
    }

    // As Google's view, whose map surface fills it, it takes all the room it is given.
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        setMeasuredDimension(getDefaultSize(0, widthSpec), getDefaultSize(0, heightSpec));
    }

    /**
     * Loaded means laid out at a nonzero size, as no tiles are fetched; Google's map reports it
     * once its tiles are drawn.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            reportLoaded();
        }
    }

    // A drag pans the map (when scroll gestures are on); a tap on a marker goes to the marker click
    // listener, and unless it takes it, shows the marker's info window and centres it; a tap
    // elsewhere closes the info windows and is a map click at its point.
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // One finger pans; there is no pinch zoom, rotation, tilt, double-tap or fling, and no
        // long press is reported.
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = e.getX();
                downY = lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && uiSettings.getOrDefault("ScrollGesturesEnabled", true)
                        && Math.hypot(e.getX() - downX, e.getY() - downY) > 8 * getResources().getDisplayMetrics().density) {
                    dragging = true;
                    lastX = downX;
                    lastY = downY;
                    reportMove(OnCameraMoveStartedListener.REASON_GESTURE, false);
                }
                if (dragging) {
                    PointF c = centre();
                    camera = new CameraPosition(fromScreen(c.x - (e.getX() - lastX), c.y - (e.getY() - lastY)), camera.zoom, camera.tilt, camera.bearing);
                    lastX = e.getX();
                    lastY = e.getY();
                    invalidate();
                    reportMove(0, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    reportMove(0, true);
                } else {
                    tap(e.getX(), e.getY());
                }
                break;
        }
        return true;
    }

    /**
     * A marker is hit within 24 dp of its point, not by its icon's bounds as on Google's map.
     */
    private void tap(float x, float y) {
        float reach = 24 * getResources().getDisplayMetrics().density;
        for (int i = markers.size() - 1; i >= 0; i--) {
            MarkerDelegate d = markers.get(i);
            PointF s = toScreen(d.o.getPosition());
            if (!d.o.isVisible() || Math.hypot(s.x - x, s.y - y) > reach) continue;
            zzav listener = markerClickListener;
            report(() -> {
                if (listener != null && listener.zzb(d.proxy)) return;
                for (MarkerDelegate other : markers) other.infoWindowShown = false;
                d.infoWindowShown = true;
                move(CameraUpdateFactory.newLatLng(d.o.getPosition()).zza(), OnCameraMoveStartedListener.REASON_API_ANIMATION, null);
            });
            return;
        }
        for (MarkerDelegate d : markers) d.infoWindowShown = false;
        invalidate();
        zzan listener = clickListener;
        LatLng point = fromScreen(x, y);
        if (listener != null) report(() -> listener.zzb(point));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // The map's surface covers the view alone.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawColor(styleBackground != null ? styleBackground
                : mapType == GoogleMap.MAP_TYPE_SATELLITE || mapType == GoogleMap.MAP_TYPE_HYBRID ? Color.rgb(62, 86, 65)
                : mapType == GoogleMap.MAP_TYPE_TERRAIN ? Color.rgb(222, 227, 205)
                : mapType == GoogleMap.MAP_TYPE_NONE ? Color.rgb(245, 245, 245) : Color.rgb(236, 233, 226));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        List<PolylineDelegate> lines = new ArrayList<>(polylines);
        lines.sort(Comparator.comparingDouble(d -> d.o.getZIndex()));
        for (PolylineDelegate line : lines) {
            if (!line.o.isVisible() || line.o.getPoints().isEmpty()) continue;
            paint.setColor(line.o.getColor());
            paint.setStrokeWidth(line.o.getWidth());
            canvas.drawPath(WebMercator.path(line.o.getPoints(), this::toScreen), paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // Just a blue dot: no accuracy circle or heading as on Google's layer.
        Location here = myLocationEnabled ? myLocation() : null;
        if (here != null) {
            PointF s = toScreen(new LatLng(here.getLatitude(), here.getLongitude()));
            paint.setColor(Color.WHITE);
            canvas.drawCircle(s.x, s.y, 9 * density, paint);
            paint.setColor(Color.rgb(66, 133, 244));
            canvas.drawCircle(s.x, s.y, 7 * density, paint);
        }
        List<MarkerDelegate> shown = new ArrayList<>(markers);
        shown.sort(Comparator.comparingDouble(d -> d.o.getZIndex()));
        for (MarkerDelegate marker : shown) {
            MarkerOptions o = marker.o;
            if (!o.isVisible() || o.getPosition() == null) continue;
            PointF s = toScreen(o.getPosition());
            Object icon = o.getIcon() == null ? null : ObjectWrapper.unwrap(o.getIcon().zza());
            paint.setAlpha(Math.round(o.getAlpha() * 255));
            canvas.save();
            canvas.rotate(o.getRotation(), s.x, s.y);
            if (icon instanceof Bitmap) {
                Bitmap b = (Bitmap) icon;
                canvas.drawBitmap(b, s.x - o.getAnchorU() * b.getWidth(), s.y - o.getAnchorV() * b.getHeight(), paint);
            } else {
                // The default marker: a disc of its hue standing on its point.
                paint.setColor(Color.HSVToColor(Math.round(o.getAlpha() * 255), new float[]{icon instanceof Float ? (Float) icon : 0f, 0.85f, 0.9f}));
                canvas.drawCircle(s.x, s.y - 10 * density, 10 * density, paint);
            }
            canvas.restore();
            // A plain white box with the title and snippet on one line; the library draws its own
            // info window or the adapter's view.
            if (marker.infoWindowShown && o.getTitle() != null) {
                paint.setAlpha(255);
                paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
                String text = o.getSnippet() == null ? o.getTitle() : o.getTitle() + "  " + o.getSnippet();
                float w = paint.measureText(text), top = s.y - 24 * density - paint.getTextSize() - 16 * density;
                paint.setColor(Color.WHITE);
                canvas.drawRect(s.x - w / 2 - 8 * density, top, s.x + w / 2 + 8 * density, s.y - 24 * density, paint);
                paint.setColor(Color.rgb(33, 33, 33));
                canvas.drawText(text, s.x - w / 2, s.y - 24 * density - 8 * density - paint.descent(), paint);
            }
        }
        paint.setAlpha(255);
    }

    // Web Mercator (stubs/mercator) around the centre of the padded view.
    private PointF centre() {
        return new PointF((paddingLeft + getWidth() - paddingRight) / 2f, (paddingTop + getHeight() - paddingBottom) / 2f);
    }

    /**
     * Only zoom and bearing place a point; the camera's tilt, which Google's map draws in
     * perspective, is left out here, in fromScreen and so in the projection.
     */
    private PointF toScreen(LatLng p) {
        PointF c = centre();
        return WebMercator.toScreen(p.latitude, p.longitude, camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.bearing, getResources().getDisplayMetrics().density, c.x, c.y);
    }

    private LatLng fromScreen(float x, float y) {
        PointF c = centre();
        return WebMercator.fromScreen(x - c.x, y - c.y, camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.bearing, getResources().getDisplayMetrics().density, LatLng::new);
    }
}
