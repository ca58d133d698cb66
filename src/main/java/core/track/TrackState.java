package core.track;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The track being recorded: LocalService's tracker thread writes it under its lock once a second. */
public class TrackState {
    public boolean recording;
    public long lastTick;
    public long startTime;
    public long updateTime;
    public long elapsedTime;
    public long pausedTime;
    public float speed;
    public float averageSpeed;
    public float maxSpeed;
    public float distance;
    public float altitude;
    public TrackPoint pendingPoint;
    public final List<TrackPoint> points = Collections.synchronizedList(new ArrayList<>());
    public final List<LatLng> positions = Collections.synchronizedList(new ArrayList<>());
}
