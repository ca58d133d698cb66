package widgets

/** Written from its call (app/permission/OverlayToggleAction.kt): a fresh value that marks a state as changed. */
class StateMarker
