/*
 * Stores the arguments for one SettingsRepository.render call and replays them, with the given
 * composer, each time invoke is called.
 */
package map.panel;

import app.broadcast.BatteryViewModel;
import app.layout.params.SpeedViewGpsLayoutParams;

import app.state.v_2;

import app.types.b0_2;

import n1.s_2;

import settings.SettingsRepository;

public final class MapPanelLambda implements uh.e_2 {

    public final s_2 owner;
    public final BatteryViewModel provider;
    public final SpeedViewGpsLayoutParams model;
    public final long duration;

    /**
     * changed is not stored, so invoke always hands E the fixed value 1.
     */
    public MapPanelLambda(s_2 modifier, SpeedViewGpsLayoutParams model, long duration, BatteryViewModel provider, int changed) {
        this.owner = modifier;
        this.model = model;
        this.duration = duration;
        this.provider = provider;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        v_2 composer = (v_2) arg0;
        ((Integer) arg1).getClass();
        int i = b1.c_2.E(1);
        SettingsRepository.render(owner, model, duration, provider, composer, i);
        return b0_2.a;
    }
}
