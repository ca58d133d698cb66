package core.track;

import com.google.android.gms.maps.model.LatLng;

/** One recorded point of the other version's track, as LocalService's tracker thread makes it. */
public class TrackPoint {
    public final LatLng latLng;
    public final float altitude;
    public final float speed;
    public final float distance;
    public final long elapsedTime;
    public final long time;

    public TrackPoint(LatLng latLng, float altitude, float speed, float distance, long elapsedTime, long time) {
        this.latLng = latLng;
        this.altitude = altitude;
        this.speed = speed;
        this.distance = distance;
        this.elapsedTime = elapsedTime;
        this.time = time;
    }
}
