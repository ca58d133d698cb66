/*
 * Component for a bucket of views that exists only in landscape. createContentView finds the
 * bucket inside the parent's content view rather than inflating it. execute serves API requests by
 * id: 1005 refreshes visibility of all items, 1017 refreshes one item named by "paramA", and
 * 122661 returns the sub view of bucket item 111. onConfigurationChanged rebuilds the view for
 * landscape and drops the bucket otherwise. A layout listener is attached on show and detached on
 * release and on configuration change.
 */
package com.baidu.navisdk.pronavi.ui.bucket

import android.content.res.Configuration
import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.pronavi.hd.ApiHandler
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.SubViewBucketItem
import com.baidu.navisdk.ui.routeguide.mapmode.subview.BucketSubView
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.LogModule

open class RGLandGuideBelowBucketComponent(ctx: RGUiContext) : RGBaseBucketComponent(ctx, 2, false),
    ApiHandler {
    private var layoutChangeListener: View.OnLayoutChangeListener? = null
    /**
     * Looks up bucket item 111 as a SubViewBucketItem on every access. The result is null when
     * there is no such item.
     */
    private val bucketSubView: BucketSubView?
        get() {
            val bucketItem =
                getBucketItem(111, SubViewBucketItem::class.java)
            if (bucketItem != null) {
                return bucketItem.getSubView()
            }
            return null
        }

    /**
     * Removing first keeps repeated onShow calls from registering the same listener twice. The
     * listener is attached only when both the view and the listener are non-null.
     */
    private fun addBucketLayoutListener() {
        removeBucketLayoutListener()
        if (componentView != null && layoutChangeListener != null) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(logTag, "addBucketLayoutListener: ")
            }
            componentView!!.addOnLayoutChangeListener(layoutChangeListener)
        }
    }

    private fun removeBucketLayoutListener() {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag, "removeBucketLayoutListener: ")
        }
        val contentView = componentView
        if (contentView != null && layoutChangeListener != null) {
            contentView.removeOnLayoutChangeListener(layoutChangeListener)
        }
    }

    override fun onShow() {
        super.onShow()
        addBucketLayoutListener()
    }

    override fun onHide() {
        super.onHide()
    }

    /**
     * Skips the base refresh when the item collection is null or has size zero.
     */
    override fun refreshAllVisible() {
        if (bucketItems == null || bucketItems!!.size() == 0) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(logTag, "refreshAllVisible: item is null")
            }
            return
        }
        super.refreshAllVisible()
    }

    /**
     * Returns null while no bucket is bound, for example in portrait. It also returns null for
     * 1005 and 1017, which act only by side effect. Only 122661 returns data, and the data may
     * wrap a null sub view.
     */
    override fun execute(request: ApiRequest): ApiResult? {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag, "execute: $request")
        }
        if (bucket == null) {
            return null
        }
        when (request.getApiId()) {
            1005 -> refreshAllVisible()
            1017 -> refreshBtnVisible(request)
            122661 -> return ApiResult.create().withData(bucketSubView)
        }
        return null
    }

    /**
     * Only item 111 is refreshed. Any other id is logged and then ignored.
     */
    private fun refreshBtnVisible(request: ApiRequest) {
        val bucketId = request.getInt("paramA")
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag, "refreshBtnVisible: " + RouteGuideUtils.getButtonName(bucketId))
        }
        if (bucketId == 111) {
            val bucketItem =
                getBucketItem(111, SubViewBucketItem::class.java)
            bucketItem?.refreshVisible()
        }
    }

    /**
     * Proceeds only when there is a parent view and the orientation is 2, the value of
     * Configuration.ORIENTATION_LANDSCAPE. The found view is also stored in bucket, which execute
     * checks.
     */
    override fun createContentView(
        orientation: Int,
        parentModuleContentView: View?
    ): View? {
        if (parentModuleContentView == null || orientation != 2) {
            if (LogModule.PRO_NAV.isWarnEnabled()) {
                LogModule.PRO_NAV.warn(logTag, "onContentViewCreate: parentModuleContentView is null ")
            }
            return null
        }
        bucket =
            parentModuleContentView.findViewById<BNViewPriorityBucket>(R.id.nsdk_rg_land_guide_below_bucket)
        return bucket
    }

    override fun getComponentName(): String {
        return "RGLandGuideBelowBucketComponent"
    }

    override fun release() {
        removeBucketLayoutListener()
        super.release()
    }

    /**
     * Hides the bucket for every value except exactly 2. This compares the whole int rather than
     * testing a bit, so 2 shows the bucket and 0 or 3 hide it.
     */
    override fun shouldHideBucket(currentHideModeBitArray: Int): Boolean {
        return currentHideModeBitArray != 2
    }

    /**
     * The listener is removed in every case and is not re-added here. The view is rebuilt when the
     * cached or component view is missing, when their hash codes differ, or when the orientation
     * is not landscape. If all views match in landscape, the method only logs.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        orientation = newConfig.orientation
        removeBucketLayoutListener()
        if (cachedContentView == null || componentView == null
            || cachedContentView.hashCode() != componentView.hashCode() || Configuration.ORIENTATION_LANDSCAPE != orientation
        ) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(
                    logTag,
                    "onConfigurationChanged else:$componentView"
                )
            }
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(
                    logTag,
                    "onConfigurationChanged: $orientation"
                )
            }
            // In landscape the view is recreated and re-initialised. Otherwise the component is
            // released.
            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                createView()
                initView()
            } else {
                release()
                // With bucket cleared, execute returns null until a later landscape rebuild sets
                // it again.
                bucket = null
            }
            return
        }
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(
                logTag,
                "onConfigurationChanged if:$componentView"
            )
        }
    }
}
