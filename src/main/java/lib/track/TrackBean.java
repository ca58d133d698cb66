package lib.track;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import core.app.AppSettings;
import core.util.TrackUtils;
import luo.gpstracker.db.entity.JourneySummary;

/**
 * A recorded journey as the track screens show it: its start time as "yyyy-MM-dd HH:mm:ss", the
 * distance and speeds in the chosen units, the duration as h:mm:ss.
 */
public class TrackBean {
    public final JourneySummary journey;
    public final long id;
    public final String name;
    public final String startTime;
    public final double distance;
    public final String duration;
    public final float maxSpeed;
    public final float avgSpeed;

    public TrackBean(JourneySummary journey, AppSettings settings) {
        this.journey = journey;
        id = journey.getId();
        startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(journey.getStartTime()));
        name = journey.getTitle().isEmpty() ? startTime : journey.getTitle();
        distance = Math.round(journey.getDistance() / 1000 * settings.distanceUnitFactor * 100) / 100.0;
        duration = TrackUtils.formatDuration(journey.getTotalTime() / 1000);
        maxSpeed = Math.round(journey.getMaxSpeed() * settings.speedUnitFactor * 10) / 10f;
        avgSpeed = Math.round(journey.getAvgSpeed() * settings.speedUnitFactor * 10) / 10f;
    }
}
