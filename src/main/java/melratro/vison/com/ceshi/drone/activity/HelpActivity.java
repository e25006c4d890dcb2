/*
 * Shows a single help image with a back button that closes the screen. onCreate applies the locale
 * and fullscreen setup before super.onCreate and the layout, then binds the views so that helpImg
 * is set before its image is assigned.
 */
package melratro.vison.com.ceshi.drone.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.baselibrary.base.BaseActivity;

import melratro.vison.com.ceshi.R;

import photoalbum.utils.LanguageUtils;

public class HelpActivity extends BaseActivity {

    @Bind(R.id.img_help)
    ImageView helpImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LanguageUtils.setLocale(this);
        setFullscreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        helpImg.setImageResource(R.drawable.glimg_help_background);
    }

    @OnClick({R.id.back_btn})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // finish closes this activity and returns to whatever started it.
                finish();
                break;
        }
    }
}
