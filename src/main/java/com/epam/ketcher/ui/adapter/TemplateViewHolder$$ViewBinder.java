/*
 * Binds TemplateViewHolder's six row views from the item view by id through ButterKnife's Finder.
 * unbind nulls each of them and then drops the holder reference, so a second unbind call throws
 * IllegalStateException.
 */
package com.epam.ketcher.ui.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.epam.ketcher.R;
import com.epam.ketcher.ui.view.TemplateKetcherView;

public class TemplateViewHolder$$ViewBinder<T extends TemplateViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends TemplateViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup throws if the id is absent, so both row layouts the adapter inflates must
      // contain all six ids.
      target.fileName = finder.findRequiredViewAsType(source, R.id.tvText, "field 'fileName'", TextView.class);
      target.fileDescription = finder.findRequiredViewAsType(source, R.id.descriptionText, "field 'fileDescription'", TextView.class);
      target.fileDateChange = finder.findRequiredViewAsType(source, R.id.timeText, "field 'fileDateChange'", TextView.class);
      // shadow is typed as plain View, so unlike the other fields no type check applies.
      target.shadow = finder.findRequiredView(source, R.id.card_shadow, "field 'shadow'");
      target.templateKetcherView = finder.findRequiredViewAsType(source, R.id.templateIcon, "field 'templateKetcherView'", TemplateKetcherView.class);
      target.previewWarn = finder.findRequiredViewAsType(source, R.id.previewWarn, "field 'previewWarn'", TextView.class);
    }

    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.fileName = null;
      target.fileDescription = null;
      target.fileDateChange = null;
      target.shadow = null;
      target.templateKetcherView = null;
      target.previewWarn = null;

      this.target = null;
    }
  }
}
