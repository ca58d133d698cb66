// Stand-in for the colour picker library's dialog builder (see ColorPickerView): an AlertDialog around the picker that hands the picked colour to its positive button.
package com.flask.colorpicker;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ColorPickerDialogBuilder {
    public interface ColorPickerClickListener {
        void onClick(DialogInterface dialog, int selectedColor);
    }

    public final AlertDialog.Builder builder;
    public final ColorPickerView colorPickerView;
    public int initialColor;

    /**
     * Made with new here; the library's builder is got through its static with(context) and takes
     * the colour by initialColor(int).
     */
    public ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        colorPickerView = new ColorPickerView(context);
    }

    public ColorPickerDialogBuilder setPositiveButton(int textId, final ColorPickerClickListener listener) {
        builder.setPositiveButton(textId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, colorPickerView.getSelectedColor());
            }
        });
        return this;
    }

    public AlertDialog build() {
        colorPickerView.setSelectedColor(initialColor);
        return builder.setView(colorPickerView).create();
    }
}
