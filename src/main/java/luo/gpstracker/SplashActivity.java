/*
 * Runs the startup gate: it starts the floating window service, shows the license agreement until
 * it is accepted, then requires fine location before moving on. Acceptance, now or on an earlier
 * launch, leads to a location check: if the permission is missing, an explanation dialog is shown,
 * and its result triggers a permission request with code 2. Whatever that request returns,
 * openMainActivity launches MainActivity one second later and closes this screen. Separately, when
 * Google Play services are not available, map type 0 is switched to 1.
 */
package luo.gpstracker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import lib.ads.AdManager;
import lib.eula.EulaManager;
import lib.permission.PermissionHelper;
import lib.ui.dialog.LocationRequireDialogFragment;
import core.util.ClickUtils;
import luo.app.App;
import luo.floatingwindow.FloatWindowService;
import luo.gpstracker.ui.BaseStatusBarActivity;

public class SplashActivity extends BaseStatusBarActivity implements PermissionHelper.Callback {
    public static final String TAG = SplashActivity.class.getSimpleName();


    /**
     * Only fine location is checked, both after acceptance and when the agreement was already
     * accepted on an earlier launch.
     */
    public static final String[] LOCATION_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    public PermissionHelper permissionHelper;
    public EulaManager eulaManager;

    public Button eulaButton;
    public Button exitButton;
    public ProgressBar progressBar;

    /**
     * Holds the delayed launch posted by openMainActivity, so onDestroy can cancel it.
     */
    public Handler handler = new Handler();

    /**
     * Set false when the neutral button opens the explanation and true on positive or negative; in
     * the code here it is only read by the onResume log line.
     */
    public boolean active = true;


    @Override
    public void onPositiveClick() {
        active = true;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onNeutralClick() {
        active = false;
        new LocationRequireDialogFragment().showNow(getSupportFragmentManager(), "LocationRequireDialogFragment");

    }

    @Override
    public void onNegativeClick() {
        active = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FloatWindowService.startFloatWindow(SplashActivity.this, false);
        setContentView(R.layout.activity_splash);


        ((TextView) findViewById(R.id.app_version)).setText("1.000.060");

        progressBar = findViewById(R.id.progress_bar);
        eulaButton = findViewById(R.id.bt_eula);
        // The fast-click guard stops a double tap from showing the agreement twice.
        eulaButton.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick())
                eulaManager.show();
        });
        exitButton = findViewById(R.id.bt_exit);
        exitButton.setOnClickListener(view -> {
            if (!ClickUtils.isFastClick())
                finish();
        });


        permissionHelper = new PermissionHelper(this);
        // The location explanation's button, on any dialog shown before or restored after a
        // rotation, runs the request here.
        getSupportFragmentManager().setFragmentResultListener(LocationRequireDialogFragment.REQUEST, this,
                (key, result) -> ActivityCompat.requestPermissions((Activity) permissionHelper.context, LOCATION_PERMISSIONS, 2));

        eulaManager = new EulaManager(this);
        eulaManager.cancelable = false;
        eulaManager.listener = new EulaManager.Listener() {
            // Declining hides the progress bar and brings back the agreement and exit buttons, so
            // the user can reread the terms or leave.
            @Override
            public void onDeclined() {
                progressBar.setVisibility(View.GONE);
                eulaButton.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAccepted() {


                // The ad and map SDKs are initialised only on this path, after the user accepts.
                AdManager.init(SplashActivity.this, "YOUR_APP_ID");

                SDKInitializer.initialize(getApplicationContext());
                SDKInitializer.setCoordType(CoordType.BD09LL);


                progressBar.setVisibility(View.VISIBLE);
                eulaButton.setVisibility(View.GONE);
                exitButton.setVisibility(View.GONE);

                // With fine location denied, the explanation dialog is shown first; its button
                // leads to the request with code 2.
                if (permissionHelper.getDeniedPermissions(LOCATION_PERMISSIONS).length > 0) {
                    new LocationRequireDialogFragment().showNow(getSupportFragmentManager(), "LocationRequireDialogFragment");

                } else {
                    openMainActivity();
                }
            }
        };
        // Agreement already accepted on an earlier launch, so the terms are skipped and only the
        // permission check runs.
        if (eulaManager.isAccepted()) {
            if (permissionHelper.getDeniedPermissions(LOCATION_PERMISSIONS).length > 0) {
                // Any permission dialog the helper is still showing is closed so it does not sit
                // under the explanation.
                if (permissionHelper.dialog != null)
                    permissionHelper.dialog.dismiss();
                new LocationRequireDialogFragment().showNow(getSupportFragmentManager(), "LocationRequireDialogFragment");

            } else {
                openMainActivity();
            }
            eulaButton.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
        } else {
            eulaManager.show();
            eulaButton.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);
        }


        // A result other than 0, which is ConnectionResult.SUCCESS, means Play services cannot be
        // used on this device.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this,
                GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) != 0) {

            if (App.instance.getAppData().mapType == 0) {
                App.instance.getAppData().setMapType(1);
            }
        }


    }


    /**
     * Closes any helper dialog, then posts the launch 1000 ms later; if onDestroy runs first, the
     * removed callback never starts MainActivity.
     */
    public final void openMainActivity() {

        if (permissionHelper.dialog != null)
            permissionHelper.dialog.dismiss();


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }, 1000);


    }


    @Override
    public void onResume() {

        super.onResume();
        System.out.println(TAG + ":onResume:" + active);
    }

    @Override
    public void onDestroy() {
        System.out.println(TAG + ":onDestroy");
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed so this screen cannot be left that way; the exit button is the way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }

        return super.onKeyDown(keyCode, event);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2 opens the main screen without checking grantResults, so a denial still moves on.
        switch (requestCode) {
            case 2:
                openMainActivity();
                break;

            default:
                break;
        }
    }


}
