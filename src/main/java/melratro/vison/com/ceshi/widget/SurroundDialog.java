/*
 * Lays out a title, a number field and an OK button in code. The OK handler checks the text in
 * stages (empty, length, range) and returns early on any failure, so the dialog stays open with
 * its input until a valid radius is entered.
 */
package melratro.vison.com.ceshi.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import melratro.vison.com.ceshi.R;

/**
 * Asks for the surround radius in metres. OK hands a value from 1 to 255 (the control frame holds
 * it in one byte) to the listener and closes the dialog; other input is ignored.
 */
public class SurroundDialog extends Dialog {

    private final EditText radiusEt;
    private OnInputListener onInputListener;

    public SurroundDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        // This keeps the dialog at least 280 dp wide, so the short content does not shrink it into
        // a narrow box.
        layout.setMinimumWidth(dp(280));

        TextView titleTv = new TextView(context);
        titleTv.setText(R.string.surround_dialog_title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        layout.addView(titleTv);

        radiusEt = new EditText(context);
        // The number input type brings up a digit keyboard for the field.
        radiusEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        radiusEt.setHint(R.string.surround_dialog_hint);
        // The control thread's own default radius.
        radiusEt.setText("15");
        // This puts the cursor after the preset "15", so typing continues from the end.
        radiusEt.setSelection(radiusEt.getText().length());
        layout.addView(radiusEt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        Button okBtn = new Button(context);
        okBtn.setText(android.R.string.ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = radiusEt.getText().toString();
                // Allowing at most three characters keeps parseInt well inside int range. For
                // example, "1000" is turned away here before parsing.
                if (text.isEmpty() || text.length() > 3) {
                    return;
                }
                int radius = Integer.parseInt(text);
                // A value of 0, or any value from 256 to 999, stops here. For example, "300"
                // parses and then returns without closing.
                if (radius < 1 || radius > 255) {
                    return;
                }
                if (onInputListener != null) {
                    onInputListener.onInput(radius);
                }
                // The dialog closes once a valid value is accepted, even when no listener is set.
                dismiss();
            }
        });
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        layout.addView(okBtn, okParams);
        setContentView(layout);
    }

    /**
     * This converts dp to pixels using the display density, and the cast drops any fraction. At
     * density 1.5, dp(16) gives 24 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public interface OnInputListener {
        void onInput(int value);
    }
}
