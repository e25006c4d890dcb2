/*
 * Connects views of LiHuangControlActivity's layout to its click(View) method, after the parent
 * binder has filled the fields BaseControlActivity declares. Each view is found with
 * findRequiredView and gets its own DebouncingOnClickListener that forwards to target.click, so
 * click must tell the buttons apart by the view it is passed. No view is stored here, so only the
 * local variable holds each one until its listener is set.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.vison.com.ceshi.R;

/**
 * Binds the fields of BaseControlActivity through its binder, then wires the 15 ids of
 * LiHuangControlActivity's @OnClick to click(View). The views are already held in the base
 * class's fields, so they are only looked up here to get their listeners.
 */
public class LiHuangControlActivity$$ViewBinder<T extends LiHuangControlActivity> extends BaseControlActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binding the base fields first means a view missing from the base binding throws before any
    // listener here is attached.
    super.bind(finder, target, source);
    // One local is reused for every lookup; nothing is kept after its listener is set.
    View view;
    // The last argument is the text of the error thrown when the layout lacks this id, naming the
    // binding that needed it.
    view = finder.findRequiredView(source, R.id.button_control, "method 'click'");
    // ButterKnife's debouncing listener shares one enabled flag across all such listeners, so a
    // second click on any of these views before the main thread's next pass is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          // The listener captures target, so the activity stays reachable as long as this view
          // keeps its listener.
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_land, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_filter, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_satellite, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_delete, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_follow, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    // A separate id from button_follow that reaches the same click method; telling the two apart
    // is click's job.
    view = finder.findRequiredView(source, R.id.button_follow_s, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_fly, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_fly_back, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_send, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.unlock_btn, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    // The name suggests a layout rather than a button; setOnClickListener makes any view
    // clickable, so it still delivers taps.
    view = finder.findRequiredView(source, R.id.gps_ll, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_cycle, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.button_delete_last, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
    // Any id added to the activity's click annotation needs a matching lookup and listener in this
    // method.
    view = finder.findRequiredView(source, R.id.gesture_btn, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.click(p0);
      }
    });
  }

  /**
   * This class binds no fields of its own, so unbinding is the base class's.
   */
  @Override public void unbind(T target) {
    // Listeners set above are not removed; only the base class's fields are cleared.
    super.unbind(target);
  }
}
