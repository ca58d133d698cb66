/*
 * A two-field info window for map overlays: the constructor inflates infowindow_baidu into this
 * LinearLayout and keeps its title and content TextViews, and the setters forward text or
 * visibility to them.
 */
package luo.gpstracker.fragment.baidumap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import luo.gpstracker.R;

/**
 * 自定义覆盖物Info窗口View
 */
public class InfoWindowView extends LinearLayout
{
    public TextView titleView;
    public TextView contentView;

    public InfoWindowView(Context context)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as the root, the layout's children are attached to this view, and the returned
        // view is this layout.
        View layoutView = inflater.inflate(R.layout.infowindow_baidu, this);

        this.titleView = layoutView.findViewById(R.id.info_title);
        this.contentView = layoutView.findViewById(R.id.info_content);
    }

    /**
     * 为标题设置内容
     * @param title 标题内容
     */
    public void setTitle(String title)
    {
        // The setters need both ids present in the layout; otherwise the field is null and the
        // call throws.
        this.titleView.setText(title);
    }

    /**
     * 为标题设置可见性
     * @param visibility 标题可见性
     */
    public void setTitleVisibility(int visibility)
    {
        this.titleView.setVisibility(visibility);
    }

    /**
     * 为文本设置内容
     * @param content 显示内容
     */
    public void setContent(String content)
    {
        this.contentView.setText(content);
    }

    /**
     * 为文本设置可见性
     * @param visibility 文本可见性
     */
    public void setContentVisibility(int visibility)
    {
        this.contentView.setVisibility(visibility);
    }
}
