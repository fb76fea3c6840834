/*
 * Keeps a FrameLayout child of a CoordinatorLayout riding just above the view whose id is submenu.
 * The coordinator first asks layoutDependsOn which sibling is the dependency, then calls
 * onDependentViewChanged whenever that sibling moves, and the child is shifted up accordingly. The
 * touch and nested-scroll overrides only log their arguments at verbose level and then return the
 * default behaviour.
 */
package com.epam.ketcher.ui;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.epam.ketcher.R;

public class SubmenuBehavior extends CoordinatorLayout.Behavior<FrameLayout> {

    /**
     * This constructor signature lets the behaviour be named in a layout attribute, from which
     * CoordinatorLayout creates it by reflection.
     */
    public SubmenuBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FrameLayout child, View dependency) {
        return dependency.getId() == R.id.submenu;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FrameLayout child, View dependency) {
        // The offset is the part of the parent's height below the submenu's top edge. For example,
        // a parent 1000 px high with the submenu at y=800 gives 200, so the child moves up 200 px.
        // With the submenu at y=1000 the offset is 0.
        float y = parent.getHeight() - dependency.getY();
        child.setTranslationY(-y);
        // Returning true tells the coordinator that the child's position changed.
        return true;
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, FrameLayout child, MotionEvent ev) {
        Log.v(getClass().getSimpleName(), "parent=" + parent.toString() + " child=" + child.toString() + " event =" + ev.toString());
        return super.onTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FrameLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        Log.v(getClass().getSimpleName(), "coordinatorLayout=" + coordinatorLayout.toString() + " child=" + child.toString() + " directTargetChild =" + directTargetChild.toString() + " target=" + target.toString() + "nestedScrollAxes=" + nestedScrollAxes);
        return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, FrameLayout child, View target) {
        Log.v(getClass().getSimpleName(), "coordinatorLayout=" + coordinatorLayout.toString() + " child=" + child.toString() + " target=" + target.toString());
        super.onStopNestedScroll(coordinatorLayout, child, target);
    }
}
