package lib.compat.app;

import android.app.Activity;

/** The base of the app's screens: a plain Activity, whose lifecycle, views and window they use. */
public class CompatActivity extends Activity {
}
