/*
 * Builds the settings screen: each setting row opens its own dialog, built with this fragment, and
 * the row texts and icons are filled from App data, settings and default shared preferences
 * through the public update methods. It also handles Google sign-in and sign-out through the
 * hosting SetupActivity, and hides the sign-in controls when Google Play Services is unavailable.
 * It saves the personalized-ads choice and pushes it to the Pangle SDK as JSON config. onResume
 * shows either the ad-remover icon or the pro logo, depending on the isPro setting.
 */
package luo.gpstracker.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import core.about.AboutDialog;
import core.ads.PangleAdConfig;
import core.util.ClickUtils;
import core.util.auth.SignOutFailureListener;
import core.util.auth.SignOutSuccessListener;
import core.util.dialog.DistanceIntervalDialog;
import core.util.dialog.MapTypeDialog;
import core.util.dialog.SpeedUnitDialog;
import core.util.dialog.SpeedometerRangeDialog;

import java.util.concurrent.Executor;

import luo.app.App;
import luo.gpstracker.GoToBuyHuaweiIapActivity;
import luo.gpstracker.R;
import luo.gpstracker.SetupActivity;
import luo.gpstracker.SetupActivityAuthListener;
import luo.gpstracker.ui.BaseAuthorizeActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetupFragment extends Fragment {
    public static final String TAG = SetupFragment.class.getSimpleName();

    public ConstraintLayout mapContainer;
    public ImageView mapIcon;

    public ConstraintLayout unitContainer;
    public TextView unitContent;

    public ConstraintLayout speedometerRangeContainer;
    public TextView speedKmhMax;
    public TextView speedMphMax;
    public TextView speedKnotMax;

    public ConstraintLayout distanceIntervalContainer;
    public TextView distanceIntervalContent;

    public ImageView adRemoverIcon;
    public ImageView proLogo;

    public TextView userEmail;
    public Button signInButton;
    public ImageView userLogo;

    public Button aboutButton;
    /**
     * Acted on only when non-null; the sign-in button casts it to SetupActivityAuthListener to
     * reach its activity.
     */
    public SignInListener authListener;
    public SwitchCompat personalSwitch;


    public SetupFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_setup, container, false);
        mapContainer = rootView.findViewById(R.id.setup_map_container);
        mapContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatedClick(v.getId())) return;
                // showNow adds the dialog at once through the child fragment manager, under the
                // tag dialog.
                new MapTypeDialog(SetupFragment.this).showNow(getChildFragmentManager(), "dialog");
            }
        });

        mapIcon = rootView.findViewById(R.id.iv_map_icon);
        // The stored mapType picks the icon in updateMapIcon.
        updateMapIcon(App.instance.getAppData().mapType);

        unitContainer = rootView.findViewById(R.id.setup_unit_container);
        unitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatedClick(v.getId())) return;
                new SpeedUnitDialog(SetupFragment.this).showNow(getChildFragmentManager(), "dialog");
            }
        });
        unitContent = rootView.findViewById(R.id.tv_unit_content);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A missing speed_unit key defaults to 1, which updateUnitText shows as the km text.
        int unitUnit = pref.getInt("speed_unit",1);
        updateUnitText(unitUnit);

        distanceIntervalContainer = rootView.findViewById(R.id.setup_distance_interval_container);
        distanceIntervalContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatedClick(v.getId())) return;
                new DistanceIntervalDialog(SetupFragment.this).showNow(getChildFragmentManager(), "dialog");
            }
        });
        distanceIntervalContent = rootView.findViewById(R.id.tv_distance_interval_content);
        // A missing min_distance_record key defaults to -1, which updateDistanceInterval shows as
        // the default-distance text.
        int distanceInterval = pref.getInt("min_distance_record",-1);
        updateDistanceInterval(distanceInterval);

        speedometerRangeContainer = rootView.findViewById(R.id.setup_speedometer_range_container);
        speedometerRangeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatedClick(v.getId())) return;
                new SpeedometerRangeDialog(SetupFragment.this).showNow(getChildFragmentManager(), "dialog");
            }
        });
        speedKmhMax = rootView.findViewById(R.id.tv_speedometer_range_kmh_max);
        speedMphMax = rootView.findViewById(R.id.tv_speedometer_range_mph_max);
        speedKnotMax = rootView.findViewById(R.id.tv_speedometer_range_knot_max);
        // Each stored range is multiplied by 9 for display inside updateSpeedometerRange.
        updateSpeedometerRange(App.instance.getSettings().kmhRange, App.instance.getSettings().mphRange, App.instance.getSettings().knotRange);

        aboutButton = rootView.findViewById(R.id.bt_about);
        aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatedClick(v.getId())) return;
                AboutDialog dialogFragment = new AboutDialog(getContext());
                // The dialog is created and stored on the AboutDialog before show() is called;
                // both listener callbacks do nothing.
                dialogFragment.dialog = dialogFragment.create();
                dialogFragment.listener = new AboutDialog.Listener() {
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {

                    }
                };
                dialogFragment.show();
            }
        });

        adRemoverIcon = rootView.findViewById(R.id.iv_ad_remover);
        adRemoverIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isRepeatedClick(rootView.getId())) return;
                Intent goToBuyIntent = new Intent(getActivity(), GoToBuyHuaweiIapActivity.class);
                getActivity().startActivity(goToBuyIntent);
            }
        });

        proLogo = rootView.findViewById(R.id.iv_pro_logo);

        userLogo = rootView.findViewById(R.id.user_logo);
        signInButton = rootView.findViewById(R.id.bt_sign_in);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignInListener listener = SetupFragment.this.authListener;
                if (listener != null){
                    // The cast requires the listener to be a SetupActivityAuthListener; its
                    // activity supplies both the signed-in check and the sign-in client.
                    SetupActivityAuthListener authCallback = (SetupActivityAuthListener) listener;
                    // With a last signed-in account the button acts as sign-out; otherwise it asks
                    // the activity to start sign-in.
                    if (GoogleSignIn.getLastSignedInAccount(authCallback.activity) != null) {
                        // An account is signed in: run the client task and report its result on the main thread
                        BaseAuthorizeActivity activity = authCallback.activity;
                        Task<Void> signOutTask = activity.signInClient.signOut();
                        SignOutSuccessListener successListener = new SignOutSuccessListener(activity);
                        Executor executor = TaskExecutors.MAIN_THREAD;
                        signOutTask.addOnSuccessListener(executor, successListener);
                        signOutTask.addOnFailureListener(executor, new SignOutFailureListener(activity));
                    } else {
                        authCallback.activity.requestSignIn();
                    }
                }
            }
        });

        userEmail = rootView.findViewById(R.id.user_email);
        // The initial email and button text come from the last signed-in account, so a session
        // from before this view was created shows immediately.
        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(getContext());
        if (googleSignInAccount != null){
            userEmail.setText(googleSignInAccount.getEmail());
            userEmail.setVisibility(View.VISIBLE);

            String buttonText = getContext().getString(R.string.sign_out);
            // For a display name X, the button reads the sign_out string followed by two spaces
            // and "X" in quotes.
            signInButton.setText(buttonText + "  \"" + googleSignInAccount.getDisplayName() + "\"");
        }else {
            userEmail.setText("");
            userEmail.setVisibility(View.GONE);
            signInButton.setText(R.string.sign_in);
        }

        // isGooglePlayServicesAvailable returns 0 (ConnectionResult.SUCCESS) when the services are
        // usable; any other code hides the button, email, logo and divider.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext()) != 0) {
            // Google Play Services not available; hide signing in.
            signInButton.setVisibility(View.GONE);
            userEmail.setVisibility(View.GONE);
            userLogo.setVisibility(View.GONE);
            rootView.findViewById(R.id.divide0).setVisibility(View.GONE);
        }


        ((SetupActivity)getActivity()).callback = new BaseAuthorizeActivity.SignInCallback() {
            @Override
            public void onSignInSucceeded(GoogleSignInAccount googleSignInAccount) {
                userEmail.setText(googleSignInAccount.getEmail());
                userEmail.setVisibility(View.VISIBLE);
                String buttonText = getContext().getString(R.string.sign_out);
                signInButton.setText(buttonText + "  \"" + googleSignInAccount.getDisplayName() + "\"");
            }

            @Override
            public void onSignOut() {

            }

            @Override
            public void onSignInCancelled() {
                // Cancelled and failed sign-ins both restore the signed-out look: empty hidden
                // email and the sign_in text.
                userEmail.setText("");
                userEmail.setVisibility(View.GONE);
                signInButton.setText(R.string.sign_in);

            }

            @Override
            public void onSignInFailed(Exception e) {
                userEmail.setText("");
                userEmail.setVisibility(View.GONE);
                signInButton.setText(R.string.sign_in);

            }
        };

        personalSwitch = rootView.findViewById(R.id.sw_personal_button);
        personalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The choice is saved first and then sent to Pangle; checked maps to the value 1
                // and unchecked to 0.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("is_personal_type",isChecked).apply();
                String key = PangleAdConfig.key;
                String mIsPersonalAdsType = isChecked ? "1" : "0";
                TTAdConfig.Builder builder = new TTAdConfig.Builder();
                // If building the JSON throws, the update below still runs with whatever jsonData
                // holds at that point.
                String jsonData = "";
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name", "personal_ads_type");
                    jsonObject.put("value", mIsPersonalAdsType);
                    jsonArray.put(jsonObject);
                    // For a checked switch this yields [{"name":"personal_ads_type","value":"1"}].
                    jsonData = jsonArray.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TTAdSdk.updateAdConfig(builder.data(jsonData).build());

            }
        });
        // The listener is attached before setChecked, so when the stored value (default true)
        // differs from the layout's initial state, the listener fires, writes the same value back
        // and resends the Pangle config.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean isPersonalType = defaultSharedPreferences.getBoolean("is_personal_type", true);
        personalSwitch.setChecked(isPersonalType);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume rather than once in onCreateView, so a change to isPro made while
        // another screen was open shows on return.
        if (App.instance.getSettings().isPro){
            Log.i(TAG,"iv_ad_remover.setVisibility(View.GONE)");
            adRemoverIcon.setVisibility(View.GONE);
            proLogo.setVisibility(View.VISIBLE);
        }else {
            Log.i(TAG,"iv_ad_remover.setVisibility(View.VISIBLE)");
            adRemoverIcon.setVisibility(View.VISIBLE);
            proLogo.setVisibility(View.GONE);
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Values other than 0, 1 and 2 leave the current icon unchanged.
     */
    public void updateMapIcon(int mapType){
        switch (mapType){
            case 0:
                mapIcon.setImageResource(R.drawable.ic_google_map);
                break;
            case 1:
                mapIcon.setImageResource(R.drawable.ic_baidu_map);
                break;
            case 2:
                mapIcon.setImageResource(R.drawable.ic_huawei);
                break;
        }
    }

    public void updateSpeedometerRange(int kmhMax, int mphMax, int knotMax){
        // The displayed maximum is the stored range times 9, so a kmhRange of 20 shows 180; adding
        // "" turns the product into a string.
        speedKmhMax.setText(kmhMax * 9 + "");
        speedMphMax.setText(mphMax * 9 + "");
        speedKnotMax.setText(knotMax * 9 + "");
    }

    /**
     * Only 1 (km), 2 (mile) and 3 (knot) change the text; any other value leaves it as it was.
     */
    public void updateUnitText(int unitUnit){
        switch (unitUnit){
            case 1:
                unitContent.setText(R.string.unit_content_km);
                break;
            case 2:
                unitContent.setText(R.string.unit_content_mile);
                break;
            case 3:
                unitContent.setText(R.string.unit_content_knot);
                break;

        }
    }

    /**
     * Only -1 and the fixed steps 0, 5, 10, 20 and 50 have text: -1 shows the default-distance
     * string, and each step shows its number with an m suffix, so 20 shows 20 m. Any other value
     * leaves the text unchanged.
     */
    public void updateDistanceInterval(int distanceInterval){
        switch (distanceInterval){
            case -1:
                distanceIntervalContent.setText(R.string.distance_default);
                break;
            case 0:
                distanceIntervalContent.setText("0" + " m");
                break;
            case 5:
                distanceIntervalContent.setText("5" + " m");
                break;
            case 10:
                distanceIntervalContent.setText("10" + " m");
                break;
            case 20:
                distanceIntervalContent.setText("20" + " m");
                break;
            case 50:
                distanceIntervalContent.setText("50" + " m");
                break;

        }

    }

    /**
     * Declares no methods; the sign-in button casts authListener to SetupActivityAuthListener to
     * reach its activity.
     */
    public interface SignInListener {


    }
}
