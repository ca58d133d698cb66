package core.track;

/** Loads the recorded journeys for the list screen and reports to its callback. */
public class TrackInfoLoader {
    /** Who the loaded journeys go to (the list screen with its loading dialog). */
    public interface Callback {
    }

    public Callback callback;
}
