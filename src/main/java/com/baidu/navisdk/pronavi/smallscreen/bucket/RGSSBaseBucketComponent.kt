/*
 * Builds a small-screen navigation bucket, filling a priority bucket view with items picked by
 * bucket type and keeping them through lifecycle and configuration changes. onCreate runs
 * setupBucketView and then loadItems. setupBucketView caches the current contentView, installs a
 * status listener and applies margins. loadItems takes the left (type 0) or right (type 1) list
 * from the config, builds each item through the factory and adds it to the bucket. Items the
 * bucket accepts are kept in itemArray, keyed by item id, which the listener, getItem,
 * getVisibleViews, visibility changes and configuration changes all read.
 */
package com.baidu.navisdk.pronavi.smallscreen.bucket

import android.content.res.Configuration
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.MapViewProvider
import com.baidu.navisdk.pronavi.smallscreen.utils.DimenUtils
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketConfig
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketFactory
import com.baidu.navisdk.pronavi.ui.bucket.factory.BucketItemFactory
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.util.MarginUtils
import com.baidu.navisdk.ui.widget.bucket.BNBucketItem
import com.baidu.navisdk.ui.widget.bucket.BNViewPriorityBucket
import com.baidu.navisdk.util.common.LogModule

/**
 * @Description 小屏通用 Bucket 组件基类
 *  - 封装 Bucket View 的初始化、Item 加载逻辑
 */
abstract class RGSSBaseBucketComponent<C : RGUiContext>(
    context: C,
    private val bucketType: Int
) : RGUiComponent<C>(context), MapViewProvider {
    private var bucketConfig: BucketConfig? = null
    private var itemFactory: BucketItemFactory? = null
    /**
     * The bucket view that holds the items; a subclass sets it, and calls through it are skipped
     * while it is null, except in addItem, which uses !! and throws.
     */
    private var priorityBucket: BNViewPriorityBucket? = null
    // item 的列表<item.id，BucketItem>
    private var itemArray: SparseArray<BucketItem>? = null

    // 缓存 Bucket 内容视图
    private var cachedContentView: View? = null

    /**
     * Runs during construction, so the config and factory exist before any lifecycle call;
     * initConfigAndFactory only fills fields that are still null.
     */
    init {
        initConfigAndFactory()
    }

    /**
     * 添加监听，Item的删除和可见性变化监听
     */
    private fun bindStatusListener() {
        // When the bucket removes an item view, the matching entry leaves itemArray, so getItem
        // and later loops no longer see a removed item.
        priorityBucket?.setStatusChangeListener(object :
            BNViewPriorityBucket.OnStatueChangeListener() {
            override fun onRemoveView(bucketItem: BNBucketItem?, isFullRefresh: Boolean) {
                // A null item returns early without touching itemArray.
                itemArray?.remove(bucketItem?.id ?: return)
            }

            override fun onVisibleChange(bucketItem: BNBucketItem?) {
                super.onVisibleChange(bucketItem)
                logItemVisibleChange()
            }
        })
    }


    /**
     * 移除 Bucket Layout Change Listener
     */
    private fun removeLayoutListener() {
        priorityBucket?.removeBucketLayoutChangeListener()
    }

    /**
     * 刷新Bucket中View的显示逻辑
     */
    override fun refreshVisibility() {
        priorityBucket?.refreshAllViewVisibility()
    }


    /**
     * Default bottom margin in pixels, overridable by subclasses; setupBucketView applies it each
     * time it runs, as does the top margin below.
     */
    open fun getBottomMargin(): Int {
        return DimenUtils.getDimenPx(mContext, R.dimen.nsdk_rg_ss_navi_dimens_10dp)
    }

    open fun getTopMargin(): Int {
        return DimenUtils.getDimenPx(mContext, R.dimen.nsdk_rg_ss_navi_dimens_5dp)
    }


    fun getItemArray(): SparseArray<BucketItem>? {
        return itemArray
    }

    fun getPriorityBucket(): BNViewPriorityBucket? {
        return priorityBucket
    }

    /**
     * Called from onCreate and again when a configuration change brings a different contentView;
     * the cached view is what onConfigurationChanged compares against to choose between a style
     * refresh and a full re-add.
     */
    fun setupBucketView() {
        // 1. 缓存当前的 Bucket 内容视图
        cachedContentView = contentView
        // 2. 移除 Bucket 的布局变化监听
        removeLayoutListener()

        logBucketInit()

        // 3. 添加 Status 变化监听（只和业务有关）
        // 当前使用的操作就是 在removeItem时，将itemArray中对应的数据删除
        bindStatusListener()

        // 4. 设置 bucket 的边距
        applyBottomMargin(getBottomMargin())
        applyTopMargin(getTopMargin())
    }


    /**
     * Safe to call more than once, because it only creates what is still missing.
     */
    fun initConfigAndFactory() {
        if (bucketConfig == null) {
            bucketConfig = DefaultBucketConfig(mContext)
        }
        if (itemFactory == null) {
            itemFactory = BucketFactory()
        }
    }


    /**
     * 从Config和Factory中load创建Bucket的item
     */
    fun loadItems() {
        // Type 0 takes the left list and 1 the right; any other type yields null, and nothing
        // loads.
        val itemList = when (bucketType) {
            0 -> bucketConfig!!.leftItems
            1 -> bucketConfig!!.rightItems
            else -> null
        }

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.info(tag, "loadItems: $itemList, $bucketType")
        }

        if (itemList != null) {
            // The UI context orientation is passed to the bucket with each item.
            val style = mContext.orientation
            // 根据 loadState 决定此时能不能load item
            if (!shouldDeferLoad(loadState)) {
                // A fresh array replaces any earlier one, sized to the config list; rejected or
                // null items are not stored, so its size can be smaller than the list.
                itemArray = SparseArray(itemList.size)

                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.info(tag, "loadItems start: $style, $priorityBucket")
                }

                for (config in itemList) {
                    // The config learns which side it belongs to before the factory builds the
                    // item from it.
                    config.bucketType = bucketType
                    val item = itemFactory!!.createItem(mContext, config, this)
                    if (item == null) {
                        if (LogModule.PRO_NAV.isEnabled()) {
                            LogModule.PRO_NAV.info(tag, "loadItems:  item is null")
                        }
                        continue
                    }
                    item.initView()
                    // Only items the bucket accepts are cached; rejected ones are neither tracked
                    // nor found by getItem.
                    val result = addItem(item, style)
                    if (result) {
                        // 删除时需要用到此缓存
                        itemArray!!.put(item.id, item)
                    }
                }
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.info(tag, "loadItems end: $priorityBucket")
                }
            } else {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.info(tag, "loadItems: $loadState,$bucketType")
                }
            }
        }
    }


    /**
     * 初始化 Bucket 时记录日志
     */
    fun logBucketInit() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.info(tag, "onInitBucket: ")
        }
    }

    /**
     * 收到子 Item 可见性变化通知时记录日志
     */
    fun logItemVisibleChange() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.info(tag, "onItemVisibleChange: ")
        }
    }

    /**
     * 刷新所有Item的样式
     */
    fun refreshViewStyle() {
        priorityBucket?.refreshAllViewStyle()
    }


    /**
     * 设置 bucket
     */
    fun setPriorityBucket(priorityBucket: BNViewPriorityBucket?) {
        this.priorityBucket = priorityBucket
    }

    override fun onStateChange(oldState: String, newState: String, extraData: Bundle) {
        super.onStateChange(oldState, newState, extraData)
    }

    /**
     * setupBucketView runs first, so the removal listener and margins are in place before
     * loadItems adds any item.
     */
    override fun onCreate() {
        super.onCreate()
        setupBucketView()
        loadItems()
    }

    /**
     * The bucket is destroyed first; itemArray then stays non-null but empty.
     */
    override fun onDestroy() {
        super.onDestroy()
        priorityBucket?.destroy()
        itemArray?.clear()
    }

    /**
     * 判断是否需要延迟加载item
     */
    fun shouldDeferLoad(loadPriority: Int): Boolean = false

    open fun applyBottomMargin(margin: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.info(tag, "setBucketMarginBottom: $margin")
        }
        MarginUtils.setBottomMargin(contentView, margin)
    }

    open fun applyTopMargin(margin: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.info(tag, "setBucketMarginTop: $margin")
        }
        MarginUtils.setTopMargin(contentView, margin)
    }

    // 对外提供获取bucket中View的方法
    override fun getVisibleViews(): Array<View?>? {

        // 容器没有或为空直接返回 null
        if (itemArray == null || itemArray!!.size() == 0 || contentView == null || contentView!!.visibility != View.VISIBLE) return null

        // One slot per cached item at the item's index; inactive, not-ready or view-less items
        // leave a null slot, so callers must handle nulls.
        val views = arrayOfNulls<View>(itemArray!!.size())

        // With three cached items where the second is inactive, the result is [view0, null,
        // view2].
        for (i in 0 until itemArray!!.size()) {
            val bucketItem = itemArray!!.valueAt(i)

            // 不活跃或者视图没准备好的 item 不计入
            if (bucketItem != null && bucketItem.isActive && bucketItem.isViewReady) {
                val view = bucketItem.view
                if (view != null) {
                    views[i] = view
                }
            }
        }
        return views
    }

    /**
     * 获取支持的事件类型
     *
     * @return 事件数组
     */
    override fun getSupportedEvents(): Array<String?> {
        // Only the "onCreate" event is declared.
        return arrayOf<String?>("onCreate")
    }

    /**
     * Returns whether the bucket accepted the item; throws if priorityBucket is still null.
     */
    fun addItem(item: BucketItem, orientation: Int): Boolean {
        return priorityBucket!!.addItem(item, orientation)
    }

    /**
     * A missing id or an item of another class gives null; for example, an id held by a
     * NaviBucketItem asked for as LeftBtnBucketItem returns null.
     */
    fun <T> getItem(id: Int, clazz: Class<T>): T? {
        if (itemArray == null || itemArray!!.size() <= 0) {
            return null
        }
        val item = itemArray!!.get(id)
        return if (clazz.isInstance(item)) {
            clazz.cast(item)
        } else {
            null
        }
    }

    /**
     * Passes the component's visibility on to every cached item.
     */
    override fun onVisibilityChange(visible: Boolean) {
        super.onVisibilityChange(visible)
        if (itemArray != null) {
            for (i in 0 until itemArray!!.size()) {
                itemArray!!.valueAt(i)?.setUserVisible(visible)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.info(tag, "onConfigurationChanged: ${newConfig.orientation}")
            LogModule.PRO_NAV.info(tag, "onConfigurationChanged: $cachedContentView, $contentView")
        }

        // A matching hash code is taken to mean the same bucket view survived the change, so only
        // styles are refreshed; otherwise setup runs on the new view and every cached item is
        // moved into it.
        if (cachedContentView != null && contentView != null && cachedContentView.hashCode() == contentView.hashCode()) {
            // 同一个bucket的情况下 只需要刷新样式
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.info(tag, "onConfigurationChanged if:$contentView")
            }
            refreshViewStyle()
        } else {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.info(tag, "onConfigurationChanged else:$contentView")
            }
            // 不同的bucket，重新初始化bucket并重新添加item
            setupBucketView()
            if (itemArray != null && itemArray!!.size() > 0) {
                // Rejected ids are removed after the loop, because removing from the SparseArray
                // while walking it by index would shift later entries.
                val rejectedIds = ArrayList<Int>()
                for (i in 0 until itemArray!!.size()) {
                    val item = itemArray!!.valueAt(i)
                    if (item != null) {
                        // Cleared so the new bucket decides afresh whether this item is hidden by
                        // priority.
                        item.isGoneByPriority = false
                        item.onOrientationChangePre(newConfig.orientation)
                        // The view must leave its old parent before the new bucket can take it;
                        // items that need rebuilding are destroyed and re-inited first.
                        item.removeFromParent()
                        if (item.isRecreateRequired()) {
                            item.onDestroy()
                            item.initView()
                        }
                        // An item the new bucket rejects is removed from itemArray after the loop.
                        if (!addItem(item, newConfig.orientation)) {
                            rejectedIds.add(itemArray!!.keyAt(i))
                        }
                    }
                }
                for (id in rejectedIds) {
                    itemArray!!.remove(id)
                }
            }
            // Styles are refreshed once, after all items are re-added.
            refreshViewStyle()
        }
    }
}
