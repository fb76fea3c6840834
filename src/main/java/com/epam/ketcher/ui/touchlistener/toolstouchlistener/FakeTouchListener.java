/*
 * A tool listener with no behaviour of its own: it consumes touches, resolves nothing, and the
 * base attach skips button selection for it.
 */
package com.epam.ketcher.ui.touchlistener.toolstouchlistener;

import android.content.Context;

public class FakeTouchListener extends BaseTouchListener {

    public FakeTouchListener(Context context) {
        super(context);
    }

    @Override
    public void resolveConflict() {

    }
}
