package photoalbum.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import melratro.vison.com.ceshi.R;

import photoalbum.entity.AlbumBean;
import photoalbum.entity.Setting;
import photoalbum.listener.EditListener;
import photoalbum.utils.BitmapUtils;
import photoalbum.utils.EditListenerUtils;
import photoalbum.utils.ShareUtils;

/**
 * Video cells: thumbnail, duration and, in edit mode, a selection mark. Outside edit mode a tap
 * opens the video in its player.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<VideoGridAdapter.ViewHolder> implements EditListener {

    /**
     * Intent extra holding the absolute path of the video a player screen opens.
     */
    public static final String EXTRA_PATH = "path";
    private static final int THUMB_WIDTH = 160;

    private Context context;
    private List<AlbumBean> data = new ArrayList<>();
    private List<AlbumBean> selectData = new ArrayList<>();
    private boolean isEdit = false;
    /**
     * Thumbnails are read off the main thread, one at a time, and kept by path.
     */
    private ExecutorService thumbExecutor = Executors.newSingleThreadExecutor();
    private LruCache<String, Bitmap> thumbCache = new LruCache<>(100);

    public VideoGridAdapter(Context context) {
        this.context = context;
        // VideoGridFragment removes it again in onDestroyView.
        EditListenerUtils.addListener(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AlbumBean albumBean = data.get(position);
        loadThumbnail(holder.thumbIv, albumBean.getFile().getAbsolutePath());
        holder.durationTv.setText(albumBean.getVideoDuration());
        if (isEdit) {
            holder.selectIv.setVisibility(View.VISIBLE);
            holder.selectIv.setImageResource(selectData.contains(albumBean)
                    ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        } else {
            holder.selectIv.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit) {
                    if (selectData.contains(albumBean)) {
                        selectData.remove(albumBean);
                    } else {
                        selectData.add(albumBean);
                    }
                    notifyDataSetChanged();
                } else {
                    play(albumBean.getFile());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Keeps the list itself, not a copy: VideoGridFragment removes deleted entries from it.
     */
    public void setNewData(List<AlbumBean> data) {
        this.data = data;
        selectData.clear();
        notifyDataSetChanged();
    }

    public void setSelectAll(boolean isSelect) {
        selectData.clear();
        if (isSelect) {
            selectData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * A copy of the selection, in the order the items were picked.
     */
    public List<AlbumBean> getSelectData() {
        return new ArrayList<>(selectData);
    }

    public void clearSelectData() {
        selectData.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onEdit(int id, boolean isEdit) {
        if (id == EditListenerUtils.VIDEO) {
            this.isEdit = isEdit;
            if (!isEdit) {
                selectData.clear();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * .h264 files go to Setting.h264Player, the rest to Setting.mp4Player, with the path as the
     * "path" extra. Without a player class the system is asked to view the file.
     */
    private void play(File file) {
        String path = file.getAbsolutePath();
        Class<?> player = path.toLowerCase().endsWith(".h264") ? Setting.h264Player : Setting.mp4Player;
        Intent intent;
        if (player != null) {
            intent = new Intent(context, player);
            intent.putExtra(EXTRA_PATH, path);
        } else {
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setDataAndType(ShareUtils.getUri(context, file), "video/*");
            view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(view, null);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The view's tag holds the path it shows, so a late thumbnail for a recycled view is dropped.
     * Files whose frame cannot be read keep the grey background.
     */
    private void loadThumbnail(final ImageView imageView, final String path) {
        imageView.setTag(path);
        Bitmap cached = thumbCache.get(path);
        imageView.setImageBitmap(cached);
        if (cached != null) {
            return;
        }
        thumbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = BitmapUtils.getVideoThumbnail(path);
                if (frame == null) {
                    return;
                }
                int height = Math.max(1, frame.getHeight() * THUMB_WIDTH / frame.getWidth());
                final Bitmap thumb = Bitmap.createScaledBitmap(frame, THUMB_WIDTH, height, true);
                thumbCache.put(path, thumb);
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(thumb);
                        }
                    }
                });
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbIv;
        TextView durationTv;
        ImageView selectIv;

        ViewHolder(View view) {
            super(view);
            thumbIv = (ImageView) view.findViewById(R.id.thumb_iv);
            durationTv = (TextView) view.findViewById(R.id.duration_tv);
            selectIv = (ImageView) view.findViewById(R.id.select_iv);
        }
    }

    /**
     * A cell as tall as the grid column is wide; item_video inflates it.
     */
    public static class SquareLayout extends FrameLayout {

        public SquareLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
