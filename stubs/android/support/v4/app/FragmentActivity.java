package android.support.v4.app;

import android.app.Activity;

/** Stand-in for the support library's FragmentActivity: Glide 3.7.0 loads the class; the app uses none. */
public class FragmentActivity extends Activity {
}
