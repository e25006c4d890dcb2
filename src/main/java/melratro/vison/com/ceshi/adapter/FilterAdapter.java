/*
 * Shows one row per FilterType and tracks a single chosen index. onBindViewHolder fills thumbnail,
 * name and name colour through FilterTypeHelper and attaches a click handler that moves the
 * selection, rebinds every row so the old frame disappears, then reports the new FilterType. The
 * listener may be set after rows are bound, since the handler reads the field at click time.
 */
package melratro.vison.com.ceshi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdelix.baselibrary.egl.filter.type.FilterType;

import melratro.helper.FilterTypeHelper;
import melratro.vison.com.ceshi.R;

/**
 * Filter thumbnails with their names; the chosen one is framed. The first entry starts chosen.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private Context context;
    /**
     * Held as given; its length is the item count, so an empty array shows no rows.
     */
    private FilterType[] filters;
    /**
     * An index into filters, not a FilterType.
     */
    private int selected = 0;
    private onFilterChangeListener onFilterChangeListener;

    public FilterAdapter(Context context, FilterType[] filters) {
        this.context = context;
        this.filters = filters;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        FilterType filterType = filters[position];
        holder.thumbIv.setImageResource(FilterTypeHelper.FilterType2Thumb(filterType));
        holder.nameTv.setText(FilterTypeHelper.FilterType2Name(filterType));
        // FilterType2Color gives a colour resource id, resolved here to an ARGB value.
        holder.nameTv.setBackgroundColor(context.getResources().getColor(FilterTypeHelper.FilterType2Color(filterType)));
        // The padding around the thumbnail shows this colour as a frame.
        holder.thumbIv.setBackgroundColor(position == selected ? Color.WHITE : Color.TRANSPARENT);
        // Each bind sets a new listener, replacing the one from the row's earlier use, so a
        // recycled view never acts for its old item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time because the bound position can be stale after changes;
                // NO_POSITION appears while the row is being removed or a layout is pending.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                selected = position;
                // Rebinding all rows repaints both the previously framed row and the new one.
                notifyDataSetChanged();
                // With no listener the selection still moves, only nothing is told.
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

        FilterHolder(View view) {
            super(view);
            // These ids must exist in item_filter, or the fields stay null and onBindViewHolder
            // fails.
            thumbIv = (ImageView) view.findViewById(R.id.thumb_iv);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
        }
    }
}
