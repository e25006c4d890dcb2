/*
 * RecyclerView adapter that lists MusicBean tracks. Tapping a row's image previews the track and
 * makes it the single selected row. All rows share one MediaPlayer. Each tap releases the current
 * player before starting a new one, and getSelected and stopPlay also release it, so a preview
 * keeps playing until one of them runs. Selection is stored in each bean's own flag, and the
 * tapped row's click handler clears the flag on every bean, sets it on the tapped one, notifies
 * the listener and redraws the list.
 */
package melratro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import melratro.mode.MusicBean;
import melratro.vison.com.ceshi.R;
import melratro.widget.SelectMusicView;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MyViewHolder> {
    private Context context;
    private List<MusicBean> musicBeans;
    /**
     * Null until a tap starts a preview, and set back to null every time it is released.
     */
    private MediaPlayer mediaPlayer;
 /**
  * Optional; when null, taps only update playback and selection.
  */
 private    SelectMusicView.OnSelectListener onSelectListener;


    public MusicAdapter(Context context) {
        this.context = context;
        // Starts empty so getItemCount returns zero before setNewData is called.
        musicBeans = new ArrayList<>();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MusicBean musicBean = musicBeans.get(position);
        holder.nameTv.setText(musicBean.getName());
        holder.playIv.setImageResource(musicBean.getBackgroundId());
        holder.durationTv.setText(musicBean.getDuration());
        // Both branches set the background and the text colour, because a recycled view keeps the
        // previous row's styling.
        if (musicBean.isSelected()) {
            holder.playIv.setBackgroundResource(R.drawable.music_item_selected);
            holder.nameTv.setTextColor(Color.parseColor("#1e94db"));
        } else {
            holder.playIv.setBackgroundResource(0);
            holder.nameTv.setTextColor(Color.WHITE);
        }
        holder.playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous preview is stopped and released first, so at most one player exists
                // at a time.
                if (mediaPlayer!=null){
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer=null;
                }
                // A null path skips playback, but the row is still selected below.
                if (musicBean.getPath()!=null){
                    mediaPlayer=new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(musicBean.getPath());
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (IOException e) {
                        // An unreadable track is still selected, just not played.
                        e.printStackTrace();
                        // Releases the player that failed to prepare, so the next tap starts again
                        // from null.
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                }
                // Every flag is cleared here, so after the tap only the tapped bean is selected.
                for (MusicBean musicBean1:musicBeans
                        ) {
                    musicBean1.setSelected(false);
                }
                musicBean.setSelected(true);
                if (onSelectListener!=null){
                    onSelectListener.select(musicBean);
                }
                // A full refresh redraws both the previously selected row and the newly selected
                // one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return musicBeans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView playIv;
        TextView durationTv;

        private MyViewHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            playIv = (ImageView) view.findViewById(R.id.play_iv);
            durationTv = (TextView) view.findViewById(R.id.duration_tv);
        }
    }

    public void setNewData(List<MusicBean> musicBeans) {
        // Keeps the caller's list itself rather than a copy, so later edits to that list appear
        // after the next notify.
        this.musicBeans = musicBeans;
        notifyDataSetChanged();
    }

    /**
     * Stops any preview as a side effect, then returns the first selected bean, or null if none is
     * selected.
     */
    public MusicBean getSelected(){
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
        for (MusicBean musicBean: musicBeans
             ) {
            if (musicBean.isSelected()){
                return musicBean;
            }
        }
        return  null;
    }

    public void stopPlay(){
        if (mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
        }
    }

    public void setOnSelectListener(SelectMusicView.OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
}
