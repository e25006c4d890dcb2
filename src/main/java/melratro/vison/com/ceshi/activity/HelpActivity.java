/*
 * Full-screen help page that only shows its layout and closes when the back button is pressed.
 */
package melratro.vison.com.ceshi.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.baselibrary.base.BaseActivity;

import melratro.vison.com.ceshi.R;

public class HelpActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // Binding comes after setContentView because the binder looks up back_btn in the inflated
        // layout.
        ButterKnife.bind(this);
    }


    @OnClick({R.id.back_btn})
    void onClick(View view) {
        if (view.getId() == R.id.back_btn) {
            finish();
        }
    }

}
