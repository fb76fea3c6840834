/*
 * Binds the views of a PngConverterFragment's inflated layout to its fields and clears them again.
 * bind hands the work to InnerUnbinder, whose constructor looks up each view by id in the source
 * and assigns it to the target. Its unbind sets those same fields to null and drops the target, so
 * each returned Unbinder clears its fields only once.
 */
package com.epam.ketcher.ui.fragment;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.epam.ketcher.R;

public class PngConverterFragment$$ViewBinder<T extends PngConverterFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PngConverterFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup is required, and the quoted text names the field in ButterKnife's error when
      // the view is missing or has another type.
      target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
      target.convertButton = finder.findRequiredViewAsType(source, R.id.convertButton, "field 'convertButton'", Button.class);
      target.chooseButton = finder.findRequiredViewAsType(source, R.id.chooseButton, "field 'chooseButton'", Button.class);
      target.xImageView = finder.findRequiredViewAsType(source, R.id.xImageView, "field 'xImageView'", ImageView.class);
      target.fileNameTextView = finder.findRequiredViewAsType(source, R.id.fileNameTextView, "field 'fileNameTextView'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.photo = null;
      target.convertButton = null;
      target.chooseButton = null;
      target.xImageView = null;
      target.fileNameTextView = null;

      this.target = null;
    }
  }
}
