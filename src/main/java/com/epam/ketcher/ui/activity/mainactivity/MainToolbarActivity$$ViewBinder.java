/*
 * Assigns MainToolbarActivity's toolbar, drawer layout and navigation view when ButterKnife binds
 * it and nulls them on unbind, which may run only once per binding.
 */
package com.epam.ketcher.ui.activity.mainactivity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.epam.ketcher.R;

public class MainToolbarActivity$$ViewBinder<T extends MainToolbarActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind returns a fresh unbinder tied to this target.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainToolbarActivity> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The toolbar and drawer views initDrawer works on. Each is required.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
      target.drawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
      target.navigationView = finder.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    }

    @Override public void unbind() {
      // Checks a local copy, then clears each view field so the activity holds no views after
      // unbinding.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.drawerLayout = null;
      target.navigationView = null;

      // Dropping the target marks this binding as cleared; a second unbind throws.
      this.target = null;
    }
  }
}
