/*
 * Builds the fixed flag map for the app component. buildFlags sizes an n1_2 builder for 17
 * entries, puts TRUE under each of 17 fixed keys, and wraps the builder's read-only result in a
 * MapHolder.
 */
package app.compose;

import app.entry.ComponentEntry;
import app.entry.FeatureEntry;
import app.flags.FlagKeysProvider;
import app.generated.GeneratedComponent;
import app.provide.MapHolder;
import app.support.CollectChecks;
import app.support.ReadOnlyMap;
import com.google.android.gms.common.api.internal.n1_2;
import ui.gesture.SpeedometerComposables;

public final class FeatureFlags implements ComponentEntry, FeatureEntry, GeneratedComponent, FlagKeysProvider {
    public final AppComponent app;
    public final ComponentImpl config;

    public FeatureFlags(AppComponent appComponent, ComponentImpl component) {
        this.app = appComponent;
        this.config = component;
    }

    public final MapHolder buildFlags() {
        // 17 matches the number of j calls below, so adding or removing a key means changing this
        // count and the builder size together.
        CollectChecks.requireNonNegative(17, "expectedSize");
        n1_2 builder = new n1_2(17);
        Boolean flag = Boolean.TRUE;
        // Every entry gets the same TRUE value. Only the keys differ.
        builder.j("fj.a", flag);
        builder.j("hj.b", flag);
        builder.j("ij.h", flag);
        builder.j("vk.c", flag);
        builder.j("bn.b", flag);
        builder.j("yk.k", flag);
        builder.j("zi.a", flag);
        builder.j("xm.h", flag);
        builder.j("rk.a", flag);
        builder.j("mk.a", flag);
        builder.j("gj.c", flag);
        int stable = SpeedometerComposables.stable;
        builder.j("vm.b0", flag);
        builder.j("mk.b", flag);
        builder.j("mk.c", flag);
        builder.j("bk.c2", flag);
        builder.j("ym.e", flag);
        builder.j("zm.b", flag);
        // Called once all 17 entries are in, so the map holds them all.
        ReadOnlyMap map = builder.c();
        return new MapHolder(map);
    }
}
