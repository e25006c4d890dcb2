/*
 * Builds a dialog entirely in code, with no window title: a bold centred title, a padded message
 * and a SlideUnLockView stacked vertically. The setters fill the title and message from string
 * resources. The unlock listener is handed straight to the slide view, so the dialog keeps no
 * unlock state of its own.
 */
package melratro.vison.com.ceshi.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdelix.baselibrary.widgets.SlideUnLockView;

/**
 * A title, a message and a slide-to-unlock bar; sliding to the end calls the unlock listener.
 */
public class UnLookDialog extends Dialog {

    private final TextView titleTv;
    private final TextView messageTv;
    private final SlideUnLockView slideUnLockView;

    public UnLookDialog(Context context) {
        super(context);
        // Must run before setContentView, because Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dp(16) on a screen of density 2.0 gives 32 px on every side.
        int padding = dp(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // Keeps the dialog at least 280 dp wide when the title and message are short.
        layout.setMinimumWidth(dp(280));

        titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(titleTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        messageTv = new TextView(context);
        // Vertical padding only, so the message keeps a 16 dp gap from the title above and the bar
        // below.
        messageTv.setPadding(0, padding, 0, padding);
        layout.addView(messageTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        slideUnLockView = new SlideUnLockView(context);
        // The slide bar fills the width at a fixed 48 dp height.
        layout.addView(slideUnLockView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        setContentView(layout);
    }

    /**
     * The cast truncates: 16 dp at density 1.33 gives 21.28, which becomes 21 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * The size is in sp, so it follows the user's font scale; resId must name a string resource.
     */
    public void setTitle(int resId, int textSizeSp) {
        titleTv.setText(resId);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    public void setMessage(int resId) {
        messageTv.setText(resId);
    }

    public void setOnUnLockListener(SlideUnLockView.OnUnLockListener listener) {
        slideUnLockView.setOnUnLockListener(listener);
    }
}
