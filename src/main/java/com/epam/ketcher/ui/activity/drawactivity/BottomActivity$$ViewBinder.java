/*
 * Binds the three views that BottomActivity declares with @BindView onto its fields, on top of the
 * parent binder for ToolbarActivity, whose views are bound first by the super constructor. It also
 * clears these fields again when the returned Unbinder is released.
 */
package com.epam.ketcher.ui.activity.drawactivity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.view.bottombar.BottomBarView;

public class BottomActivity$$ViewBinder<T extends BottomActivity> extends ToolbarActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends BottomActivity> extends ToolbarActivity$$ViewBinder.InnerUnbinder<T> {

        protected InnerUnbinder(T target, Finder finder, Object source) {
            super(target, finder, source);
            // Each lookup is a required one, so a layout missing any of these ids fails binding
            // instead of leaving a null field; the quoted string names the field in that error.
            target.bottomBarView = finder.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBarView'", BottomBarView.class);
            target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
            target.submenu = finder.findRequiredView(source, R.id.submenu, "field 'submenu'");
        }

        @Override
        public void unbind() {
            // The target is copied before super.unbind(), which may clear this.target, so the
            // local copy is still available for nulling the fields.
            T target = this.target;
            super.unbind();
            target.bottomBarView = null;
            target.rootView = null;
            target.submenu = null;
        }
    }

}
