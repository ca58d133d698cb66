/*
 * Vertical route tab item that shows a RouteTabItemData as title, description, info text and an
 * optional tag, whose icon is loaded through Glide. bind stores the data in tabData, and the
 * update methods read it from there. Later onPageScrolled calls also read it to recolor the info
 * text. Selection arrives through onPageScrolled: the parent first updates the item's own selected
 * state, then this class copies the state to the tag and info views. The tag icon's tint is chosen
 * only once, when its bitmap arrives, from the tag view's selected state at that moment.
 */
package com.baidu.navisdk.routetab.view.item.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.framework.AppFramework;
import com.baidu.navisdk.routetab.data.RouteTabItemData;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 含扩展tab的item
 *
 */
public class CarRouteExtTabVerticalItem extends SingleRouteTabVerticalItem {

    // 加载中的View
    private LinearLayout loadingLayout;
    // 重试的View
    private LinearLayout retryLayout;
    // 描述文字
    private TextView describeView;
    /**
     * Last data passed to bind. It stays null until the first non-null bind, and onPageScrolled
     * skips recoloring while it is null.
     */
    private RouteTabItemData tabData;
    // 当前tag图标的加载目标
    private SimpleTarget<Bitmap> tagIconTarget;


    /**
     * Starts at 0, and no method in this class assigns it, so getExtTabLayoutType returns 0.
     */
    private int extTabLayoutType = 0;
    /**
     * Starts at 4, and no method in this class assigns it, so getExtTabState returns 4.
     */
    private int extTabState = 4;

    public CarRouteExtTabVerticalItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarRouteExtTabVerticalItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.nsdk_layout_car_route_ext_tabs_vertical_item;
    }

    @Override
    public void initView() {
        super.initView();

        loadingLayout = (LinearLayout) findViewById(R.id.route_tab_loading_layout);
        retryLayout = (LinearLayout) findViewById(R.id.route_tab_retry_layout);
        describeView = (TextView) findViewById(R.id.route_tab_item_describe_tv);
    }

    @Override
    public int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_vertical_selected_bg;
    }

    @Override
    public int getTextBackgroundDrawable() {
        return R.drawable.nsdk_drawable_car_time_text_pressed;
    }

    @Override
    public String getTAG() {
        return "CarRouteExtTabVerticalItem";
    }

    /**
     * 每个Item的数据绑定方法
     *
     * @param data       路线tab的数据
     * @param isSelected 是否被选中
     */
    public void bind(final RouteTabItemData data, final boolean isSelected) {
        // A null argument leaves the views and tabData from the previous bind untouched.
        if (data == null) {
            return;
        }
        // Must be stored first, because each update method below reads tabData rather than taking
        // the data as a parameter.
        tabData = data;
        updateTitleText(isSelected);
        updateLabels();
        updateDescribeText();
        // Runs after all texts are set, so the refresh sees the new content.
        refreshView();
    }

    /**
     * 更新描述文字
     */
    private void updateDescribeText() {
        // An empty or null description keeps whatever text the view already shows; it is not
        // cleared.
        if (describeView != null && tabData != null && !TextUtils.isEmpty(tabData.getDescribeText())) {
            describeView.setText(tabData.getDescribeText());
        }

    }

    /**
     * 更新label及tag
     *
     */
    private void updateLabels() {
        if (tabData != null) {
            if (infoTextView != null && !TextUtils.isEmpty(tabData.getInfoText())) {
                infoTextView.setText(tabData.getInfoText());
                // Taxi info text keeps one color whatever the selection. Other types take their
                // color from the selection state at bind time, and onPageScrolled recolors them
                // when the selection changes.
                if ("taxi".equals(tabData.getType())) {
                    infoTextView.setTextColor(Color.parseColor("#FF6E52"));
                } else {
                    // Reads the view's own selected flag, which onPageScrolled sets, so a bind
                    // before the first scroll uses the unselected color.
                    if (infoTextView.isSelected()) {
                        infoTextView.setTextColor(Color.parseColor("#3377FF"));
                    } else {
                        infoTextView.setTextColor(Color.parseColor("#11131A"));
                    }
                }
            }

            //展示tag
            if (tagTextView != null) {
                // The icon load only starts when there is tag text; a hidden tag never triggers a
                // request.
                if (!TextUtils.isEmpty(tabData.getTagText())) {
                    tagTextView.setVisibility(VISIBLE);
                    tagTextView.setText(tabData.getTagText());
                    loadTagIcon();
                } else {
                    tagTextView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 更新标题
     */
    private void updateTitleText(boolean isSelected) {
        if (titleTextView != null && tabData != null && !TextUtils.isEmpty(tabData.getTitleText())) {
            titleTextView.setText(tabData.getTitleText());
        }
    }


    private void loadTagIcon() {
        // Cancels the previous request, so a slow earlier load cannot replace the icon of newer
        // data on a reused view.
        if (tagIconTarget != null) {
            Glide.clear(tagIconTarget);
        }
        final Context context = AppFramework.getInstance().getContext();
        // With no URL or no app context, any icon left from earlier data is removed so it does not
        // linger next to the new tag text.
        if (TextUtils.isEmpty(tabData.getTagIconUrl()) || context == null) {
            tagTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tagTextView.invalidate();
            return;
        }
        // Loads into a plain target rather than an ImageView, because the bitmap becomes a
        // compound drawable of the tag text view.
        tagIconTarget = Glide.with(AppFramework.getInstance().getContext()).load(tabData.getTagIconUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if (resource == null) {
                    tagTextView.setCompoundDrawables(null, null, null, null);
                    tagTextView.invalidate();
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                // The icon is capped at 9dp high and scaled so its aspect ratio is kept. Example
                // at a density giving 27px for 9dp: a 60x40 bitmap gives height min(40, 27) = 27
                // and width 60 * 27 / 40 = 40, after integer division drops the .5.
                int maxHeight = ScreenUtil.getInstance().dip2px(9);
                int height = Math.min(resource.getHeight(), maxHeight);
                // A zero-height bitmap would divide by zero here.
                int width = resource.getWidth() * height / resource.getHeight();
                drawable.setBounds(0, 0, width, height);
                ColorFilter colorFilter = null;
                // SRC_ATOP recolors only the icon's opaque pixels. The tint follows the tag view's
                // selected state when the load finishes, and onPageScrolled does not reapply it.
                if (tagTextView.isSelected()) {
                    colorFilter = new PorterDuffColorFilter(Color.parseColor("#3377FF"), PorterDuff.Mode.SRC_ATOP);
                } else {
                    colorFilter = new PorterDuffColorFilter(Color.parseColor("#11131A"), PorterDuff.Mode.SRC_ATOP);
                }
                drawable.setColorFilter(colorFilter);
                // setCompoundDrawables keeps the bounds set above; the intrinsic-bounds variant
                // would reset them to the bitmap's full size.
                tagTextView.setCompoundDrawables(drawable, null, null, null);
                tagTextView.invalidate();
            }
        });
    }

    @Override
    public void onPageScrolled(final boolean isSelected, final int position, final float positionOffset) {
        // The parent applies the selection to this item first (indicator and background), then the
        // child views are updated.
        super.onPageScrolled(isSelected, position, positionOffset);

        if (tagTextView != null) {
            tagTextView.setSelected(isSelected);
        }

        if (infoTextView != null) {
            infoTextView.setSelected(isSelected);
            // Taxi info keeps the color set in updateLabels. Other types use the same two colors
            // that updateLabels picks at bind time.
            if (tabData != null && !"taxi".equals(tabData.getType())) {
                infoTextView.setTextColor(Color.parseColor(isSelected ? "#3377FF" : "#11131A"));
            }
        }
    }


    public int getExtTabLayoutType() {
        return extTabLayoutType;
    }

    public int getExtTabState() {
        return extTabState;
    }

}
