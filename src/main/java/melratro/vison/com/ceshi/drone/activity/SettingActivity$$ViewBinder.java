/*
 * Binds SettingActivity's views to its fields and sends their clicks to its onClick. bind looks up
 * each view by id in source, casts it into the matching field, and gives the six clickable views a
 * debouncing listener that forwards to target.onClick. unbind clears the ten fields again.
 * SettingActivity calls ButterKnife.bind(this) right after setContentView, so the fields are
 * filled before its onCreate reads them.
 */
package melratro.vison.com.ceshi.drone.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.vison.com.ceshi.R;

/**
 * The bound T extends SettingActivity, so a subclass of SettingActivity can use this binder too.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in, here the activity itself. The description
   * strings appear only in the error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used instead of an optional lookup, so a layout without one of these ids
    // stops binding with an error rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.hand_check, "field 'handCheck'");
    target.handCheck = (CheckBox) finder.castView(view, R.id.hand_check, "field 'handCheck'");
    view = finder.findRequiredView(source, R.id.reverse_check, "field 'reverseCheck'");
    target.reverseCheck = (CheckBox) finder.castView(view, R.id.reverse_check, "field 'reverseCheck'");
    // The same view object both fills the field and receives the click listener.
    view = finder.findRequiredView(source, R.id.left_hand, "field 'leftHandBtn' and method 'onClick'");
    target.leftHandBtn = (Button) finder.castView(view, R.id.left_hand, "field 'leftHandBtn'");
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive while an earlier
    // debounced click is still being handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.right_hand, "field 'rightHandBtn' and method 'onClick'");
    target.rightHandBtn = (Button) finder.castView(view, R.id.right_hand, "field 'rightHandBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.language_zh, "field 'zhBtn' and method 'onClick'");
    target.zhBtn = (Button) finder.castView(view, R.id.language_zh, "field 'zhBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.language_en, "field 'enBtn' and method 'onClick'");
    target.enBtn = (Button) finder.castView(view, R.id.language_en, "field 'enBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.youmenmoshi_txt, "field 'youmenmoshiTv'");
    target.youmenmoshiTv = (TextView) finder.castView(view, R.id.youmenmoshi_txt, "field 'youmenmoshiTv'");
    view = finder.findRequiredView(source, R.id.language_txt, "field 'languageTv'");
    target.languageTv = (TextView) finder.castView(view, R.id.language_txt, "field 'languageTv'");
    view = finder.findRequiredView(source, R.id.set_txt, "field 'setTv'");
    target.setTv = (TextView) finder.castView(view, R.id.set_txt, "field 'setTv'");
    view = finder.findRequiredView(source, R.id.help_tv, "field 'helpTv'");
    target.helpTv = (TextView) finder.castView(view, R.id.help_tv, "field 'helpTv'");
    // setting_back and go_help get only a listener and have no field, which is why unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.setting_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.go_help, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.handCheck = null;
    target.reverseCheck = null;
    target.leftHandBtn = null;
    target.rightHandBtn = null;
    target.zhBtn = null;
    target.enBtn = null;
    target.youmenmoshiTv = null;
    target.languageTv = null;
    target.setTv = null;
    target.helpTv = null;
  }
}
