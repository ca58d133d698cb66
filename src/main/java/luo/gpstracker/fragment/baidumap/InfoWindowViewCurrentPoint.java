/*
 * An info window for the current track point: the constructor inflates
 * infowindow_current_point_baidu into this LinearLayout and keeps its seven TextViews and the
 * vehicle ImageView. Each setter writes one of them, so callers pass text that is already
 * formatted, and a vehicle picture as a resource id.
 */
package luo.gpstracker.fragment.baidumap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import luo.gpstracker.R;

/**
 * 自定义覆盖物Info窗口View
 */
public class InfoWindowViewCurrentPoint extends LinearLayout
{
    public TextView titleView;
    public TextView durationView;
    public TextView speedView;
    public TextView altitudeView;
    public TextView distanceView;
    public TextView latView;
    public TextView lngView;
    public ImageView vehicleImageView;

    public InfoWindowViewCurrentPoint(Context context)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, the inflated children become this layout's children.
        View layoutView = inflater.inflate(R.layout.infowindow_current_point_baidu, this);

        // Each lookup depends on that id being in the layout; a missing id leaves a null field,
        // and its setter then throws.
        this.titleView = layoutView.findViewById(R.id.title);
        this.durationView = layoutView.findViewById(R.id.content_duration);
        this.speedView = layoutView.findViewById(R.id.content_speed);
        this.altitudeView = layoutView.findViewById(R.id.content_altitude);
        this.distanceView = layoutView.findViewById(R.id.content_distance);
        this.latView = layoutView.findViewById(R.id.content_lat);
        this.lngView = layoutView.findViewById(R.id.content_lng);
        this.vehicleImageView = layoutView.findViewById(R.id.vehicle_image);
    }

    /**
     * 为标题设置内容
     * @param title 标题内容
     */
    public void setTitle(String title)
    {
        this.titleView.setText(title);
    }

    /**
     * The text is shown as given; no units or formatting are added here.
     */
    public void setDuration(String duration)
    {
        this.durationView.setText(duration);
    }

    public void setSpeed(String speed)
    {
        this.speedView.setText(speed);
    }

    public void setAltitude(String altitude)
    {
        this.altitudeView.setText(altitude);
    }

    public void setDistance(String distance)
    {
        this.distanceView.setText(distance);
    }

    public void setLat(String lat)
    {
        this.latView.setText(lat);
    }

    public void setLng(String lng)
    {
        this.lngView.setText(lng);
    }

    /**
     * Takes a drawable resource id and replaces the image shown.
     */
    public void setVehicleImage(int resId)
    {
        this.vehicleImageView.setImageResource(resId);
    }
}
