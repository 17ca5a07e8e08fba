/*
 * An empty Activity subclass with no overrides; AppHolder's static block constructs one instance.
 */
package app.common;

import android.app.Activity;

public class AppActivity extends Activity {
}
