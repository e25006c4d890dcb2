/*
 * Binds HelpActivity's image field and its back button click. bind stores the view at img_help in
 * helpImg and attaches a debounced listener on back_btn that calls target.onClick. back_btn has no
 * field, so unbind clears only helpImg.
 */
package melratro.vison.com.ceshi.drone.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.vison.com.ceshi.R;

public class HelpActivity$$ViewBinder<T extends melratro.vison.com.ceshi.drone.activity.HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.helpImg = finder.castView(finder.findRequiredView(source, R.id.img_help, "field 'helpImg'"), R.id.img_help, "field 'helpImg'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
          target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.helpImg = null;
  }
}
