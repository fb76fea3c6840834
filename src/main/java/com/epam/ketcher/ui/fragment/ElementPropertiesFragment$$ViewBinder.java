/*
 * Binds each view field of ElementPropertiesFragment to the view with the matching id in the
 * source, and clears them again on unbind. bind does all lookups at once by building an
 * InnerUnbinder, whose constructor assigns the fields. unbind sets every field to null and then
 * drops its own target, so each unbinder can be released only once.
 */
package com.epam.ketcher.ui.fragment;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.epam.ketcher.R;

// Generated code from Butter Knife. Do not modify!
public class ElementPropertiesFragment$$ViewBinder<T extends ElementPropertiesFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the bound fragment between bind and unbind; a null target marks an unbinder that was
   * already released.
   */
  protected static class InnerUnbinder<T extends ElementPropertiesFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The cancel and yes buttons use the layout ids cancel and yes, not the field names; only
      // elementView is left as a plain View.
      target.elementTextView = finder.findRequiredViewAsType(source, R.id.elementTextView, "field 'elementTextView'", TextView.class);
      target.elementNumberTextView = finder.findRequiredViewAsType(source, R.id.elementNumberTextView, "field 'elementNumberTextView'", TextView.class);
      target.shortElementTextView = finder.findRequiredViewAsType(source, R.id.shortElementTextView, "field 'shortElementTextView'", TextView.class);
      target.elementView = finder.findRequiredView(source, R.id.elementView, "field 'elementView'");
      target.radical = finder.findRequiredViewAsType(source, R.id.radical, "field 'radical'", RadioGroup.class);
      target.chargeEditText = finder.findRequiredViewAsType(source, R.id.chargeEditText, "field 'chargeEditText'", EditText.class);
      target.isotopeEditText = finder.findRequiredViewAsType(source, R.id.isotopeEditText, "field 'isotopeEditText'", EditText.class);
      target.valenceEditText = finder.findRequiredViewAsType(source, R.id.valenceEditText, "field 'valenceEditText'", EditText.class);
      target.cancelButton = finder.findRequiredViewAsType(source, R.id.cancel, "field 'cancelButton'", Button.class);
      target.yesButton = finder.findRequiredViewAsType(source, R.id.yes, "field 'yesButton'", Button.class);
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind lands here because target was cleared at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.elementTextView = null;
      target.elementNumberTextView = null;
      target.shortElementTextView = null;
      target.elementView = null;
      target.radical = null;
      target.chargeEditText = null;
      target.isotopeEditText = null;
      target.valenceEditText = null;
      target.cancelButton = null;
      target.yesButton = null;

      // Cleared last, so a failed unbind attempt leaves the fields untouched.
      this.target = null;
    }
  }
}
