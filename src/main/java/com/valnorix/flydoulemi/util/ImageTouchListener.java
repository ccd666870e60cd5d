/*
 * Gives an ImageView pressed feedback by showing focusBitmap on touch-down and defaultBitmap on
 * touch-up, skipping either one when it is null.
 */
package com.valnorix.flydoulemi.util;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class ImageTouchListener implements View.OnTouchListener {
    private Bitmap focusBitmap;
    private Bitmap defaultBitmap;

    ImageTouchListener(BrowserPage page, Bitmap focus, Bitmap defaultBit) {
        this.focusBitmap = focus;
        this.defaultBitmap = defaultBit;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent me) {
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            if (this.focusBitmap != null) {
                ((ImageView) v).setImageBitmap(this.focusBitmap);
            }
        } else if (me.getAction() == MotionEvent.ACTION_UP && this.defaultBitmap != null) {
            ((ImageView) v).setImageBitmap(this.defaultBitmap);
        }
        // Returning false leaves the event unconsumed, so the view's click listener still fires.
        return false;
    }
}
