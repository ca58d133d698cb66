package core.iap.hms.helper;

import android.content.Context;
import android.widget.Toast;

/** Shows a purchase outcome's message as a toast (run on the UI thread). */
public class TipRunnable implements Runnable {
    private final Context context;
    private final String tip;

    public TipRunnable(Context context, String tip) {
        this.context = context;
        this.tip = tip;
    }

    @Override
    public void run() {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
