/*
 * Wires the app component's database helpers into one holder and keeps seventeen indexed provider
 * factories. The constructor builds ModuleProviderFactory objects 0–16, each bound to the app
 * component and to this bundle. createBundle gets the animation runner, the animation host and the
 * daily summary updater from the database, checks each one, and packs them into a MultiRoleHolder.
 */
package app.compose;

import animation.AnimationHost;
import animation.AnimationRunner;
import animation.DailySummaryUpdater;
import app.coroutine2.MultiRoleHolder;
import app.entry.BundleEntry;
import app.generated.GeneratedComponent;
import app.reflect.NullChecks;

/**
 * The factories share one bundle reference, so any of them can reach this object's fields once
 * they are set.
 */
public final class ProviderBundle implements BundleEntry, GeneratedComponent {
    public final AppComponent app;
    /**
     * The fields are numbered to match the index each factory is built with: moduleProvider5 gets
     * 5.
     */
    public final ModuleProviderFactory moduleProvider0;
    public final ModuleProviderFactory moduleProvider1;
    public final ModuleProviderFactory moduleProvider2;
    public final ModuleProviderFactory moduleProvider3;
    public final ModuleProviderFactory moduleProvider4;
    public final ModuleProviderFactory moduleProvider5;
    public final ModuleProviderFactory moduleProvider6;
    public final ModuleProviderFactory moduleProvider7;
    public final ModuleProviderFactory moduleProvider8;
    public final ModuleProviderFactory moduleProvider9;
    public final ModuleProviderFactory moduleProvider10;
    public final ModuleProviderFactory moduleProvider11;
    public final ModuleProviderFactory moduleProvider12;
    public final ModuleProviderFactory moduleProvider13;
    public final ModuleProviderFactory moduleProvider14;
    public final ModuleProviderFactory moduleProvider15;
    public final ModuleProviderFactory moduleProvider16;

    public ProviderBundle(AppComponent appComponent, ComponentImpl component) {
        this.app = appComponent;
        // The factories are created after app is assigned, so each one receives the real app
        // component and not null.
        this.moduleProvider0 = new ModuleProviderFactory(this.app, this, 0);
        this.moduleProvider1 = new ModuleProviderFactory(this.app, this, 1);
        this.moduleProvider2 = new ModuleProviderFactory(this.app, this, 2);
        this.moduleProvider3 = new ModuleProviderFactory(this.app, this, 3);
        this.moduleProvider4 = new ModuleProviderFactory(this.app, this, 4);
        this.moduleProvider5 = new ModuleProviderFactory(this.app, this, 5);
        this.moduleProvider6 = new ModuleProviderFactory(this.app, this, 6);
        this.moduleProvider7 = new ModuleProviderFactory(this.app, this, 7);
        this.moduleProvider8 = new ModuleProviderFactory(this.app, this, 8);
        this.moduleProvider9 = new ModuleProviderFactory(this.app, this, 9);
        this.moduleProvider10 = new ModuleProviderFactory(this.app, this, 10);
        this.moduleProvider11 = new ModuleProviderFactory(this.app, this, 11);
        this.moduleProvider12 = new ModuleProviderFactory(this.app, this, 12);
        this.moduleProvider13 = new ModuleProviderFactory(this.app, this, 13);
        this.moduleProvider14 = new ModuleProviderFactory(this.app, this, 14);
        this.moduleProvider15 = new ModuleProviderFactory(this.app, this, 15);
        this.moduleProvider16 = new ModuleProviderFactory(this.app, this, 16);
    }

    /**
     * Each call builds a new MultiRoleHolder. createDatabase is called once for each of the three
     * parts.
     */
    public final MultiRoleHolder createBundle() {
        AppComponent appComponent = this.app;
        AnimationRunner animationRunner = appComponent.createDatabase().animationRunner();
        // Each part is checked with NullChecks.checkProvided right after it is fetched, before the
        // next one is fetched.
        NullChecks.checkProvided(animationRunner);
        AnimationHost animationHost = appComponent.createDatabase().animationHost();
        NullChecks.checkProvided(animationHost);
        DailySummaryUpdater dailySummaryUpdater = appComponent.createDatabase().dailySummaryUpdater();
        NullChecks.checkProvided(dailySummaryUpdater);
        // The three parts go in the order runner, host, updater, followed by the constant 0x16.
        return new MultiRoleHolder(animationRunner, animationHost, dailySummaryUpdater, 0x16);
    }
}
