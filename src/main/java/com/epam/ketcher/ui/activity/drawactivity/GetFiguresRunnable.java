/*
 * Wraps DrawActivity.getFigures in a Runnable, built through the create factory, so the call can
 * be posted or passed around as an object.
 */
package com.epam.ketcher.ui.activity.drawactivity;

final class GetFiguresRunnable implements Runnable {

    private final DrawActivity activity;

    private GetFiguresRunnable(DrawActivity activity) {
        this.activity = activity;
    }

    public static Runnable create(DrawActivity activity) {
        return new GetFiguresRunnable(activity);
    }

    @Override
    public void run() {
        activity.getFigures();
    }
}
