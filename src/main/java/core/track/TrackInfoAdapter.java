/*
 * Backs a list view with the given journeys, held by reference, so changes to that list show after
 * notifyDataSetChanged. getItemId returns each journey's own id, which list callbacks receive.
 * getView fills the platform's two-line row and reads the unit settings on every call, so a unit
 * change shows at the next redraw.
 */
package core.track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import core.app.AppSettings;
import core.util.TrackUtils;
import luo.app.App;
import luo.gpstracker.db.entity.JourneySummary;

/**
 * The journey list's rows: the start date and time over the distance (in the chosen unit) and
 * the duration. In selection mode the rows are chosen rather than opened.
 */
public class TrackInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<JourneySummary> journeys;
    public boolean selectionMode;

    public TrackInfoAdapter(Context context, List<JourneySummary> journeys) {
        this.context = context;
        this.journeys = journeys;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @Override
    public int getCount() {
        return journeys.size();
    }

    @Override
    public JourneySummary getItem(int position) {
        return journeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The journey's id rather than its position, so ids stay right when the list is reordered.
        return journeys.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is; both its text views are overwritten below.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        JourneySummary journey = getItem(position);
        // With a distance of 12000 and a unit factor of 1, the second line starts "12.00" followed
        // by the unit label, then the duration of totalTime divided by 1000. The date uses the
        // device locale, with a medium date and a short time.
        AppSettings settings = App.instance.getSettings();
        ((TextView) row.findViewById(android.R.id.text1)).setText(
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(journey.getStartTime())));
        ((TextView) row.findViewById(android.R.id.text2)).setText(
                new DecimalFormat("0.00").format(journey.getDistance() / 1000 * settings.distanceUnitFactor) + " "
                        + settings.distanceUnitLabel + "   " + TrackUtils.formatDuration(journey.getTotalTime() / 1000));
        return row;
    }
}
