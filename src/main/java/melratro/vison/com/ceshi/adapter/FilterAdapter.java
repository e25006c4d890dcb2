package melratro.vison.com.ceshi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelix.baselibrary.egl.filter.type.FilterType;

import melratro.helper.FilterTypeHelper;

/**
 * Filter thumbnails with their names; the chosen one is framed. The first entry starts chosen.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private Context context;
    private FilterType[] filters;
    private int selected = 0;
    private onFilterChangeListener onFilterChangeListener;

    public FilterAdapter(Context context, FilterType[] filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (3 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int size = (int) (60 * density);
        ImageView thumbIv = new ImageView(context);
        thumbIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbIv.setPadding(padding, padding, padding, padding);
        root.addView(thumbIv, new LinearLayout.LayoutParams(size, size));

        TextView nameTv = new TextView(context);
        nameTv.setTextColor(Color.WHITE);
        nameTv.setTextSize(11);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setSingleLine(true);
        root.addView(nameTv, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new FilterHolder(root, thumbIv, nameTv);
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        FilterType filterType = filters[position];
        holder.thumbIv.setImageResource(FilterTypeHelper.FilterType2Thumb(filterType));
        holder.nameTv.setText(FilterTypeHelper.FilterType2Name(filterType));
        holder.nameTv.setBackgroundColor(context.getResources().getColor(FilterTypeHelper.FilterType2Color(filterType)));
        // The padding around the thumbnail shows this colour as a frame.
        holder.thumbIv.setBackgroundColor(position == selected ? Color.WHITE : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = position;
                notifyDataSetChanged();
                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(filters[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    public void setOnFilterChangeListener(onFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public interface onFilterChangeListener {
        void onFilterChanged(FilterType filterType);
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        ImageView thumbIv;
        TextView nameTv;

        FilterHolder(View itemView, ImageView thumbIv, TextView nameTv) {
            super(itemView);
            this.thumbIv = thumbIv;
            this.nameTv = nameTv;
        }
    }
}
