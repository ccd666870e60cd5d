/*
 * Swaps a view's background between two bitmaps as it is pressed and released, giving tab buttons
 * touch feedback. Either bitmap may be null, and the matching swap is then skipped.
 */
package com.valnorix.flydoulemi.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class TabButtonTouchListener implements View.OnTouchListener {
    private Bitmap focusBitmap;
    private Bitmap defaultBitmap;

    TabButtonTouchListener(BrowserPage page, Bitmap focus, Bitmap
                         defaultBit) {
        this.focusBitmap = focus;
        this.defaultBitmap = defaultBit;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.focusBitmap != null) {
                v.setBackgroundDrawable(new BitmapDrawable(this.focusBitmap));
            }
        } else if (me.getAction() == MotionEvent.ACTION_UP && this.defaultBitmap != null) {
            v.setBackgroundDrawable(new BitmapDrawable(this.defaultBitmap));
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
