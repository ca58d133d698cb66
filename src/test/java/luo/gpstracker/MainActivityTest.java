/*
 * Checks that a language stored in user_prefs before MainActivity is created sets the first locale
 * of the activity's resources; CHINESE_SIMPLIFIED must give Locale.SIMPLIFIED_CHINESE.
 */
package luo.gpstracker;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void storedLanguageSetsTheLocaleOfTheActivitysResources() {
        // commit writes at once, so the value is stored before setup creates the activity.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_prefs", Context.MODE_PRIVATE)
                .edit().putString("language", "CHINESE_SIMPLIFIED").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, activity.getResources().getConfiguration().getLocales().get(0));
    }
}
