/*
 * Turns a successful geocoding lookup into two effects. The full address text goes into
 * addressState for display, and the parsed address is saved for the journey whose id comes from
 * summary.
 */
package app.historydetail;

import androidx.compose.runtime.MutableState;

import app.journey4.JourneyViewModel;

import geocode.GeocodeCallback;

import luo.gpstracker.db.entity.JourneySummary;

import luo.gpstracker.location.geocoding.ParsedAddress;

/**
 * Handles geocoding results for one journey. Kind 0 saves the start address, and any other kind
 * the end address (through JourneyViewModel, whose compiled updates were ActivityUpdate variants 1
 * and 0).
 */
public final class AddressCallback implements GeocodeCallback {
    public final int kind;
    public final MutableState<String> addressState;
    public final JourneyViewModel journeyRepository;

    public final JourneySummary summary;

    public AddressCallback(
            MutableState<String> mutableStateHolder,
            JourneyViewModel journeyViewModel,
            JourneySummary journeySummary,
            int kind
    ) {
        this.kind = kind;
        this.addressState = mutableStateHolder;
        this.journeyRepository = journeyViewModel;
        this.summary = journeySummary;

    }

    private final void ignoreText(String text) {}

    private final void ignoreMessage(String message) {}

    @Override
    public final void onSuccess(ParsedAddress address) {
        switch (kind) {
            case 0: {
                // Both branches set the display text before the save call; they differ only in
                // which view model method they call.
                addressState.setValue(address.getFullAddress());

                // The id is read from summary when the result arrives, not when the callback is
                // built.
                long id = summary.getId();
                JourneyViewModel viewModel = journeyRepository;

                viewModel.updateStartAddress(id, address);
                break;
            }
            default: {
                addressState.setValue(address.getFullAddress());

                long id = summary.getId();
                JourneyViewModel viewModel = journeyRepository;

                viewModel.updateEndAddress(id, address);
                break;
            }
        }
    }

    @Override
    public final void onError(String str) {
        switch (kind) {
            case 0:
                break;
        }
    }

}
