package app.dropdown;

import android.app.Activity;

import app.activity.LocationSource;
import app.billing.BillingViewModel;
import app.flow.SettingsViewModel;
import app.state.MutableStateHolder;
import app.types.Unit;

import functions.NullaryFunction;

import store.StoreProduct;

public final class SpeedometerAction implements NullaryFunction {
    // Selects which speedometer this action opens.
    public final int $variant;
    /**
     * $activity and $speedometerProduct may be null, and both are checked before any purchase
     * starts.
     */
    public final Activity $activity;
    public final StoreProduct $speedometerProduct;
    public final BillingViewModel $billingManager;
    public final SettingsViewModel $viewModel;
    public final MutableStateHolder $speedometerEnabled$delegate;
    
    public SpeedometerAction(Activity $activity, StoreProduct $speedometerProduct, BillingViewModel $billingManager, SettingsViewModel $viewModel, MutableStateHolder $speedometerEnabled$delegate, int $variant) {
        this.$variant = $variant;
        this.$activity = $activity;
        this.$speedometerProduct = $speedometerProduct;
        this.$billingManager = $billingManager;
        this.$viewModel = $viewModel;
        this.$speedometerEnabled$delegate = $speedometerEnabled$delegate;
    }
    
    // Starts the purchase while the speedometer is not enabled, otherwise opens it.
    @Override()
    public final Object invoke() {
        // Variant 0 opens SPORT_SPEEDOMETER; every other value, including negatives, opens
        // EV_SPEEDOMETER. Both branches share the same purchase path.
        switch ($variant) {
            case 0:
                // Unboxing throws NullPointerException if the holder contains null, so it must
                // always hold a Boolean.
                if (!(Boolean) $speedometerEnabled$delegate.getValue()) {
                    Activity activity = this.$activity;
                    // With no activity or no product, the call does nothing and does not fall back
                    // to selecting the source.
                    if (activity != null) {
                        StoreProduct product = this.$speedometerProduct;
                        if (product != null) {
                            $billingManager.launchPurchase(activity, product);
                        }
                    }
                } else {
                    LocationSource source = LocationSource.SPORT_SPEEDOMETER;
                    $viewModel.selectLocationSource(source);
                }
                return Unit.INSTANCE;
            default:
                // Same purchase check as variant 0; only the selected source differs.
                if (!(Boolean) $speedometerEnabled$delegate.getValue()) {
                    Activity activity = this.$activity;
                    if (activity != null) {
                        StoreProduct product = this.$speedometerProduct;
                        if (product != null) {
                            $billingManager.launchPurchase(activity, product);
                        }
                    }
                } else {
                    LocationSource source = LocationSource.EV_SPEEDOMETER;
                    $viewModel.selectLocationSource(source);
                }
                return Unit.INSTANCE;
        }
    }
}
