/*
 * Fills TemplateFragment's recyclerView and iconLogo fields from views found in the given source,
 * and sets them back to null on unbind. bind hands the work to an InnerUnbinder, which does the
 * lookups in its constructor and keeps the target until unbind.
 */
package com.epam.ketcher.ui.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.epam.ketcher.R;

public class TemplateFragment$$ViewBinder<T extends TemplateFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TemplateFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // A required lookup fails when the layout lacks the id; the quoted string names the field in
      // that error.
      target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
      target.iconLogo = finder.findRequiredView(source, R.id.iconLogo, "field 'iconLogo'");
    }

    @Override public void unbind() {
      T target = this.target;
      // unbind sets target to null below, so a second call reaches this throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.recyclerView = null;
      target.iconLogo = null;

      this.target = null;
    }
  }
}
