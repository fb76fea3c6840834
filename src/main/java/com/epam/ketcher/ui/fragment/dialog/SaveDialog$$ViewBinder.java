/*
 * Binds the five widget fields of a SaveDialog from a view source and clears them again. bind
 * hands the work to an InnerUnbinder, whose constructor looks up each view by resource id as the
 * widget class its field expects; the quoted field name only serves to describe a view that can't
 * be found. unbind sets the same five fields to null and then drops its own target.
 */
package com.epam.ketcher.ui.fragment.dialog;

import android.support.design.widget.TextInputLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.epam.ketcher.R;

public class SaveDialog$$ViewBinder<T extends SaveDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends SaveDialog> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.fileNameText = finder.findRequiredViewAsType(source, R.id.editText, "field 'fileNameText'", EditText.class);
      target.fileNameTextInputLayout = finder.findRequiredViewAsType(source, R.id.fileNameTextInput, "field 'fileNameTextInputLayout'", TextInputLayout.class);
      target.fileType = finder.findRequiredViewAsType(source, R.id.fileType, "field 'fileType'", Spinner.class);
      target.saveButton = finder.findRequiredViewAsType(source, R.id.save, "field 'saveButton'", Button.class);
      target.shareButton = finder.findRequiredViewAsType(source, R.id.share, "field 'shareButton'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Because the last step of unbind nulls target, a second call to unbind fails here instead
      // of passing silently.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.fileNameText = null;
      target.fileNameTextInputLayout = null;
      target.fileType = null;
      target.saveButton = null;
      target.shareButton = null;

      this.target = null;
    }
  }
}
