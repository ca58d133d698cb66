/*
 * Connects a route-guidance UI frame's module group to its shared RGUiContext and forwards
 * lifecycle, configuration, visibility, API and option events into it. onInit sets up the layout
 * config from the context's orientation and registers this frame on the context. onDestroy
 * reverses that: it unregisters the frame, destroys the UI adapter and releases the context.
 * Configuration changes update the layout and adapter orientation before the base class passes the
 * change on, then refresh the adapter. applyOptions turns string-keyed options into map display
 * and global function-switch settings.
 */
package com.baidu.navisdk.pronavi.ui.base;

import android.content.res.Configuration;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.baidu.navisdk.apicenter.ApiRequest;
import com.baidu.navisdk.apicenter.ApiResult;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.framework.interfaces.MapViewProvider;
import com.baidu.navisdk.function.FunctionSwitch;
import com.baidu.navisdk.pronavi.logic.uistate.UiStateManager;
import com.baidu.navisdk.pronavi.state.RGUiStateFrame;
import com.baidu.navisdk.pronavi.state.RGUiStateModuleGroup;
import com.baidu.navisdk.ui.adapter.wrapper.UiAdapterWrapper;
import com.baidu.navisdk.ui.routeguide.asr.RouteAsrManager;
import com.baidu.navisdk.uiframe.UiModule;
import com.baidu.navisdk.uiframe.UiModuleGroup;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.nplatform.comapi.map.MapDisplayController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class RGUiFrame<C extends RGUiContext> extends RGUiStateFrame<C> {

    /**
     * Reused buffer for getCreatedListeners, cleared on every call, so its contents only hold
     * until the next call.
     */
    private final ArrayList<MapViewProvider> listeners = new ArrayList<>(8);

    public RGUiFrame(String name, C ctx, View view, boolean enable) {
        super(name, ctx, view, enable);
    }

    /**
     * The cast requires the module group to be an RGUiStateModuleGroup.
     */
    private void disableAnimation(boolean disable) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "onDisableAnimation: " + disable);
        }
        ((RGUiStateModuleGroup) getModuleGroup()).setAnimationDisabled(disable);
    }

    /**
     * Collects every MapViewProvider among the top-level modules, and among the direct children of
     * any module that is an RGUiStateModuleGroup, whose lifecycle is at least CREATED. It returns
     * null rather than an empty array when nothing qualifies. Example: a created group holding one
     * created provider and one child still below CREATED yields an array of length one.
     */
    public MapViewProvider[] getCreatedListeners() {
        final ArrayList<MapViewProvider> listeners = this.listeners;
        listeners.clear();
        for (UiModule uiModule : getModuleGroup().getModules().values()) {
            if (uiModule != null && uiModule.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                // 仅添加[已创建的]组件
                if (uiModule instanceof MapViewProvider) {
                    listeners.add((MapViewProvider) uiModule);
                }
                if (uiModule instanceof RGUiStateModuleGroup) {
                    for (UiModule childModule : ((RGUiStateModuleGroup) uiModule).getModules().values()) {
                        // Children are only reached when their parent group is itself created, and
                        // each child needs its own CREATED check. Groups nested deeper than one
                        // level are not walked.
                        if (childModule instanceof MapViewProvider && childModule.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                            listeners.add((MapViewProvider) childModule);
                        }
                    }
                }
            }
        }
        if (listeners.isEmpty()) {
            return null;
        }
        return listeners.toArray(new MapViewProvider[0]);
    }

    @Override
    public UiModuleGroup<C> createModuleGroup(View view) {
        // Anonymous subclass whose only change is a fixed module name.
        return new RGUiModuleGroup<C>((C) frameContext, view) {
            @Override
            public String getModuleName() {
                return "RGUiModular";
            }
        };
    }

    @Override
    public void onInit() {
        // The base init runs first. The layout config then uses the context's current orientation,
        // and the frame is stored on the context last so the context can reach it.
        super.onInit();
        ((RGUiContext) frameContext).getLayoutConfig().init(((RGUiContext) frameContext).getContext(), ((RGUiContext) frameContext).getOrientation());
        ((RGUiContext) frameContext).setUiFrame(this);
    }

    @Override
    public void onDestroy() {
        // Base teardown runs before the context is detached. The state listener is removed and the
        // adapter destroyed before the context is released, so release is the final step.
        super.onDestroy();
        if (frameContext != null) {
            UiStateManager uiStateManager = ((RGUiContext) frameContext).getUiStateManager();
            if (uiStateManager != null) {
                uiStateManager.removeUiStateListener(this);
            }
            final UiAdapterWrapper uiAdapterWrapper = ((RGUiContext) frameContext).getUiAdapter();
            if (uiAdapterWrapper != null) {
                uiAdapterWrapper.onDestroy();
            }
            ((RGUiContext) frameContext).release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration cfg, View view) {
        // The layout config and adapter orientation are switched to cfg.orientation before the
        // base call, so the base propagation runs against the new orientation. The adapter's
        // layout and views are refreshed only after it.
        UiAdapterWrapper uiAdapterWrapper = null;
        if (frameContext != null) {
            ((RGUiContext) frameContext).getLayoutConfig().init(((RGUiContext) frameContext).getContext(), cfg.orientation);
            uiAdapterWrapper = ((RGUiContext) frameContext).getUiAdapter();
            if (uiAdapterWrapper != null) {
                uiAdapterWrapper.updateOrientation(((RGUiContext) frameContext).getContext(), cfg.orientation);
            }
        }
        super.onConfigurationChanged(cfg, view);
        if (uiAdapterWrapper != null) {
            uiAdapterWrapper.refreshLayout();
            uiAdapterWrapper.refreshViews();
        }
    }

    @Override
    public ApiResult handleApiCall(ApiRequest accessor) {
        switch (accessor.getCode()) {
            // Code 1001 sets the animation-disabled flag from the boolean "paramA" and returns a
            // null result. Every other code goes to the base class.
            case 1001:
                this.disableAnimation(accessor.getBoolean("paramA"));
                return null;
            default:
                return super.handleApiCall(accessor);
        }
    }

    @Override
    public void applyOptions(HashMap<String, Object> options) {
        super.applyOptions(options);
        // Each recognised key's value is cast directly to Boolean or Float, so a value of another
        // type throws ClassCastException. Unknown keys are ignored.
        final MapDisplayController mapCtl = ((RGUiContext) frameContext).getMapDisplayController();
        if (!options.isEmpty()) {
            for (Map.Entry<String, Object> option : options.entrySet()) {
                String key = option.getKey();
                if ("compass".equals(key)) {
                    mapCtl.setCompassEnabled((Boolean) option.getValue());
                } else if ("dpiscale".equals(key)) {
                    mapCtl.setDpiScale((Float) option.getValue());
                } else if ("map_2d_look".equals(key)) {
                    mapCtl.setMap2DLook((Boolean) option.getValue());
                } else if ("3dcarlogo".equals(key)) {
                    // From here on the options write to global FunctionSwitch entries or
                    // singletons rather than to this frame's map controller, so their effect
                    // reaches beyond this frame.
                    FunctionSwitch.FUNC_CLICK_CARLOGO.setEnabled((Boolean) option.getValue());
                } else if ("clickRouteSwitch".equals(key)) {
                    FunctionSwitch.FUNC_CLICK_SWITCH_ROUTE.setEnabled((Boolean) option.getValue());
                } else if ("xiaoDu".equals(key)) {
                    final RouteAsrManager manager = RouteAsrManager.getInstance();
                    manager.setFunctionEnabled(13, (Boolean) option.getValue());
                } else if("xiaoDuSceneaid".equals(key)) {
                    FunctionSwitch.FUNC_XIAODU_SCENEAID.setEnabled("ssUiFrame", (Boolean) option.getValue());
                } else if ("ugcDetail".equals(key)) {
                    FunctionSwitch.FUNC_UGC_DETAILS.setEnabled("ssUiFrame", (Boolean) option.getValue());
                } else if ("isSimpleGuideModel".equals(key)) {
                    BNMapController.getInstance().setSimpleModeGuide((Boolean) option.getValue());
                } else if ("isShowServiceAreaList".equals(key)) {
                    FunctionSwitch.FUNC_SERVICE_AREA_LIST_PANEL.setEnabled("ssUiFrame", (Boolean) option.getValue());
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The adapter hears about the visibility change before the base class does.
        final UiAdapterWrapper uiAdapterWrapper = ((RGUiContext) frameContext).getUiAdapter();
        uiAdapterWrapper.onVisibilityChanged(visible);
        super.onVisibilityChanged(visible);
    }
}
