package records

// The journey records' view model under the name the dashboard's record sheet gives it: the record
// controls take it where the record button (TrackingToggleAction) takes JourneyViewModel.
typealias RecordsViewModel = app.journey4.JourneyViewModel
