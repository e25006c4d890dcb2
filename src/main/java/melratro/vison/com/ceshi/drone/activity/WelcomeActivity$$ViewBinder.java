/*
 * Binds WelcomeActivity's four views to their fields and gives each one a debouncing click
 * listener that forwards to WelcomeActivity.onClick, which then switches on the view id. unbind
 * clears the four fields and leaves the listeners on the views.
 */
package melratro.vison.com.ceshi.drone.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.valdelix.baselibrary.widgets.CustomButton;

import melratro.vison.com.ceshi.R;

/**
 * T is bounded by WelcomeActivity, so any subclass of it can use this binder too.
 */
public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // versionTv is clickable as well as displayed, which is how the tap gesture in
    // WelcomeActivity.onClick receives its taps.
    view = finder.findRequiredView(source, R.id.version_tv, "field 'versionTv' and method 'onClick'");
    target.versionTv = (TextView) finder.castView(view, R.id.version_tv, "field 'versionTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.button_start, "field 'startBtn' and method 'onClick'");
    target.startBtn = (CustomButton) finder.castView(view, R.id.button_start, "field 'startBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.button_set, "field 'setBtn' and method 'onClick'");
    target.setBtn = (CustomButton) finder.castView(view, R.id.button_set, "field 'setBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.button_cali, "field 'caliBtn' and method 'onClick'");
    target.caliBtn = (CustomButton) finder.castView(view, R.id.button_cali, "field 'caliBtn'");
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
   * Only the four fields are cleared; the listeners stay on the views until the views themselves
   * are discarded.
   */
  @Override public void unbind(T target) {
    target.versionTv = null;
    target.startBtn = null;
    target.setBtn = null;
    target.caliBtn = null;
  }
}
