package tracks

// The importer of the import at start (s5.SuspendTask kind 11) is the journey view model: it
// imports a folder's GPX files (importGpx) and journey files (importData).
typealias TrackImporter = app.journey4.JourneyViewModel
