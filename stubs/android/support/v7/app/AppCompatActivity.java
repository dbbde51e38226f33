package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's AppCompatActivity (served only as an AAR): a framework
 * Activity, so that the screens run with framework themes.
 */
public class AppCompatActivity extends Activity {
}
