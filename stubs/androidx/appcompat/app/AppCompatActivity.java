/* Stand-in for androidx.appcompat's AppCompatActivity (not served here): a plain Activity. */
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
