package tracker.app.control;

/** What the car dashboard's map buttons ask of its map fragment. */
public interface MapController {
    void zoomIn();

    void zoomOut();

    /** Next map type. */
    void switchMapType();

    /** Back to the plain map. */
    void onMapTypeLongPress();
}
