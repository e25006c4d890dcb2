/*
 * Base fragment for the album pages: subclasses must implement select-all, share and delete, and
 * get helpers to start an activity by class and to show a short toast.
 */
package photoalbum.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public abstract class XsBaseFragment extends Fragment {

    @Override
    public Context getContext() {
        return super.getContext();
    }

    public abstract void onSelectAll(boolean isSelect);

    public abstract void onShare();

    public abstract void onDelete();

    public void startActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(getContext(), clazz);
        startActivity(intent);
    }

    public void showToast(CharSequence string) {
        // Uses the application context of the host activity, so it needs the fragment to be
        // attached.
        Toast.makeText(getActivity().getApplicationContext(), string, Toast.LENGTH_SHORT).show();
    }

}
