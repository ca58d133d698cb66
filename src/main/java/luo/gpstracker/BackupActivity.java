/*
 * Presents the two backup destinations: the phone itself, labelled with the device brand and
 * model, and Google Drive, labelled with the signed-in account's email. onCreate reads the last
 * signed-in Google account once and shows or hides the email from it. It also installs a sign-in
 * callback on the field inherited from BaseAuthorizeActivity. Tapping Google Drive either opens
 * BackupGoogleDriveActivity at once or calls requestSignIn, whose success path in the callback
 * updates the email label and opens the same screen. The Drive row is hidden when Google Play
 * services report any status other than success.
 */
package luo.gpstracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GoogleApiAvailability;

import core.util.ClickUtils;
import core.util.IconUtils;

import luo.gpstracker.ui.BaseAuthorizeActivity;

public class BackupActivity extends BaseAuthorizeActivity {
    public static final int zeroIndex = 0;

    // Global variables
    // phone
    public LinearLayout phoneContainer;
    public TextView phoneModelView;
    // google drive
    public LinearLayout googleDriveContainer;
    public TextView userEmailView;

    public ImageView backButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_backup);

        // back
        backButton = findViewById(R.id.iv_back);
        IconUtils.setIcon(this, backButton, true, R.drawable.ic_left_arrow);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatedClick(v.getId())) {
                    return;
                }
                finish();
            }
        });

        // phone model
        phoneModelView = findViewById(R.id.phone_model);
        phoneModelView.setText(android.os.Build.BRAND + " " + android.os.Build.MODEL);

        // google account
        userEmailView = findViewById(R.id.user_email);
        // Null when no Google account is signed in for the app; the email view is then set to
        // GONE, so it takes no space instead of showing a blank line.
        GoogleSignInAccount signedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (signedInAccount != null) {
            userEmailView.setText(signedInAccount.getEmail());
            userEmailView.setVisibility(View.VISIBLE);
        }
        else {
            userEmailView.setText("");
            userEmailView.setVisibility(View.GONE);
        }
        // On success the label is refreshed and the Drive screen is opened, so a first tap on the
        // Drive row leads through sign-in straight to BackupGoogleDriveActivity. Cancel and
        // sign-out leave the screen unchanged.
        callback = new SignInCallback() {
            @Override
            public void onSignInFailed(Exception e) {
                userEmailView.setText("");
                userEmailView.setVisibility(View.GONE);
            }

            @Override
            public void onSignInSucceeded(GoogleSignInAccount account) {
                userEmailView.setText(account.getEmail());
                userEmailView.setVisibility(View.VISIBLE);

                startActivity(new Intent(BackupActivity.this, BackupGoogleDriveActivity.class));
            }

            @Override
            public void onSignInCancelled() {

            }

            @Override
            public void onSignOut() {

            }
        };


        // Phone
        phoneContainer = findViewById(R.id.phone_container);
        phoneContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as too fast are dropped before any screen is
                // started.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                startActivity(new Intent(BackupActivity.this, BackupPhoneActivity.class));
            }
        });


        // Google Drive
        googleDriveContainer = (LinearLayout) findViewById(R.id.google_drive_container);
        googleDriveContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // signedInAccount is the value captured when onCreate ran; the callback above does
                // not reassign it.
                if (signedInAccount != null) {
                    startActivity(new Intent(BackupActivity.this, BackupGoogleDriveActivity.class));
                }
                else {
                    requestSignIn();
                }

            }
        });

        // hide the Google Drive option when Google Play services are not available
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(this, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // 0 is ConnectionResult.SUCCESS; a missing, outdated or disabled Play services install
        // returns another code.
        if (result != 0) {
            googleDriveContainer.setVisibility(View.GONE);
        }
    }
}
