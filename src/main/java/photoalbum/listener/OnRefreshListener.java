package photoalbum.listener;

/**
 * VideoGridFragment implements this by rescanning the video folder on a background thread.
 */
public interface OnRefreshListener {
    /**
     * Called when a swipe gesture triggers a refresh.
     */
    void onRefresh();
}
