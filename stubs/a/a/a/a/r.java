// Stand-in for the support library's fragment activity: hands on to the framework's Activity.
package a.a.a.a;

import android.app.Activity;
import android.app.FragmentManager;

public class r extends Activity {

    public FragmentManager f() { return getFragmentManager(); }
}
