/*
 * Right-side bucket (type 1), whose content view is the right bucket found in the parent layout;
 * it also becomes the priorityBucket the base class fills with the config's right items.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.util.common.LogModule

/**
 * @Description 右侧Bucket容器组件
 */
class RGSSRightBucketComponent(
    uiContext: RGUiContext
) : RGSSBaseBucketComponent<RGUiContext>(uiContext, 1) {

    override fun onContentViewCreate(parentId: Int, parentContentView: View?): View? {
        // With a null parent nothing is set and null is returned, so priorityBucket stays as it
        // was.
        return if (parentContentView != null) {
            setPriorityBucket(
                parentContentView
                    .findViewById(R.id.nsdk_ss_rg_right_bucket)
            )
            getPriorityBucket()
        } else {
            if (LogModule.PRO_NAV.isWarnEnabled()) {
                LogModule.PRO_NAV.warn(tag, "onContentViewCreate: parentModuleContentView is null ")
            }
            // 父视图为空时直接返回null，不显示bucket
            null
        }
    }

    override fun getComponentName(): String {
        return "RGSSRightBucketComponent"
    }
}
