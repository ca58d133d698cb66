/*
 * Click action for a paid speedometer option. When invoked, it reads the enabled state: while that
 * is false it asks the BillingViewModel to launch a purchase of the captured product, and once it
 * is true it selects a location source on the SettingsViewModel instead. $variant 0 selects
 * SPORT_SPEEDOMETER and any other value selects EV_SPEEDOMETER; both paths return Unit.INSTANCE.
 */
package app.dropdown;

import android.app.Activity;

import androidx.compose.runtime.State;

import app.activity.LocationSource;
import app.billing.BillingViewModel;
import app.flow.SettingsViewModel;
import com.android.billingclient.api.ProductDetails;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SpeedometerAction implements Function0<Unit> {
    // Selects which speedometer this action opens.
    public final int $variant;
    public final Activity $activity;
    public final ProductDetails $speedometerProduct;
    public final BillingViewModel $billingManager;
    public final SettingsViewModel $viewModel;
    /**
     * Read on every invoke, so the choice between purchase and selection follows the state's
     * current value.
     */
    public final State<Boolean> $speedometerEnabled$delegate;
    
    public SpeedometerAction(Activity $activity, ProductDetails $speedometerProduct, BillingViewModel $billingManager, SettingsViewModel $viewModel, State<Boolean> $speedometerEnabled$delegate, int $variant) {
        this.$variant = $variant;
        this.$activity = $activity;
        this.$speedometerProduct = $speedometerProduct;
        this.$billingManager = $billingManager;
        this.$viewModel = $viewModel;
        this.$speedometerEnabled$delegate = $speedometerEnabled$delegate;
    }
    
    // Starts the purchase while the speedometer is not enabled, otherwise opens it.
    @Override()
    public final Unit invoke() {
        switch ($variant) {
            case 0:
                // A null state value throws NullPointerException on unboxing.
                if (!(Boolean) $speedometerEnabled$delegate.getValue()) {
                    Activity activity = this.$activity;
                    // With a null activity or a null product nothing happens; no fallback runs and
                    // no error is raised.
                    if (activity != null) {
                        ProductDetails product = this.$speedometerProduct;
                        if (product != null) {
                            $billingManager.launchPurchase(activity, product);
                        }
                    }
                } else {
                    LocationSource source = LocationSource.SPORT_SPEEDOMETER;
                    $viewModel.selectLocationSource(source);
                }
                return Unit.INSTANCE;
            // Every variant besides 0 lands here, negatives included.
            default:
                if (!(Boolean) $speedometerEnabled$delegate.getValue()) {
                    Activity activity = this.$activity;
                    if (activity != null) {
                        ProductDetails product = this.$speedometerProduct;
                        if (product != null) {
                            $billingManager.launchPurchase(activity, product);
                        }
                    }
                } else {
                    // Only the location source differs from variant 0.
                    LocationSource source = LocationSource.EV_SPEEDOMETER;
                    $viewModel.selectLocationSource(source);
                }
                return Unit.INSTANCE;
        }
    }
}
