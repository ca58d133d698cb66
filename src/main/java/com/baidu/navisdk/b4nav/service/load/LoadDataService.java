/*
 * Holds the route-search helper and the NavService client, both looked up from the locator, for
 * the service's lifetime. onCreate fetches both and onDestroy drops them. The start, resume and
 * stop callbacks do nothing. startRouteSearch goes through handleRouteSearchType, which works with
 * routeSearchHelper; when no helper is held, it logs and calls resetRouteSearch.
 */
package com.baidu.navisdk.b4nav.service.load;

import com.baidu.navisdk.b4nav.NavService;
import com.baidu.navisdk.b4nav.RouteSearchHelper;
import com.baidu.navisdk.b4nav.ServiceLocator;
import com.baidu.navisdk.b4nav.framework.service.CoreService;
import com.baidu.navisdk.util.common.LogModule;

/**
 * 负责发起算路，以及与算路相关的流程
 */
public class LoadDataService extends CoreService {
    protected RouteSearchHelper routeSearchHelper;
    protected NavService routeSearchClient;

    @Override
    public void onCreate() {
        routeSearchHelper = locator.getRouteSearchHelper();
        // The locator is cast to ServiceLocator to look up NavService by class, so the cast fails
        // with ClassCastException for any other locator type.
        routeSearchClient = ((ServiceLocator) locator).get(NavService.class);
    }

    @Override
    public void onDestroy() {
        routeSearchHelper = null;
        routeSearchClient = null;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        routeSearchHelper.cancel();
        throw null;
    }

    @Override
    public void onStop() {
    }

    @Override
    public String getFuncName() {
        return "LoadDataService";
    }

    @Override
    public void startRouteSearch() {
        handleRouteSearchType();
    }

    @Override
    public void restoreRouteSearch() {
        routeSearchHelper.restore();
        throw null;
    }

    public boolean needsRouteSearch() {
        // Always false in this class.
        return false;
    }

    public void resetRouteSearch() {
    }

    public void handleRouteSearchType() {
        if(routeSearchHelper != null) {
            routeSearchHelper.prepare();
            throw null;
        }
        LogModule logModule = LogModule.B4NAV;
        // The message is written only when the B4NAV log module is enabled.
        if(logModule.isEnabled()){
            logModule.log(tag,
                    "handleRouteSearchType --> routeSearchType = 0");
        }
        if (routeSearchHelper != null) {
            routeSearchHelper.execute();
            throw null;
        }
        // Empty in this class, so with no helper held the call has no further effect unless a
        // subclass overrides it.
        resetRouteSearch();
    }
}
