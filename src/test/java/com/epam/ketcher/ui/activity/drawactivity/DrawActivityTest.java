package com.epam.ketcher.ui.activity.drawactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.epam.ketcher.R;
import com.epam.ketcher.data.repository.DataManager;
import com.epam.ketcher.data.repository.TemplateManager;
import com.epam.ketcher.ui.view.KetcherView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {
    DrawActivity activity;
    KetcherView view;

    @Before
    public void setUp() {
        DataManager.get().clear();
        TemplateManager.get().deleteTemplateData();
        activity = Robolectric.buildActivity(DrawActivity.class).setup().get();
        idle();
        view = activity.findViewById(R.id.ketcher_view);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensWithItsBottomBar() {
        assertNotNull(activity.findViewById(R.id.bottom_bar));
        System.out.println("size " + view.getWidth() + "x" + view.getHeight() + " center " + view.getCenterX() + "," + view.getCenterY());
        assertEquals(0, DataManager.get().getFigures().size());
    }
}
