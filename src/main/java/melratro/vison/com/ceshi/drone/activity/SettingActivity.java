/*
 * Settings screen that stores the stick-mode ("hand") and "reverse" flags through
 * SharePreferenceHelp and highlights the selected hand and language buttons. onCreate applies the
 * locale, binds the views, loads the stored flags into the checkboxes and then colours the buttons
 * to match. The hand_check box and the left/right buttons both write the same "hand" key, with
 * true meaning right. Choosing a language hands off to LanguageUtils.toSetLanguage. Its confirm
 * callback relaunches the app's launch activity and finishes both this screen and
 * WelcomeActivity.instance, so the UI is rebuilt in the new locale.
 */
package melratro.vison.com.ceshi.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valdelix.baselibrary.base.BaseActivity;

import melratro.utils.SharePreferenceHelp;
import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.application.MyApplication;

import photoalbum.utils.LanguageUtils;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * These fields are filled by SettingActivity$$ViewBinder during ButterKnife.bind and are null
     * before that call and after unbind.
     */
    @Bind(R.id.hand_check)
    CheckBox handCheck;
    @Bind(R.id.reverse_check)
    CheckBox reverseCheck;
    @Bind(R.id.left_hand)
    Button leftHandBtn;
    @Bind(R.id.right_hand)
    Button rightHandBtn;
    @Bind(R.id.language_zh)
    Button zhBtn;
    @Bind(R.id.language_en)
    Button enBtn;
    @Bind(R.id.youmenmoshi_txt)
    TextView youmenmoshiTv;
    @Bind(R.id.language_txt)
    TextView languageTv;
    @Bind(R.id.set_txt)
    TextView setTv;
    @Bind(R.id.help_tv)
    TextView helpTv;

    /**
     * Obtained in onCreate, and every handler below writes through it, so no handler may run
     * before onCreate.
     */
    private SharePreferenceHelp sharePreferenceHelp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The locale is set before super.onCreate and setContentView, so the layout inflates with
        // the chosen language's resources.
        LanguageUtils.setLocale(this);
        super.onCreate(savedInstanceState);

        setFullscreen();
        setContentView(R.layout.activity_setting_drone);
        ButterKnife.bind(this);

        sharePreferenceHelp = SharePreferenceHelp.getInstance(this);

        // The stored values are restored before the listeners are registered at the next lines.
        // Because of that order, setChecked does not fire onCheckedChanged, which would write the
        // values back and raise isFirst.
        handCheck.setChecked(sharePreferenceHelp.getBooleanValue("hand", false));
        reverseCheck.setChecked(sharePreferenceHelp.getBooleanValue("reverse", false));
        handCheck.setOnCheckedChangeListener(this);
        reverseCheck.setOnCheckedChangeListener(this);
        if ("".equals(sharePreferenceHelp.getStringValue("language", ""))) {
            leftHandBtn.setText("");
            leftHandBtn.setTextSize(16);
            rightHandBtn.setText("");
            rightHandBtn.setTextSize(16);
            zhBtn.setText("");
            enBtn.setText("English");
            youmenmoshiTv.setText("");
            languageTv.setText("");
            setTv.setText("");
            helpTv.setText("");
        } else {
            if ("".equals(sharePreferenceHelp.getStringValue("language", ""))) {
                leftHandBtn.setText("Left");
                leftHandBtn.setTextSize(12);
                rightHandBtn.setText("Right");
                rightHandBtn.setTextSize(12);
                zhBtn.setText("");
                enBtn.setText("English");
                youmenmoshiTv.setText("Throttle demo");
                youmenmoshiTv.setTextSize(12);
                languageTv.setText("language");
                setTv.setText("Setting");
                helpTv.setText("Help");
            }
        }
        // The same highlight scheme as handleHand is used: the selected button gets
        // icon_set_page_button_sel with yellow text, and the other gets the plain drawable with
        // white text. For example, a stored hand=true highlights the right button.
        if (sharePreferenceHelp.getBooleanValue("hand", false)) {
            leftHandBtn.setBackgroundResource(R.drawable.icon_set_page_button);
            leftHandBtn.setTextColor(getResources().getColor(R.color.white));
            rightHandBtn.setBackgroundResource(R.drawable.icon_set_page_button_sel);
            rightHandBtn.setTextColor(getResources().getColor(R.color.filter_color_yellow_dark));
        } else {
            leftHandBtn.setBackgroundResource(R.drawable.icon_set_page_button_sel);
            leftHandBtn.setTextColor(getResources().getColor(R.color.filter_color_yellow_dark));
            rightHandBtn.setBackgroundResource(R.drawable.icon_set_page_button);
            rightHandBtn.setTextColor(getResources().getColor(R.color.white));
        }
        if ("".equals(sharePreferenceHelp.getStringValue("language", ""))) {
            handleLanguage("");
        } else {
            handleLanguage("");
        }
    }

    /**
     * 切换语言
     *
     * @param index 1=English；  2=Chinese
     */
    private void changeLanguage(int index) {
        // The restart happens only in the confirm callback; if LanguageUtils never calls onAffirm,
        // this screen stays open.
        LanguageUtils.toSetLanguage(this, index, new LanguageUtils.AffirmListener() {
            @Override
            public void onAffirm(boolean isChange) {
                // Passing 0 and 0 turns off the transition animation for the finish and relaunch
                // that follow.
                SettingActivity.this.overridePendingTransition(0, 0);
                // getLaunchIntentForPackage returns the app's launcher entry.
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above it if it is already in the
                // task.
                Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // WelcomeActivity.instance is the static reference that WelcomeActivity.onCreate
                // stores. Finishing it along with this screen leaves only the relaunched activity,
                // which reads the new locale.
                WelcomeActivity.instance.finish();
                finish();
            }
        });
    }

    /**
     * These ids must match the listeners that SettingActivity$$ViewBinder attaches; a click on any
     * other view never reaches this method.
     */
    @OnClick({R.id.go_help, R.id.language_en, R.id.language_zh, R.id.left_hand, R.id.right_hand, R.id.setting_back})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_back:

                // Nothing needs saving on exit, because every change has already been written to
                // SharePreferenceHelp when it was made.
                finish();
                break;
            case R.id.left_hand:
                handleHand("left");
                break;
            case R.id.right_hand:
                handleHand("right");
                break;
            case R.id.language_zh:
                handleLanguage("");
                changeLanguage(LanguageUtils.CHINESE);
                break;
            case R.id.language_en:
                handleLanguage("");
                changeLanguage(LanguageUtils.ENGLISH);
                break;
            case R.id.go_help:
                // Help opens on top of this screen, which stays in the back stack.
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Both buttons are reset to the plain look first, then one is highlighted, so at most one ever
     * shows as selected. For example, "right" stores hand=true and highlights rightHandBtn. Any
     * other string leaves both buttons plain and does not write the key.
     */
    private void handleHand(String str) {
        leftHandBtn.setBackgroundResource(R.drawable.icon_set_page_button);
        leftHandBtn.setTextColor(getResources().getColor(R.color.white));
        rightHandBtn.setBackgroundResource(R.drawable.icon_set_page_button);
        rightHandBtn.setTextColor(getResources().getColor(R.color.white));
        if ("left".equals(str)) {
            sharePreferenceHelp.setBooleanValue("hand", false);
            leftHandBtn.setBackgroundResource(R.drawable.icon_set_page_button_sel);
            leftHandBtn.setTextColor(getResources().getColor(R.color.filter_color_yellow_dark));
        } else if ("right".equals(str)) {
            sharePreferenceHelp.setBooleanValue("hand", true);
            rightHandBtn.setBackgroundResource(R.drawable.icon_set_page_button_sel);
            rightHandBtn.setTextColor(getResources().getColor(R.color.filter_color_yellow_dark));

        }
    }

    /**
     * Uses the same reset-then-highlight pattern as handleHand for the two language buttons.
     */
    private void handleLanguage(String str) {
        zhBtn.setBackgroundResource(R.drawable.icon_set_page_button);
        zhBtn.setTextColor(getResources().getColor(R.color.white));
        enBtn.setBackgroundResource(R.drawable.icon_set_page_button);
        enBtn.setTextColor(getResources().getColor(R.color.white));
        if ("".equals(str)) {
            sharePreferenceHelp.setStringValue("language", "");
            zhBtn.setBackgroundResource(R.drawable.icon_set_page_button_sel);
            zhBtn.setTextColor(getResources().getColor(R.color.filter_color_yellow_dark));
        } else if ("".equals(str)) {
            sharePreferenceHelp.setStringValue("language", "");
            enBtn.setBackgroundResource(R.drawable.icon_set_page_button_sel);
            enBtn.setTextColor(getResources().getColor(R.color.filter_color_yellow_dark));
        }

    }

    /**
     * Each checkbox writes its own checked state straight to its key, so the stored value always
     * follows the box.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.hand_check:
                if (isChecked) {
                    sharePreferenceHelp.setBooleanValue("hand", true);
                } else {
                    sharePreferenceHelp.setBooleanValue("hand", false);
                }
                break;
            case R.id.reverse_check:
                if (isChecked) {
                    sharePreferenceHelp.setBooleanValue("reverse", true);
                    // isFirst on MyApplication is set to true whenever "reverse" changes, whether
                    // the box is checked or unchecked.
                    MyApplication.getInstance().isFirst = true;
                } else {
                    sharePreferenceHelp.setBooleanValue("reverse", false);
                    MyApplication.getInstance().isFirst = true;
                }
                break;
        }
    }
}
