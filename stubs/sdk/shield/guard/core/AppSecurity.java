/*
 * Stand-in for the app-hardening SDK (not rebuilt): it guards nothing here and only notes that it
 * was started.
 */
package shield.guard.core;

import android.app.Activity;
import android.util.Log;

public class AppSecurity {

    public static void init(Activity activity) {
        Log.i("AppSecurity", "started for " + activity.getClass().getSimpleName());
    }
}
