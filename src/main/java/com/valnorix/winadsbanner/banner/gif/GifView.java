/*
 * Custom View that shows a GIF decoded by a GifDecoder. setGifData starts a decoder with this view
 * as its StateListener, and the decoder reports progress through onStateChanged. Depending on
 * decodeMode, that method shows the first frame, asks RedrawHandler to invalidate, or starts an
 * AnimationThread. onDraw paints currentFrame, and onMeasure sizes the view to the decoder's width
 * and height plus padding.
 */
package com.valnorix.winadsbanner.banner.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View implements StateListener {
	GifDecoder decoder = null;
	Bitmap currentFrame = null;
	boolean running = true;
	boolean paused = false;
	/**
	 * When destWidth and destHeight are both set to something other than -1, the frame is
	 * stretched into destRect, so destRect must be non-null then. Otherwise the frame is drawn at
	 * its own size.
	 */
	public int destWidth = -1;
	public int destHeight = -1;
	public Rect destRect = null;
	private AnimationThread animationThread = null;
	private DecodeMode decodeMode = DecodeMode.SYNC_DECODER;
	/**
	 * RedrawHandler is created in onMeasure, so requestRedraw drops requests that arrive before
	 * the first measure.
	 */
	RedrawHandler redrawHandler = null;
	
	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sends an empty message to the handler, whose handleMessage invalidates the view on the
	 * handler's own thread.
	 */
	private void requestRedraw() {
		if (redrawHandler != null) {
			Message msg = redrawHandler.obtainMessage();
			redrawHandler.sendMessage(msg);
		}
	}

	public final void stop() {
		// running is cleared at once, while the cleanup is posted to the view's queue.
		running = false;
		post(new ClearGifTask(this));
	}

	@Override
	public final void onStateChanged(boolean init, int frameIndex) {
		// Calls with init false, or arriving when no decoder exists, are ignored.
		if (init && decoder != null) {
			switch (decodeMode) {
				// Waits for frameIndex -1, then animates if the GIF has more than one frame and
				// otherwise draws once.
				case WAIT_FINISH:
					if (frameIndex == -1) {
						if (decoder.frameCount > 1)
							new AnimationThread(this).start();
						else
							requestRedraw();
					}

					break;
				case COVER:
					// Frame index 1 shows the first frame early. At -1, a second AnimationThread
					// is never started because of the null check.
					if (frameIndex == 1) {
						this.currentFrame = this.decoder.getFrameImage(0);
						this.requestRedraw();
					} else if (frameIndex == -1) {
						if (this.decoder.frameCount > 1) {
							if (this.animationThread == null) {
								this.animationThread = new AnimationThread(this);
								this.animationThread.start();
							}
						} else
							this.requestRedraw();
					}

					break;
				case SYNC_DECODER:
					// Index 1 shows frame 0, and -1 requests a redraw. Any other index starts the
					// single AnimationThread the first time it arrives.
					if (frameIndex == 1) {
						this.currentFrame = this.decoder.getFrameImage(0);
						this.requestRedraw();
					} else if (frameIndex == -1)
						this.requestRedraw();
					else if (this.animationThread == null) {
						this.animationThread = new AnimationThread(this);
						this.animationThread.start();
					}
			}
		}
	}

	public final void setGifData(byte[] gif) {
		// Any previous decoder is freed before it is replaced.
		if (decoder != null) {
			decoder.free();
			decoder = null;
		}

		this.decoder = new GifDecoder(gif, this);
		this.decoder.start();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		stop();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (decoder != null) {
			// When no frame has been set yet, the first decoded frame is taken lazily.
			if (currentFrame == null) {
				currentFrame = decoder.getFrameImage(0);
			}

			if (currentFrame != null) {
				// The save count is restored, so the padding translation does not leak into later
				// drawing on this canvas.
				int sc = canvas.getSaveCount();
				canvas.save();
				canvas.translate(getPaddingLeft(), getPaddingTop());
				if (destWidth != -1 && destHeight != -1)
					canvas.drawBitmap(currentFrame, null, destRect, null);
				else
					canvas.drawBitmap(currentFrame, 0.0F, 0.0F, null);

				canvas.restoreToCount(sc);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (redrawHandler == null) {
			redrawHandler = new RedrawHandler(this);
		}

		int pleft = getPaddingLeft();
		int pright = getPaddingRight();
		int ptop = getPaddingTop();
		int pbottom = getPaddingBottom();
		int widthSize;
		int heightSize;
		int w;
		int h;
		// With no decoder, the content counts as 1x1 pixels.
		if (decoder == null) {
			widthSize = 1;
			heightSize = 1;
		} else {
			widthSize = decoder.width;
			heightSize = decoder.height;
		}

		// For example, a 100x50 GIF with 10-pixel padding on every side asks for 120x70. That size
		// is raised to the suggested minimum, then resolveSize adjusts it to the parent's spec,
		// taking the spec size when it is exact and capping at it when it is a maximum.
		w = widthSize + (pleft + pright);
		h = heightSize + (ptop + pbottom);
		w = Math.max(w, this.getSuggestedMinimumWidth());
		h = Math.max(h, this.getSuggestedMinimumHeight());
		w = resolveSize(w, widthMeasureSpec);
		h = resolveSize(h, heightMeasureSpec);
		this.setMeasuredDimension(w, h);
	}
}
