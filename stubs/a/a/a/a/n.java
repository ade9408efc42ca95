// Stand-in for the support library's dialog fragment: hands on to the framework's DialogFragment.
package a.a.a.a;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

public class n extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) { return c(savedInstanceState); }

    /** The dialog factory: subclasses make their dialog here. */
    public Dialog c(Bundle savedInstanceState) { return super.onCreateDialog(savedInstanceState); }

    public final Activity l() { return getActivity(); }

    public void a(FragmentManager manager, String tag) { show(manager, tag); }
}
