package android.support.v4.app;

/** Stand-in for the support library's Fragment: Glide 3.7.0 loads the class; the app uses none. */
public class Fragment {
}
