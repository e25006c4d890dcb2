package photoalbum.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container. Unlike SwipeRefreshLayout, setRefreshing(true) also starts the
 * refresh, so a screen can load its first data by showing the spinner.
 */
public class RefreshLayout extends SwipeRefreshLayout {

    // Written in full: inside this class the simple name OnRefreshListener means
    // SwipeRefreshLayout's own interface.
    private photoalbum.listener.OnRefreshListener onRefreshListener;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final photoalbum.listener.OnRefreshListener listener) {
        onRefreshListener = listener;
        // A swipe calls the listener through SwipeRefreshLayout itself, not through setRefreshing.
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        if (refreshing && onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }
}
