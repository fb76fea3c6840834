/*
 * Fills the view fields of a BottomBarView from its inflated layout and empties them again. bind
 * creates an InnerUnbinder whose constructor looks up each resource id through the Finder and
 * assigns the result straight into the target's package-visible fields. unbind nulls those same
 * fields and drops the target reference, so a second unbind call fails. Binding must happen before
 * any field is used, and each field description passed to the finder names that field if the
 * lookup fails.
 */
package com.epam.ketcher.ui.view.bottombar;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.epam.ketcher.R;

public class BottomBarView$$ViewBinder<T extends BottomBarView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // All the binding work runs in the InnerUnbinder constructor, so the returned object is
        // both the result of binding and the handle for clearing it later.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends BottomBarView> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            // Storing the target first is what lets unbind tell whether the bindings are still
            // live.
            this.target = target;

            // expandBtn is a plain View, so it needs no type argument; every other field is looked
            // up with findRequiredViewAsType and cast to its declared class.
            target.expandBtn = finder.findRequiredView(source, R.id.expand_btn, "field 'expandBtn'");
            target.editTool = finder.findRequiredViewAsType(source, R.id.editTool, "field 'editTool'", BottomMenuView.class);
            target.drawTool = finder.findRequiredViewAsType(source, R.id.drawTool, "field 'drawTool'", BottomMenuView.class);
            // expand_btn_img is a separate id from expand_btn; this ImageView is the one
            // openEditMenu rotates.
            target.imageView = finder.findRequiredViewAsType(source, R.id.expand_btn_img, "field 'imageView'", ImageView.class);
            target.patternMenu = finder.findRequiredViewAsType(source, R.id.patterns_menu, "field 'patternMenu'", BottomMenuItemView.class);
            target.bondMenu = finder.findRequiredViewAsType(source, R.id.bonds_menu, "field 'bondMenu'", BottomMenuItemView.class);
            target.rgroupMenu = finder.findRequiredViewAsType(source, R.id.r_group, "field 'rgroupMenu'", BottomMenuItemView.class);
            target.reactionMenu = finder.findRequiredViewAsType(source, R.id.reaction, "field 'reactionMenu'", BottomMenuItemView.class);
            target.elementMenu = finder.findRequiredViewAsType(source, R.id.elements_menu, "field 'elementMenu'", BottomMenuItemView.class);
            target.moveMenu = finder.findRequiredViewAsType(source, R.id.move, "field 'moveMenu'", BottomMenuItemView.class);
            // The select1 and select2 ids are bound to the square and lasso fields, in that order.
            target.squareSelectMenu = finder.findRequiredViewAsType(source, R.id.select1_selector, "field 'squareSelectMenu'", BottomMenuItemView.class);
            target.lassoSelectMenu = finder.findRequiredViewAsType(source, R.id.select2_selector, "field 'lassoSelectMenu'", BottomMenuItemView.class);
            target.eraserMenu = finder.findRequiredViewAsType(source, R.id.eraser, "field 'eraserMenu'", BottomMenuItemView.class);
            target.rotateMenu = finder.findRequiredViewAsType(source, R.id.rotate, "field 'rotateMenu'", BottomMenuItemView.class);
            target.copyMenu = finder.findRequiredViewAsType(source, R.id.copy, "field 'copyMenu'", BottomMenuItemView.class);
            target.cutMenu = finder.findRequiredViewAsType(source, R.id.cut, "field 'cutMenu'", BottomMenuItemView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run, so a second call is an error rather than
            // a silent no-op.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            // Every field assigned in the constructor is nulled here, so the target no longer
            // keeps the layout's views reachable; this list must mirror the assignments above.
            target.expandBtn = null;
            target.editTool = null;
            target.drawTool = null;
            target.imageView = null;
            target.patternMenu = null;
            target.bondMenu = null;
            target.rgroupMenu = null;
            target.reactionMenu = null;
            target.elementMenu = null;
            target.moveMenu = null;
            target.squareSelectMenu = null;
            target.lassoSelectMenu = null;
            target.eraserMenu = null;
            target.rotateMenu = null;
            target.copyMenu = null;
            target.cutMenu = null;

            // Clearing the reference marks this unbinder as used, which the null check above
            // relies on.
            this.target = null;
        }
    }
}
