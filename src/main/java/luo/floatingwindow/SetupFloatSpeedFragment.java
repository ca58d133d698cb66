/*
 * Settings screen for the floating speedometer. The enable button obtains runtime permissions and
 * then overlay permission. The size, opacity and colour rows show the stored values and open
 * dialogs that change them. A checkbox stores the "float_speed_with_background_running" flag in
 * default shared preferences. onResume reads overlay permission each time, updates the status
 * icon, and starts or stops FloatWindowService to match, so returning from a permission screen
 * takes effect at once.
 */
package luo.floatingwindow;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flask.colorpicker.ColorPickerDialogBuilder;

import tracker.floating.ColorCancelListener;
import tracker.floating.ColorChangeListener;
import tracker.floating.ColorConfirmListener;
import tracker.floating.ColorSelectListener;
import tracker.floating.OpacityDialog;
import tracker.floating.SizeDialog;
import tracker.floating.ValueDialogListener;
import tracker.floating.permission.FloatPermissionManager;
import tracker.permissions.PermissionRequester;
import tracker.prefs.FloatPrefs;

import luo.gpstracker.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class SetupFloatSpeedFragment extends Fragment {

    public Button enableButton;
    public ImageView statusIcon;

    public LinearLayout sizeLayout;
    public TextView sizeText;
    public LinearLayout opacityLayout;
    public TextView opacityText;
    public LinearLayout colorLayout;
    public TextView colorText;
    
    public CheckBox startWithBackgroundCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned arguments are not used.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_setup_float_speed, container, false);
        
        enableButton = v.findViewById(R.id.button_floating_enabled);
        statusIcon = v.findViewById(R.id.image_floating_enabled);
        
        enableButton.setOnClickListener(new Button.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // If the permissions are already held, the button goes straight to overlay
                    // permission. Otherwise it requests them, and onGranted continues to overlay
                    // permission. The callback is set before the request so a grant is not missed.
                    PermissionRequester permissionHelper = new PermissionRequester(getContext());
                    boolean first = permissionHelper.hasPermissions();
                    permissionHelper.callback = new PermissionRequester.Callback() {
                        
                        @Override
                        public void onGranted() {
                            FloatPermissionManager.getInstance().applyPermission(getContext());
                        }

                        @Override
                        public void onDenied() {
                        }
                    };
                    if (!first) {
                        permissionHelper.requestPermissions();
                    } else {
                        FloatPermissionManager.getInstance().applyPermission(getContext());
                    }
                }
            });

        
        
        
        sizeLayout = v.findViewById(R.id.linear_size);
        sizeText = v.findViewById(R.id.text_overview_size);
        // Size is stored as a fraction and the cast truncates, so 0.75 shows "75%" and 0.999 shows
        // "99%".
        sizeText.setText(String.valueOf((int) (FloatPrefs.getFloatSize(getContext())*100)) + "%");
        final SizeDialog sizeDialog = new SizeDialog();
        // onValueSet puts the dialog's number straight into the row. onCancel reads the stored
        // preference again so the row shows the saved value.
        sizeDialog.listener = new ValueDialogListener(){
            @Override
            public void onValueSet(String size) {
                sizeText.setText(size+"%");
            }

            @Override
            public void onCancel() {
                sizeText.setText(String.valueOf((int) (FloatPrefs.getFloatSize(getContext())*100)) + "%");
            }
            
            
        };
        sizeLayout.setOnClickListener(new LinearLayout.OnClickListener() {

                @Override
                public void onClick(View v) {
                    sizeDialog.show(getChildFragmentManager(), "dialog_size");
                }
            });

        
        opacityLayout = v.findViewById(R.id.linear_opacity);
        opacityText = v.findViewById(R.id.text_overview_opacity);
        // Opacity is shown exactly as stored, with no scaling, unlike size.
        opacityText.setText(String.valueOf(FloatPrefs.getFloatOpacity(getContext())) + "%");
        final OpacityDialog opacityDialog = new OpacityDialog();
        opacityDialog.listener = new ValueDialogListener(){
            @Override
            public void onValueSet(String opacity) {
                opacityText.setText(opacity+"%");
            }

            @Override
            public void onCancel() {
                opacityText.setText(String.valueOf(FloatPrefs.getFloatOpacity(getContext())) + "%");
            }
            
            
        };

        opacityLayout.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opacityDialog.show(getChildFragmentManager(), "dialog_opacity");
                }
            });

        
        colorLayout = v.findViewById(R.id.linear_color);
        colorText = v.findViewById(R.id.text_overview_color);
        int color = FloatPrefs.getFloatColor(getContext());
        colorText.setTextColor(color);
        // The whole string is upper-cased, so colour 0xff2196f3 shows as "0XFF2196F3"; the text is
        // also drawn in that colour.
        colorText.setText(("0x"+Integer.toHexString(color)).toUpperCase());
        colorLayout.setOnClickListener(new LinearLayout.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read again on every click, so the picker opens on the saved colour. The
                    // cancel listener gets this value to restore it.
                    int color = FloatPrefs.getFloatColor(getContext());
                    ColorPickerDialogBuilder colorPickerBuilder = new ColorPickerDialogBuilder(getContext());
                    // Dialog title
                    colorPickerBuilder.builder.setTitle(R.string.color);
                    colorPickerBuilder.initialColor = color;
                    colorPickerBuilder.colorPickerView.setDensity(12);
                    colorPickerBuilder.colorPickerView.colorChangedListeners.add(ColorChangeListener.INSTANCE);
                    colorPickerBuilder.setPositiveButton(android.R.string.ok, ColorConfirmListener.INSTANCE);
                    colorPickerBuilder.builder.setNegativeButton(android.R.string.cancel, new ColorCancelListener(SetupFloatSpeedFragment.this, color));
                    colorPickerBuilder.colorPickerView.colorSelectedListeners.add(new ColorSelectListener(SetupFloatSpeedFragment.this));

                    colorPickerBuilder.build().show();
                }
            });

 
        
        startWithBackgroundCheckBox = v.findViewById(R.id.checkBox_start_with_background);
        // The checkbox starts unchecked when the key has never been written. Each toggle writes
        // the new value at once with apply().
        startWithBackgroundCheckBox.setChecked(PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("float_speed_with_background_running", false));
        startWithBackgroundCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("float_speed_with_background_running", isChecked).apply();
                }
            });
        
        return v;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Code here will run in UI thread
        boolean trackingRunning =  FloatPermissionManager.getInstance().hasPermission(getContext());
        
        // Shows overlay permission, not live tracking, despite the variable name.
        statusIcon.setImageResource(trackingRunning ? R.drawable.ic_done : R.drawable.ic_cross);
        // Sent on every resume. Without permission it sends false, which makes the service tear
        // down and stop itself.
        FloatWindowService.startFloatWindow(getContext(), trackingRunning);
    }
}
