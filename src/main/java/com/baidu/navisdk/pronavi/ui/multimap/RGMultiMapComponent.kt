/*
 * Drives a secondary lane-level map beside or over the main guidance map, switching it between D2,
 * D3 and SPLIT. It does this by observing LiveData on MultiMapViewModel and turning each map-type
 * transition into an updateMapMode call. initView hands the view model the sizes from
 * secondMapSize and the container parameters, then subscribes to the view model and sets up the
 * overheat controller. The container is inflated lazily, only when SPLIT is entered or left. The
 * close button is looked up only when the view model first asks to show it. Orientation changes
 * re-lay out both views and resend the container parameters; subclasses supply the landscape
 * layout.
 */
package com.baidu.navisdk.pronavi.ui.multimap

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.pronavi.hd.OverheatListener
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.module.newguide.settings.NewGuideSettings
import com.baidu.navisdk.pronavi.data.model.MultiMapModel
import com.baidu.navisdk.pronavi.data.vm.MultiMapViewModel
import com.baidu.navisdk.pronavi.hd.hdnavi.HdNaviController
import com.baidu.navisdk.pronavi.logic.func.multimap.params.ContainerParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.DelayParams
import com.baidu.navisdk.pronavi.logic.func.multimap.params.ModeParams
import com.baidu.navisdk.pronavi.logic.service.mutilmap.RGMultiMapStateService
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.MapType
import com.baidu.navisdk.pronavi.logic.service.mutilmap.enums.ScreenState
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RGUiContext
import com.baidu.navisdk.pronavi.ui.multimap.interface_.SecondMapSize
import com.baidu.navisdk.pronavi.util.NaviUtils
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.control.RGTtsControl
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RGNotification
import com.baidu.navisdk.ui.routeguide.mapmode.subview.SubviewManager
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.ClickUtils
import com.baidu.navisdk.ui.util.RGUIUtil
import com.baidu.navisdk.util.common.CommonUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.logic.LogicManager
import com.baidu.navisdk.util.navimageloader.ImageLoaderOptions

/**
 * 二维、第二地图组件抽象基类
 * 主要用于控制第二地图展示
 */
abstract class RGMultiMapComponent(context: RGUiContext) : RGUiComponent<RGUiContext>(context) {

    /**
     * Set to true when the user confirms the overheat prompt; the same callback then switches the
     * view to D2.
     */
    private var overheated = false
    /**
     * Incremented on each overheat prompt shown; canShow returns false once it reaches 1.
     */
    private var overheatCount = 0
    /**
     * Created only when the cloud hdNavi switch is on. It is told when HD is entered or exited,
     * and it is released and cleared in onDestroy.
     */
    private var hdNaviController : HdNaviController? = null
    /**
     * Stays null until initSecondMapContainer inflates or finds the view. While it is null,
     * initView and orientation changes pass null container parameters to the view model.
     */
    var secondMapContainer: ViewGroup? = null// 第二地图容器
        private set
    /**
     * Must be assigned before initView runs, because initView reads it at once. It supplies the
     * per-orientation height, width, margins, background and map scene.
     */
    lateinit var secondMapSize: SecondMapSize//第二图地图大小尺寸

    private var multiMapViewModel: MultiMapViewModel? = null
    private var multiMapModel: MultiMapModel? = null

    /**
     * Counts the HD notifications actually shown; showNotification stops showing them once the
     * count reaches 2.
     */
    private var notificationCount = 0
    /**
     * Re-read from cloud config on every access. It gives 500 ms when delayEnable is on and 0
     * otherwise, and is wrapped in DelayParams only when a state change asks for a delay.
     */
    private val notificationDelay: Int
        get() = if (CloudConfigManager.getInstance().hdNavi.delayEnable) 500 else 0

    // 是否短时间点击锁
    private var clickLocked = false


    override fun initView() {
        super.initView()
        multiMapViewModel = getUiContext().getViewModel(MultiMapViewModel::class.java)
        multiMapModel = getUiContext().getModel(MultiMapModel::class.java)

        // The sizes are given to the view model before the container, so the container parameters
        // that follow match the sizes it already holds.
        multiMapViewModel?.initViewSize(secondMapSize)
        // The Boolean passed to secondMapSize means "portrait", so a landscape screen reads the
        // false-case sizes. If the container has not been inflated yet, null is sent instead.
        multiMapViewModel?.initViewContainer(
            orientation, if (secondMapContainer != null) {
                ContainerParams(
                    secondMapContainer!!,
                    secondMapSize.getHeight(orientation != Configuration.ORIENTATION_LANDSCAPE),
                    secondMapSize.getWidth(orientation != Configuration.ORIENTATION_LANDSCAPE),
                    secondMapSize.getMargin(orientation != Configuration.ORIENTATION_LANDSCAPE),
                    createMapParams()
                )
            } else {
                null
            }, false
        )

        // Observers are attached only after the view model has its size and container, because a
        // LiveData observer can receive the current value as soon as it is registered.
        observeData()

        initHdNaviController()
    }

    /**
     * The listener is built once regardless of the cloud switch, but the controller is created
     * only when the switch is on. Repeated calls reuse both.
     */
    private fun initHdNaviController() {
        if(overheatListener == null){
            overheatListener = object : OverheatListener {
                override fun onShow() {
                    overheatCount++
                }

                override fun onConfirmClick() {
                    overheated = true
                    if (LogModule.PRO_NAV.isDebugEnabled()) {
                        LogModule.PRO_NAV.debug(TAG, "onConfirmClick: overheat")
                    }
                    multiMapViewModel?.setViewMapType(MapType.D2)
                }

                override fun canShow(): Boolean {
                    // True only until the first onShow, which limits the overheat prompt to a
                    // single showing per listener.
                    return overheatCount < 1
                }

            }
        }
        //云控开关没有打开，则什么都不做
        if (!CloudConfigManager.getInstance().hdNavi.enable) {
            return
        }
        if (hdNaviController == null) {
            hdNaviController = HdNaviController().apply {
                // overheatListener cannot be null here because the block above assigns it whenever
                // it was missing.
                setListener(overheatListener!!)
            }
        }
    }

    /**
     * Kept as a field so that repeated initHdNaviController calls reuse one listener and keep its
     * counters.
     */
    private var overheatListener : OverheatListener? = null
    /**
     * Subclasses lay out the container for landscape. Portrait is handled here by
     * updateContainerLayout; both are chosen by orientation on container init and on rotation.
     */
    abstract fun updateLandscapeLayout()

    /**
     * 初始化二维地图容器
     */
    private fun initSecondMapContainer() {
        if(LogModule.PRO_NAV.isDebugEnabled()){
            LogModule.PRO_NAV.debug(TAG, "initSecondMapContainerView: ")
        }
        // The container is resolved only once; later calls skip straight to the layout step.
        if(secondMapContainer == null){
            val rootView = mContext.getRootView() ?: run {
                if(LogModule.PRO_NAV.isErrorEnabled()) {
                    LogModule.PRO_NAV.error(TAG, "initSecondMapContainerView: rootView is null")
                }
                return
            }
            // Inflating the stub replaces it with the container. Once the stub is gone, the lookup
            // falls back to the container id, and the catch block does the same if inflation
            // throws.
            val stub =
                rootView.findViewById<View>(R.id.bnav_rg_hd_map_stub) as? ViewStub
            secondMapContainer = try {
                (stub?.inflate() ?: rootView
                    .findViewById<View>(R.id.bnav_rg_hd_map_container)) as? ViewGroup
            } catch (e: Exception) {
                if(LogModule.PRO_NAV.isErrorEnabled()) {
                    LogModule.PRO_NAV.error(TAG, "initSecondMapContainerView: $e")
                }
                rootView.findViewById<View>(R.id.bnav_rg_hd_map_container) as ViewGroup?
            }
            // Setting a click listener makes the container clickable, so taps on it stop here
            // instead of reaching views beneath it. The handler itself only logs.
            secondMapContainer?.setOnClickListener {
                if(LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(TAG, "initSecondMapContainerView mParentView: click")
                }
            }


        }
        // The layout is reapplied on every call, including when the container was already resolved
        // earlier.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            updateLandscapeLayout()
        } else {
            updateContainerLayout()
        }
    }


    /**
     * 判断是否有个性化车道数据
     */
    private fun hasHdLaneData(): Boolean {
        val hdLaneDataInfo = Bundle()
        // The guider fills the Bundle. A missing "type" key reads as 0, which yields false.
        BNRouteGuider.getInstance().getHdLaneDataInfo(hdLaneDataInfo)
        val type = hdLaneDataInfo.getInt("type", 0)
        //1-个性化车道数据
        return type == 1
    }

    private fun isUgcReportVisible(): Boolean {
        // Asks another component, by name and query code, for a Boolean under "resultA". A null
        // result or a missing key counts as not visible.
        val result = NewGuideSettings.queryApi(
            mContext, "RGUgcGroupComponent",
            10001
        )
        return result?.get("resultA", false) ?: false
    }


    /**
     * 修改二维容器大小
     */
    private fun updateContainerLayout() {
        // Only FrameLayout parameters are adjusted, so a null container or another
        // layout-parameter type leaves the view unchanged. The true arguments select the portrait
        // sizes, anchored bottom-start.
        val lp = secondMapContainer?.layoutParams
        if (lp is FrameLayout.LayoutParams) {
            lp.width = secondMapSize.getWidth(true)
            lp.height = secondMapSize.getHeight(true)
            lp.gravity = Gravity.START or Gravity.BOTTOM
            lp.bottomMargin = secondMapSize.getBottomMargin()
            lp.topMargin = 0
            lp.leftMargin = 0
            secondMapContainer?.setBackgroundResource(
                secondMapSize.getBackground(true)
            )
            secondMapContainer?.requestLayout()
        }
    }

    /**
     * 展示二维、第二地图提示
     */
    private fun showNotification() {
        if(LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "showNotification: $notificationCount")
        }
        // At most two notifications are shown; for example, a third request is ignored. An early
        // return because the UGC report is visible does not increment the count, so it does not
        // use up one of the two.
        if (notificationCount < 2) {
            if (isUgcReportVisible()) {
                if(LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(TAG, "showNotification: isUgcReportVisible")
                }
                return
            }
            // The Beidou-styled notification is used only when HD is supported and the cloud flag,
            // which defaults to true, is on. Otherwise the plain HD tip is shown.
            val isSupportHd = LogicManager.getInstance().getHdSupportState().value!!
            //北斗导航
            if (isSupportHd && CloudConfig.getInstance()
                    .getBoolean("open_bei_dou_tag", true)
            ) {
                val notification = RGControlManager.getInstance()
                    .createNotification(124)
                    .setPriority(100)
                    .setAutoHideTime(3000)
                    .setListener(notificationListener)
                notification.setMainTitle(
                    CloudConfig.getInstance().getString("bei_dou_hd_tx", null).let {
                        if (TextUtils.isEmpty(it)) {
                            RGUIUtil.getString(R.string.bnav_rg_preload_hd_navi_bei_dou)
                        } else {
                            it
                        }
                    }
                )
                val bNavRgBeidouEnterGuide = R.drawable.bnav_ic_beidou_enter_guide
                val imageOptions: ImageLoaderOptions = ImageLoaderOptions.Builder()
                    .setPlaceholder(bNavRgBeidouEnterGuide).build()
                // A non-empty cloud URL is loaded remotely, with the local drawable as
                // placeholder. Otherwise the local drawable is set directly.
                val beidouUrl = CloudConfig.getInstance().getString("bei_dou_hd_icon", null)
                if (TextUtils.isEmpty(beidouUrl)) {
                    notification.setIcon(RGUIUtil.drawable(bNavRgBeidouEnterGuide))
                } else {
                    notification.setIconUrl(beidouUrl, imageOptions, null)
                }
                notification.show()
            } else {
                RGControlManager.getInstance()
                    .createNotification(124)
                    .setPriority(100)
                    .setIcon(RGUIUtil.drawable(R.drawable.bnav_ic_hd_tip))
                    .setMainTitle(RGUIUtil.getString(R.string.bnav_rg_preload_hd_navi))
                    .setAutoHideTime(3000)
                    .setListener(notificationListener)
                    .show()
            }

            //显示次数+1
            notificationCount++
        }
    }

    /**
     * 恢复全览态api
     */
    private fun resetFullViewState() {
        // Leaves browse mode first. If the FSM is in Fullview, it clears the user flag and runs
        // the last saved 2D or 3D state; otherwise it only clears the flag.
        if (getUiContext().hasState("BrowseMap")) {
            RGControlManager.getInstance().exitBrowseMap()
        }
        if (getUiContext().isCurrentState("Fullview")) {
            RouteGuideFSM.getInstance().setFullViewByUser(false)
            RouteGuideFSM.getInstance()
                .run(RouteGuideFSM.getInstance().getLastestMap2DOr3DStateFromLocal())
        } else {
            RouteGuideFSM.getInstance().setFullViewByUser(false)
        }
    }

    private fun closeBrowseMap() {
        if (getUiContext().hasState("BrowseMap")) {
            RGControlManager.getInstance().exitBrowseMap()
        }
    }


    private fun observeData() {
        multiMapViewModel?.apply {
            // Every map-type transition from the view model is handled by
            // onMultiMapTypeStateChange.
            mapTypeState.observe(
                this@RGMultiMapComponent
            ) { mapState: MultiMapModel.MapStateChange ->
                onMultiMapTypeStateChange(mapState)
            }
            // Only an explicit true triggers a notification; false and null are ignored.
            showNotificationEvent.observe(
                this@RGMultiMapComponent
            ) { needNotify: Boolean? ->
                if (needNotify == true) {
                    showNotification()
                }
            }
            // Receives a View visibility constant and forwards it to setCloseViewVisibility.
            handleCloseViewVisibility.observe(
                this@RGMultiMapComponent
            ) { visible: Int ->
                setCloseViewVisibility(visible)
            }

        }
    }

    /**
     * 创建地图基本参数
     */
    open fun createMapParams(): ModeParams {
        // Subclasses may override this to pass extra map settings. The default carries only the
        // map scene from secondMapSize.
        return ModeParams(secondMapSize.getMapScene())
    }

    // 第二地图类型状态
    private fun onMultiMapTypeStateChange(mapStateChange: MultiMapModel.MapStateChange) {
        if(LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "onMultiMapTypeStateChange: $mapStateChange")
        }
        // Entering D3 or SPLIT from D2 or INVALID first notifies the HD controller and resets the
        // full-view state. A switch between D3 and SPLIT skips that and only updates the mode. For
        // example, D2 to SPLIT runs onEnterHd, resets the view, then sends split container
        // parameters.
        when (mapStateChange.newType()) {
            MapType.D3, MapType.SPLIT -> {
                //其他模式切换到 晶过地图，需要回复全览态
                if (mapStateChange.oldType() == MapType.D2 || mapStateChange.oldType() == MapType.INVALID) {
                    hdNaviController?.onEnterHd()
                    resetFullViewState()
                }
                // When needDelay is set, the update carries DelayParams, for example 500 ms with
                // delayEnable on. Otherwise no delay is passed.
                multiMapViewModel?.updateMapMode(
                    orientation, mapStateChange, createContainerParams(
                        mapStateChange.screenState(), mapStateChange.newType(), mapStateChange.oldType()
                    ), if ((mapStateChange.needDelay())) DelayParams(notificationDelay) else null
                )
            }
            MapType.D2, MapType.INVALID -> {
                // Only leaving D3 or SPLIT does anything, so a move between D2 and INVALID is
                // ignored. An INVALID target is passed to createContainerParams as D2.
                if ((mapStateChange.oldType() === MapType.D3 || mapStateChange.oldType() === MapType.SPLIT)) {
                    closeBrowseMap()
                    multiMapViewModel?.updateMapMode(
                        orientation, mapStateChange, createContainerParams(
                            mapStateChange.screenState(), MapType.D2, mapStateChange.oldType()
                        ), if ((mapStateChange.needDelay())) DelayParams(notificationDelay) else null
                    )
                    //自动切换到二维，则需要更新关闭
                    if ((getUiContext().getModel(MultiMapModel::class.java)?.isClosedByUser() != true)
                        && RGTtsControl.getInstance().isShowing(130)
                    ) {
                        RGTtsControl.getInstance().hide(130)
                    }
                    hdNaviController?.onExitHd()
                    RGTtsControl.getInstance().remove(135)
                }
            }
            else -> {}
        }
    }

    // 创建容器的参数，进入分屏模式，需要需要获取容器尺寸参数
    private fun createContainerParams(
        screen: ScreenState,
        newType: MapType,
        oldType: MapType
    ): ContainerParams? {
        // Returns container parameters only when SPLIT is entered or left, which is also when the
        // container gets inflated. For example, SPLIT to D3 gets parameters for the current
        // orientation, while D2 to D3 gets null.
        if(LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "createContainerParams: $screen,  $oldType -> $newType ")
        }
        when (newType) {
            MapType.SPLIT -> {
                initSecondMapContainer()
                return ContainerParams(
                    secondMapContainer!!,
                    secondMapSize.getHeight(orientation != Configuration.ORIENTATION_LANDSCAPE),
                    secondMapSize.getWidth(orientation != Configuration.ORIENTATION_LANDSCAPE),
                    secondMapSize.getMargin(orientation != Configuration.ORIENTATION_LANDSCAPE),
                    createMapParams()
                )
            }
            else -> {
                if (oldType == MapType.SPLIT) {
                    val isPortrait = orientation != Configuration.ORIENTATION_LANDSCAPE
                    initSecondMapContainer()
                    return ContainerParams(
                        secondMapContainer!!,
                        secondMapSize.getHeight(isPortrait),
                        secondMapSize.getWidth(isPortrait),
                        secondMapSize.getMargin(isPortrait),
                        createMapParams()
                    )
                }
            }
        }
        return null
    }

    // 设置关闭按钮位置
    private fun setCloseViewLayout(i: Int) {
        if(LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "setCloseViewLayout: $i")
        }
        closeButton?.let { tv ->
            val lp = tv.layoutParams as FrameLayout.LayoutParams
            if (i == Configuration.ORIENTATION_LANDSCAPE) {
                lp.width =
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_90dp)
                lp.height =
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_28dp)
                lp.gravity = Gravity.TOP or Gravity.RIGHT
                lp.bottomMargin = 0
                lp.leftMargin = 0
                val margin =
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_6dp)
                // The right margin sits beside the right-hand subviews. For example, a subview
                // margin of 40 px plus 6 dp of 18 px gives 58 px.
                lp.rightMargin = SubviewManager.getInstance().getRightMargin() + margin
                // The top margin equals the status bar height, so the button sits just below the
                // status bar.
                lp.topMargin = ScreenUtil.getInstance()
                    .getStatusBarHeightFullScreen(tv.context.applicationContext)
                tv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, JarUtils.getResources()
                        .getDimensionPixelSize(R.dimen.navi_dimens_12dp).toFloat()
                )
            } else {
                lp.width =
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_100dp)
                lp.height =
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_29dp)
                lp.gravity = Gravity.LEFT or Gravity.BOTTOM
                lp.topMargin = 0
                lp.rightMargin = 0
                // The bottom margin lifts the button above the second map. For example, an offset
                // of 300 px plus 10 dp of 30 px gives 330 px.
                lp.bottomMargin =
                    secondMapSize.getBottomOffset() + JarUtils.getResources()
                        .getDimensionPixelSize(R.dimen.navi_dimens_10dp)
                lp.leftMargin =
                    JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_10dp)
                tv.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, JarUtils.getResources()
                        .getDimensionPixelSize(R.dimen.navi_dimens_14dp).toFloat()
                )
            }
            // Relayout is requested so that the new parameters and text size take effect.
            tv.requestLayout()
        }
    }

    /**
     * 设置关闭按钮的显隐状态
     */
    private fun setCloseViewVisibility(visibility: Int) {
        // Only VISIBLE triggers the button lookup; any other value, INVISIBLE included, hides it
        // with GONE.
        if (visibility == View.VISIBLE) {
            initCloseButton()
            closeButton?.let {
                it.visibility = View.VISIBLE
            }
        } else {
            closeButton?.let {
                it.visibility = View.GONE
            }
        }
    }

    private var closeButton: TextView? = null
    /**
     * The lookup repeats on each call until the root view yields the button. The click listener
     * and first layout are then applied exactly once.
     */
    private fun initCloseButton() {
        if(closeButton == null ){
            closeButton = mContext.getRootView()?.let { view->
                view.findViewById<View>(R.id.bnav_close_hd_map_btn) as TextView?
            }
            closeButton?.setOnClickListener {
                if(LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(TAG, "mCloseHDMapView: onclick")
                }
                // 防止短暂时间快速点击
                if (ClickUtils.isFastDoubleClick()) {
                    return@setOnClickListener
                }
                // Before switching to D2, a five-second notification tells the user how to turn
                // lane-level mode back on.
                RGControlManager.getInstance().createNotification(130)
                    .setMainTitle("点击左侧模式切换按钮，再次开启车道级")
                    .setPriority(100)
                    .setIcon(
                        RGUIUtil.drawable(
                            R.drawable.nsdk_rg_hd_navi_icon
                        )
                    )
                    .setBackground(R.drawable.nsdk_common_notification_beidou_bg)
                    .setAutoHideTime(5000)
                    .show()

                // 切换至二维
                multiMapViewModel?.switchToD2(orientation)
            }
            // The first layout follows the current orientation; later rotations are handled by
            // onScreenOrientationChanged.
            setCloseViewLayout(orientation)
        }
    }

    /**
     * 处理语音指令的逻辑
     */
    fun handleAsrAction(arg: String?): String? {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(TAG, "handleAsrAction: $arg")
        }
        if (!CloudConfigManager.getInstance().hdNavi.asrDisabled && !CommonUtils.isRestricted() && FunctionSwitch.FUNC_HD_NAVI_SETTING_ITEM.isEnable()) {
            if (RouteGuideUtils.isArNavi()) {
                return "AR导航不支持车道级引导模式"
            }
            // The user's saved state overrides the default that is derived from route-plan mode
            // and screen mode. Only the "open" branch reads it.
            val defaultMapState = RGMultiMapStateService.getDefaultMapState(
                NaviUtils.getRPMode(),
                getUiContext().getScreenMode()
            )
            val mapState = BNCommSettingManager.getInstance().getUserSetMultiMapState(defaultMapState)
            if ("all_scene" == arg) {
                if (multiMapModel?.isFullScreen() == true) {
                    return "当前已是全屏模式"
                } else if (multiMapViewModel?.setViewMapType(MapType.D3, true) == true){
                    return "已为您切换至全屏模式"
                } else if (!hasHdLaneData()) {
                    return "抱歉，当前路段暂不支持车道级导航"
                }
            } else if ("half_scene" == arg) {
                if (!RGMultiMapStateService.isSupportSplitMap(getUiContext().getScreenMode())) {
                    return "抱歉，暂不支持分屏模式"
                } else if (multiMapModel?.isSplitScreen() == true) {
                    return "当前已是分屏模式"
                } else if (multiMapViewModel?.setViewMapType(MapType.SPLIT, true) == true) {
                    return "已为您切换至分屏模式"
                } else if (!hasHdLaneData()) {
                    return "抱歉，当前路段暂不支持车道级导航"
                }
            } else if ("open" == arg) {
                if (multiMapModel?.isOpen() == true) {
                    return "当前功能已开启"
                } else {
                    // The user-set state 3 maps to D3 and 2 to SPLIT. Any other value is forced to
                    // 3, so for example a state of 1 opens D3.
                    var targetMapType = mapState
                    if (mapState != 3
                        && mapState != 2
                    ) {
                        targetMapType = 3 // 开启车道级为默认进行全屏处理
                    }
                    val type = if (targetMapType == 3) MapType.D3 else MapType.SPLIT
                    if (multiMapViewModel?.setViewMapType(type, true) == true) {
                        return "好的，已为您开启智能车道指引模式"
                    } else if (!hasHdLaneData()) {
                        return "抱歉，当前路段暂不支持车道级导航"
                    }
                }
            } else if ("close" == arg) {
                // The "closed" reply is returned whatever the switch call returns.
                multiMapViewModel?.setViewMapType(MapType.D2, true)
                return "已关闭车道级导航"
            } else {
                return null
            }
            // Reached when a switch did not succeed but hasHdLaneData is true.
            return "好的，前方将为您开启智能车道指引模式"
        }
        return "暂不支持该指令"
    }

    /**
     * Rotation re-lays out the container first, then sends the view model fresh container
     * parameters for the new orientation.
     */
    override fun onScreenOrientationChanged(configuration: Configuration) {
        super.onScreenOrientationChanged(configuration)
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            updateLandscapeLayout()
        } else {
            updateContainerLayout()
        }
        // 容器状态更新
        val isPortrait = orientation != Configuration.ORIENTATION_LANDSCAPE
        // The third argument is left at its default here, unlike the call in initView.
        multiMapViewModel?.initViewContainer(
            orientation,
            if (secondMapContainer != null) ContainerParams(
                secondMapContainer!!,
                secondMapSize.getHeight(isPortrait),
                secondMapSize.getWidth(isPortrait),
                secondMapSize.getMargin(isPortrait),
                createMapParams()
            ) else null
        )
        // The close button is repositioned even when hidden, so it is already placed correctly
        // when shown.
        setCloseViewLayout(orientation)
    }

    override fun onNaviBackground(isBackground: Boolean) {
        super.onNaviBackground(isBackground)
        // The background flag is passed to the view model, which decides what to release or
        // restore.
        multiMapViewModel?.releaseView(isBackground)
    }

    /**
     * Attached to both HD notifications; any callback from them clears clickLocked.
     */
    private val notificationListener = RGNotification.RGNotificationListener {
        clickLocked = false
    }

    override fun getComponentName(): String {
        return "RGMultiMapComponent"
    }

    override fun onStop() {
        super.onStop()
        // On stop, the view model is asked to update the view size and visibility state.
        multiMapViewModel?.setSizeVisibility()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The controller is released and cleared, so later enter or exit calls on it are skipped
        // by the null-safe calls.
        hdNaviController?.release()
        hdNaviController = null
    }
}
