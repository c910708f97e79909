// Stand-in for androidx AppCompat's AppCompatActivity: the framework Activity, with the support
// fragment manager handing on to the framework's own.
package androidx.appcompat.app;

import android.app.Activity;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
