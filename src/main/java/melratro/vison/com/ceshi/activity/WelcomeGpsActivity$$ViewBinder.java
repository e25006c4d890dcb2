/*
 * Connects the welcome screen's layout to WelcomeGpsActivity. bind finds the version text view and
 * five buttons in the given source, stores the text view in the target's field, and sends every
 * button click to the target's single onClick method, which tells them apart by view id. unbind
 * clears only the stored text view, and the click listeners stay attached to their views.
 */
package melratro.vison.com.ceshi.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import melratro.vison.com.ceshi.R;

public class WelcomeGpsActivity$$ViewBinder<T extends WelcomeGpsActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing from the layout, and the quoted text names
        // the field in that error.
        target.versionTv = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.version_tv, "field 'versionTv'"), R.id.version_tv, "field 'versionTv'");
        ((View)finder.findRequiredView(source, R.id.button_help, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.button_courses, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.button_start, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.button_media, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        ((View)finder.findRequiredView(source, R.id.button_record, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }
    
    @Override
    public void unbind(final T target) {
        // Only the field is released here because it is the one reference the binder wrote into
        // the target.
        target.versionTv = null;
    }
}
