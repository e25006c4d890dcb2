/*
 * Builds the whole layout in code as a single horizontal RecyclerView filled by FilterAdapter. The
 * listener sets the picked filter on FunctionHelper, which is shared, and only then dismisses the
 * dialog.
 */
package melratro.vison.com.ceshi.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valdelix.baselibrary.egl.filter.type.FilterType;
import com.valdelix.baselibrary.helper.FunctionHelper;

import melratro.vison.com.ceshi.adapter.FilterAdapter;

/**
 * A strip of filters along the bottom of the screen; picking one applies it to the preview and
 * closes the dialog.
 */
public class FilterDialog extends Dialog {

    /**
     * Same order as the filter panel of the control screens, SOURCE (no filter) first.
     */
    private static final FilterType[] TYPES = {FilterType.SOURCE, FilterType.FAIRYTALE, FilterType.SUNSET,
            FilterType.ROMANCE, FilterType.ANTIQUE, FilterType.NOSTALGIA, FilterType.CALM, FilterType.LATTE,
            FilterType.COOL, FilterType.EVERGREEN, FilterType.SKETCH};

    public FilterDialog(Context context) {
        super(context);
        // This must run before setContentView, because Android rejects a window feature requested
        // after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView filterRv = new RecyclerView(context);
        // The colour is black with alpha 0x99 (153 of 255), so the strip is about 60% opaque.
        filterRv.setBackgroundColor(Color.parseColor("#99000000"));
        filterRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        FilterAdapter filterAdapter = new FilterAdapter(context, TYPES);
        filterAdapter.setOnFilterChangeListener(new FilterAdapter.onFilterChangeListener() {
            @Override
            public void onFilterChanged(FilterType filterType) {
                FunctionHelper.setFilterType(filterType);
                dismiss();
            }
        });
        filterRv.setAdapter(filterAdapter);
        setContentView(filterRv);

        Window window = getWindow();
        // A transparent window background removes the dialog's default frame and leaves only the
        // strip visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        // The strip spans the full screen width and is as tall as one row of filters.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
