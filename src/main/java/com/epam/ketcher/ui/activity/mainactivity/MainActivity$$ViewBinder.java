/*
 * Binds MainActivity's floating button and coordinator layout to its fields through ButterKnife's
 * Finder, on top of the toolbar parent's binder, so parent views are bound first and cleared first
 * on unbind.
 */
package com.epam.ketcher.ui.activity.mainactivity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.epam.ketcher.R;

public class MainActivity$$ViewBinder<T extends MainActivity> extends MainToolbarActivity$$ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainActivity> extends MainToolbarActivity$$ViewBinder.InnerUnbinder<T> {
    protected InnerUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.fabMain = finder.findRequiredViewAsType(source, R.id.fab_main, "field 'fabMain'", FloatingActionButton.class);
      target.coordinatorLayout = finder.findRequiredViewAsType(source, R.id.float_buttons_coordinator, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override public void unbind() {
      // Target is read into a local before super.unbind(), so the fields below can still be nulled
      // even if the parent drops its own reference.
      T target = this.target;

      super.unbind();

      target.fabMain = null;
      target.coordinatorLayout = null;
    }
  }
}
