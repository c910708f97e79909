// Stand-in for androidx Fragment's DialogFragment: the framework DialogFragment (onCreateDialog,
// getActivity, getContext, getString, getResources, startActivity), shown through the support manager.
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
