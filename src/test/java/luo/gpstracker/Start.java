package luo.gpstracker;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as Android would, under Robolectric: the activity (or service) named by
 * -Dstart (MainActivity by default) is created from the manifest, its main looper runs for
 * -Dseconds, its screen goes to -Dpng and its visible texts are printed; -Dweather=FILE first
 * starts the weather server's stand-in on that data file. Not a test: run it with
 * mvn test -Dtest=Start (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        String name = System.getProperty("start", "luo.gpstracker.MainActivity");
        if (!name.contains(".")) name = "luo.gpstracker." + name;
        Class<?> cls = Class.forName(name);
        Context app = RuntimeEnvironment.getApplication();
        int seconds = Integer.getInteger("seconds", 3);
        String weatherData = System.getProperty("weather");
        if (weatherData != null) {
            // The weather server's stand-in answers from that data file; the setting points the app at it.
            weather.WeatherServer server = new weather.WeatherServer(new java.io.File(weatherData), Integer.getInteger("weatherPort", 8089)).start();
            app.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit()
                    .putString("weather_base_url", "http://127.0.0.1:" + server.getPort() + "/").commit();
        }
        if (Service.class.isAssignableFrom(cls)) {
            // As after the user has granted what the app asks for (the dashboard asks before it starts a service).
            org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    app.getPackageManager().getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            Robolectric.buildService(cls.asSubclass(Service.class), new Intent(app, cls)).create().startCommand(0, 1);
            run(seconds);
            for (Notification n : app.getSystemService(NotificationManager.class).getActiveNotifications().length == 0
                    ? new Notification[0] : shadowNotifications(app)) {
                System.out.println("NOTIFICATION " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
            return;
        }
        Intent intent = new Intent(app, cls).setAction(Intent.ACTION_MAIN);
        Activity a = Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        run(seconds);
        View root = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        String png = System.getProperty("png", "target/screen.png");
        try (FileOutputStream o = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("SCREEN " + png + " " + root.getWidth() + "x" + root.getHeight());
        texts(root);
    }

    private static Notification[] shadowNotifications(Context app) {
        android.service.notification.StatusBarNotification[] s =
                app.getSystemService(NotificationManager.class).getActiveNotifications();
        Notification[] n = new Notification[s.length];
        for (int i = 0; i < s.length; i++) n[i] = s[i].getNotification();
        return n;
    }

    private static void run(int seconds) {
        for (int i = 0; i < seconds * 10; i++) ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    // Prints the text of every shown TextView and every Compose text node.
    static void texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("TEXT " + ((TextView) v).getText());
        }
        if (v instanceof ViewRootForTest) {
            semantics(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void semantics(SemanticsNode node) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (Object t : (List<?>) node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                System.out.println("TEXT " + t);
            }
        }
        for (SemanticsNode child : node.getChildren()) semantics(child);
    }
}
