package app.historydetail;

import androidx.lifecycle.x0_2;

import app.journey4.ActivityUpdate;

import app.journey4.JourneyViewModel;

import app.scheduling.CoroutineRunner;

import app.scheduling.CoroutineScope;

import app.state.MutableStateHolder;

import geocode.GeocodeCallback;

import luo.gpstracker.db.entity.JourneySummary;

import luo.gpstracker.location.geocoding.ParsedAddress;

/**
 * Handles geocoding results for one journey. Kind 0 launches ActivityUpdate variant 1, and any
 * other kind launches variant 0.
 */
public final class AddressCallback implements GeocodeCallback {
    public final int kind;
    public final MutableStateHolder addressState;
    public final JourneyViewModel journeyRepository;

    public final JourneySummary summary;

    public AddressCallback(
            MutableStateHolder mutableStateHolder,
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
    public final void onAddressParsed(ParsedAddress address) {
        switch (kind) {
            case 0: {
                // The address state is set before the update is launched, so the text appears
                // without waiting for the background work.
                addressState.setValue(address.getFullAddress());

                long id = summary.getId();
                JourneyViewModel viewModel = journeyRepository;

                CoroutineScope scope = x0_2.h(viewModel);
                // The summary id is read at callback time and passed along with the parsed address
                // to the launched update.
                CoroutineRunner.launch(
                        scope,
                        null,
                        null,
                        new ActivityUpdate(viewModel, id, address, null, 1),
                        3
                );
                break;
            }
            default: {
                addressState.setValue(address.getFullAddress());

                long id = summary.getId();
                JourneyViewModel viewModel = journeyRepository;

                CoroutineScope scope = x0_2.h(viewModel);
                CoroutineRunner.launch(
                        scope,
                        null,
                        null,
                        new ActivityUpdate(viewModel, id, address, null, 0),
                        3
                );
                break;
            }
        }
    }

    @Override
    public final void onMessage(String str) {
        switch (kind) {
            case 0:
                break;
        }
    }

}
