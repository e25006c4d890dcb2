/*
 * Lists the video files in the Setting.savePath folder as a seven-column grid, newest first, and
 * handles select-all, share and delete for them. A pull-to-refresh calls loadFile, which scans the
 * folder on a new thread, reads each video's duration and posts the finished list to myHandler.
 * myHandler stops the refresh indicator and hands the list to the adapter. While the fragment's
 * view exists it is registered with EditListenerUtils, so edit mode on the VIDEO page turns off
 * pull-to-refresh.
 */
package photoalbum.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import melratro.vison.com.ceshi.R;

import photoalbum.adapter.VideoGridAdapter;
import photoalbum.entity.AlbumBean;
import photoalbum.entity.Setting;
import photoalbum.listener.EditListener;
import photoalbum.listener.OnRefreshListener;
import photoalbum.utils.EditListenerUtils;
import photoalbum.utils.LogUtils;
import photoalbum.utils.ObjectUtils;
import photoalbum.utils.ShareUtils;
import photoalbum.view.GridSpacingItemDecoration;
import photoalbum.view.RefreshLayout;

/**
 * Video folder
 */
public class VideoGridFragment extends XsBaseFragment implements EditListener {

    private RefreshLayout refreshLayout;
    /**
     * Message code that myHandler checks to tell a finished folder scan from any other message.
     */
    private static final int LOAD_DATA_COMPLETE = 2017;
    /**
     * Holds the list from the last finished scan; onDelete removes deleted beans from it.
     */
    private List<AlbumBean> imageData = new ArrayList<>();
    private VideoGridAdapter videoGridAdapter;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * handleMessage runs there rather than on the scan thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == LOAD_DATA_COMPLETE) {
                refreshLayout.setRefreshing(false);
                // Replaces the list instead of appending, so every refresh shows only what the
                // latest scan found.
                imageData = (List<AlbumBean>) msg.obj;
                videoGridAdapter.setNewData(imageData);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // This only shows the indicator; in this class the list is filled only when the refresh
        // listener calls loadFile.
        refreshLayout.setRefreshing(true);
        EditListenerUtils.addListener(this);
    }

    private void initView(View view) {
        RecyclerView content = view.findViewById(R.id.content_rv);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        // The span count of 7 here must match spanCount below, or the item decoration spaces the
        // cells for a different column count than the grid uses.
        content.setLayoutManager(new GridLayoutManager(getContext(), 7));
        int spacing = 5;
        int spanCount = 7;
        boolean includeEdge = false;
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(spanCount, spacing, includeEdge);
        content.addItemDecoration(decoration);
        videoGridAdapter = new VideoGridAdapter(getContext());
        content.setAdapter(videoGridAdapter);
    }

    private void loadFile() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                List<AlbumBean> dataList = new ArrayList<>();
                File file = new File(Setting.savePath);
                // listFiles returns null when the path is not a readable directory; isEmpty covers
                // both null and an empty array.
                File[] files = file.listFiles();
                if (!ObjectUtils.isEmpty(files)) {
                    // Sort files, newest first
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File f1, File f2) {
                            // Orders by descending modification time: if f1 was modified at 2000
                            // and f2 at 1000, diff is 1000 and the result is -1, so f1 comes
                            // first.
                            long diff = f1.lastModified() - f2.lastModified();
                            if (diff > 0) {
                                return -1;
                            } else if (diff == 0) {
                                return 0;
                            } else {
                                return 1;
                            }
                        }
                    });
                    for (File value : files) {
                        if (!value.isDirectory()) {
                            // Lower-casing lets names such as "CLIP.MP4" match the extension
                            // checks.
                            String fileName = value.getName().trim().toLowerCase();
                            // Type
                            if (fileName.endsWith(".mp4") || fileName.endsWith(".avi") || fileName.endsWith(".h264") || fileName.endsWith(".mov")) {
                                // Empty video files are deleted from disk and left out of the
                                // list.
                                if (value.length() == 0) {
                                    value.delete();
                                    continue;
                                }
                                // Falls back to "1" millisecond when the retriever throws, so the
                                // parse below still gets a number.
                                String duration = "1";
                                try {
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    retriever.setDataSource(value.getAbsolutePath());
                                    duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                    retriever.release();
                                } catch (Exception e) {
                                }
                                // extractMetadata can return null when the file has no duration
                                // entry, so the fallback is applied again here.
                                if (ObjectUtils.isEmpty(duration)) {
                                    duration = "1";
                                }
                                AlbumBean albumBean = new AlbumBean(value);
                                // The metadata duration is in milliseconds; for example, "75000"
                                // becomes 75000 and toTime returns "01:15".
                                albumBean.setVideoDuration(toTime(Long.valueOf(duration)));
                                dataList.add(albumBean);
                            }
                        }
                    }
                }
                // Sent even when the folder is missing or empty, so the refresh indicator stops
                // and the grid shows an empty list.
                Message message = new Message();
                message.what = LOAD_DATA_COMPLETE;
                message.obj = dataList;
                myHandler.sendMessage(message);
            }
        }.start();
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFile();
            }
        });
    }

    /**
     * Formats a millisecond count as minutes and seconds by treating it as an instant after the
     * epoch: 75000 ms gives 00:01:15 UTC, which prints as "01:15".
     */
    public String toTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        // Format the duration without the device time zone offset
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(date);
    }

    @Override
    public void onSelectAll(boolean isSelect) {
        LogUtils.i("--onSelectAll--");
        videoGridAdapter.setSelectAll(isSelect);
    }

    @Override
    public void onShare() {
        // Shows a toast when nothing is selected; otherwise it collects the File of each selected
        // bean and shares them in one call.
        List<AlbumBean> selectData = videoGridAdapter.getSelectData();
        LogUtils.i(selectData.size());
        if (selectData.isEmpty()) {
            showToast(getText(R.string.albumlibrary_please_select_the_file));
        } else {
            List<File> fileList = new ArrayList<>();
            for (AlbumBean albumBean : selectData) {
                fileList.add(albumBean.getFile());
            }
            ShareUtils.shareMultipleVideo(getContext(), fileList);
        }

    }

    @Override
    public void onDelete() {
        // Declared final because the dialog's confirm listener reads this list after onDelete has
        // returned.
        final List<AlbumBean> selectData = videoGridAdapter.getSelectData();
        if (selectData.isEmpty()) {
            showToast(getText(R.string.albumlibrary_please_select_the_file));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(getString(R.string.albumlibrary_delete_all_alert));
            String cancel = getString(R.string.albumlibrary_no);
            builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            String confirm = getString(R.string.albumlibrary_yes);
            builder.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // For each selected bean, the bean is removed from the loaded list and its
                    // file is deleted. A media scanner broadcast for the file's URI follows, so
                    // the system media index stops listing the deleted file.
                    for (AlbumBean albumBean : selectData) {
                        imageData.remove(albumBean);
                        File file = albumBean.getFile();
                        file.delete();
                        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        videoGridAdapter.notifyDataSetChanged();
                    }
                    // After deleting, the selection is cleared and VIDEO edit mode ends. setEdit
                    // calls every registered listener, including this fragment's onEdit, which
                    // turns pull-to-refresh back on.
                    videoGridAdapter.clearSelectData();
                    EditListenerUtils.setEdit(EditListenerUtils.VIDEO, false);
                }
            });
            builder.show();
        }
    }

    @Override
    public void onEdit(int id, boolean editing) {
        // Ignores ids other than VIDEO. initView sets refreshLayout before the adapter, so a
        // non-null adapter means refreshLayout is set too.
        if (id == EditListenerUtils.VIDEO && videoGridAdapter != null) {
            refreshLayout.setEnabled(!editing);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters both this fragment and its adapter, so setEdit no longer calls into a
        // destroyed view.
        EditListenerUtils.removeListener(this);
        EditListenerUtils.removeListener(videoGridAdapter);
    }
}
