/*
 * Wraps the static DrawActivity.prepareDataOnView for one activity in a Runnable, built through
 * the create factory, so it can be posted as an object.
 */
package com.epam.ketcher.ui.activity.drawactivity;

final class PrepareDataRunnable implements Runnable {

    private final DrawActivity activity;

    private PrepareDataRunnable(DrawActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(DrawActivity activity) {
        return new PrepareDataRunnable(activity);
    }

    @Override
    public void run() {
        DrawActivity.prepareDataOnView(activity);
    }
}
