package beltatix.clockmaster.Timer_Stopwatch.fragments;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the pager's pages: rootView holds the inflated page, listenerActivity the activity the
 * page is attached to, which binds the page's service.
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Activity listenerActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listenerActivity = (Activity) context;
    }
}
