/*
 * Once the first frame is drawn, marks the activity as injected and fetches its generated
 * component, cast to ActivityComponent.
 */
package ads.init;

import app.callbacks.FrameCallback;

import app.frame.FrameEvent;

import luo.gpstracker.MainActivity;

public final class MainActivityCallback implements FrameCallback {

    public final MainActivity activity;

    public MainActivityCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onFirstFrame(FrameEvent event) {
        MainActivity mainActivity = this.activity;
        // While the flag stays true, later frames skip the component lookup.
        if (!mainActivity.injected) {
            mainActivity.injected = true;
            Object component = mainActivity.generatedComponent();
            ActivityComponent activityComponent = (ActivityComponent) component;
            activityComponent.getClass();
        }
    }
}
