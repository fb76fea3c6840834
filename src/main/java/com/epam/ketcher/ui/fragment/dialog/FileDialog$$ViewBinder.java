/*
 * Binds the five view fields of a FileDialog to views found in a layout source, and clears them
 * again. bind creates an InnerUnbinder whose constructor looks up each view by resource id through
 * the Finder, which requires the view to exist and to have the given widget type. unbind nulls the
 * same fields and then its own target, so calling it a second time throws.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.epam.ketcher.R;

public class FileDialog$$ViewBinder<T extends FileDialog> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FileDialog> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The description string names the field, so the Finder's error for a missing or mistyped
      // view says which field failed.
      target.title = finder.findRequiredViewAsType(source, R.id.titleTextView, "field 'title'", TextView.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.fileListView, "field 'listView'", ListView.class);
      target.backButton = finder.findRequiredViewAsType(source, R.id.backButton, "field 'backButton'", Button.class);
      target.cancelButton = finder.findRequiredViewAsType(source, R.id.cancelButton, "field 'cancelButton'", Button.class);
      target.okButton = finder.findRequiredViewAsType(source, R.id.okButton, "field 'okButton'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, and this guards against clearing the fields
      // twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.listView = null;
      target.backButton = null;
      target.cancelButton = null;
      target.okButton = null;

      this.target = null;
    }
  }
}
