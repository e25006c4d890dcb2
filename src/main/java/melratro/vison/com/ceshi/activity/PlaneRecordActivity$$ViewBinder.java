/*
 * Fills five view fields of PlaneRecordActivity from its layout and attaches a debounced click
 * listener to two views, both forwarding to onClick(View). btn_screen is looked up once and serves
 * both as a field and as a click source; tv_share is wired but not stored.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.vison.com.ceshi.R;

/**
 * Binds PlaneRecordActivity's five @Bind fields and wires btn_screen and tv_share to
 * onClick(View).
 */
public class PlaneRecordActivity$$ViewBinder<T extends PlaneRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the given text if the id is absent; castView then casts to the
    // field's declared type, failing with that text if the view's class differs.
    view = finder.findRequiredView(source, R.id.iv_screen, "field 'ivScreen'");
    target.ivScreen = finder.castView(view, R.id.iv_screen, "field 'ivScreen'");
    view = finder.findRequiredView(source, R.id.layout_screen, "field 'layoutScreen'");
    target.layoutScreen = finder.castView(view, R.id.layout_screen, "field 'layoutScreen'");
    // One lookup feeds both the field and the listener, so the description names both bindings.
    view = finder.findRequiredView(source, R.id.btn_screen, "field 'btnScreen' and method 'onClick'");
    target.btnScreen = finder.castView(view, R.id.btn_screen, "field 'btnScreen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total_duration, "field 'tvTotalDuration'");
    target.tvTotalDuration = finder.castView(view, R.id.tv_total_duration, "field 'tvTotalDuration'");
    view = finder.findRequiredView(source, R.id.tv_total_distance, "field 'tvTotalDistance'");
    target.tvTotalDistance = finder.castView(view, R.id.tv_total_distance, "field 'tvTotalDistance'");
    // Only a listener is attached here; no field receives this view.
    view = finder.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fields. The click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    // Calling bind again reassigns every field cleared here.
    target.ivScreen = null;
    target.layoutScreen = null;
    target.btnScreen = null;
    target.tvTotalDuration = null;
    target.tvTotalDistance = null;
  }
}
