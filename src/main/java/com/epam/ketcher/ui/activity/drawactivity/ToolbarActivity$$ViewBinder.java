/*
 * Fills ToolbarActivity's drawing view and toolbar fields when ButterKnife binds it, and empties
 * them on unbind.
 */
package com.epam.ketcher.ui.activity.drawactivity;

import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.view.KetcherView;

public class ToolbarActivity$$ViewBinder<T extends ToolbarActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ToolbarActivity> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;
            // Each lookup is required: a missing view, or one of another type, fails the bind
            // rather than leaving the field null.
            target.ketcherView = finder.findRequiredViewAsType(source, R.id.ketcher_view, "field 'ketcherView'", KetcherView.class);
            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        }

        @Override
        public void unbind() {
            if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
            target.ketcherView = null;
            target.toolbar = null;
            // Dropping the target marks the bindings as cleared, so a second unbind throws at the
            // check above.
            target = null;
        }
    }
}
