package com.valnorix.winadsbanner.banner.gif;

import android.graphics.Bitmap;

/**
 * Decodes a GIF (87a or 89a) on its own thread: the logical screen, the global and local colour
 * tables, each graphic control extension (delay, transparent index, disposal) and each image's
 * LZW data, interlaced or not, into full-size frames linked from frames. The listener hears
 * (true, n) once frame n (from 1) is ready and (frames found, -1) at the end.
 */
public final class GifDecoder extends Thread {
	public int width;
	public int height;
	public int frameCount;
	GifFrame frames;
	private GifFrame lastFrame;
	private byte[] data;
	private int pos;
	private StateListener listener;
	private volatile boolean freed;
	private int[] globalTable;
	private int[] canvas;
	// the graphic control extension of the next image
	private int delay;
	private int dispose;
	private int transIndex = -1;
	// what the last image leaves behind: its disposal, rectangle and, for disposal 3, the canvas before it
	private int lastDispose;
	private int[] lastRect;
	private int[] lastCanvas;

	public GifDecoder(byte[] data, StateListener listener) {
		this.data = data;
		this.listener = listener;
	}

	@Override
	public void run() {
		boolean ok = decode();
		if (!freed) listener.onStateChanged(ok, -1);
	}

	public Bitmap getFrameImage(int n) {
		GifFrame frame = frames;
		for (int i = 0; i < n && frame != null; i++) frame = frame.next;
		return frame == null ? null : frame.bitmap;
	}

	/** Stops decoding and recycles the frames. */
	public void free() {
		freed = true;
		for (GifFrame frame = frames; frame != null; frame = frame.next) frame.bitmap.recycle();
		frames = null;
	}

	private boolean decode() {
		if (data == null || data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') return false;
		pos = 6;
		width = readShort();
		height = readShort();
		int packed = read();
		pos += 2; // background colour index and aspect ratio
		if ((packed & 0x80) != 0) globalTable = readTable(2 << (packed & 7));
		canvas = new int[width * height];
		while (!freed && pos < data.length) {
			int code = read();
			if (code == 0x2C) {
				if (!readImage()) break;
			} else if (code == 0x21) {
				if (read() == 0xF9) {
					pos++; // block size
					int flags = read();
					dispose = (flags >> 2) & 7;
					delay = readShort() * 10;
					int index = read();
					transIndex = (flags & 1) != 0 ? index : -1;
				}
				readBlocks();
			} else {
				break; // the trailer 0x3B
			}
		}
		return frameCount > 0;
	}

	private boolean readImage() {
		int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
		int packed = read();
		int[] table = (packed & 0x80) != 0 ? readTable(2 << (packed & 7)) : globalTable;
		byte[] pixels = decodeLzw(iw * ih);
		if (table == null || pixels == null) return false;

		if (lastDispose == 2) fill(lastRect, 0);
		else if (lastDispose == 3 && lastCanvas != null) canvas = lastCanvas;
		lastCanvas = dispose == 3 ? canvas.clone() : null;

		boolean interlaced = (packed & 0x40) != 0;
		int pass = 0, step = 8, line = 0;
		for (int row = 0; row < ih; row++) {
			int y = row;
			if (interlaced) {
				while (line >= ih) {
					pass++;
					line = pass == 1 ? 4 : pass == 2 ? 2 : 1;
					step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
				}
				y = line;
				line += step;
			}
			if (iy + y >= height) continue;
			for (int x = 0; x < iw && ix + x < width; x++) {
				int index = pixels[row * iw + x] & 0xFF;
				if (index != transIndex && index < table.length) canvas[(iy + y) * width + ix + x] = table[index];
			}
		}
		if (freed) return false;
		GifFrame frame = new GifFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888), delay);
		if (frames == null) frames = frame;
		else lastFrame.next = frame;
		lastFrame = frame;
		frameCount++;
		lastDispose = dispose;
		lastRect = new int[] { ix, iy, iw, ih };
		delay = 0;
		dispose = 0;
		transIndex = -1;
		listener.onStateChanged(true, frameCount);
		return true;
	}

	/** The colour indices of an image, read from its LZW sub-blocks; null when the code size is no GIF's. */
	private byte[] decodeLzw(int count) {
		int minSize = read();
		byte[] block = readBlocks();
		if (minSize < 2 || minSize > 8) return null;
		int clear = 1 << minSize, end = clear + 1;
		int available = clear + 2, codeSize = minSize + 1, codeMask = (1 << codeSize) - 1;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int c = 0; c < clear; c++) suffix[c] = (byte) c;
		byte[] out = new byte[count];
		int old = -1, first = 0, bits = 0, datum = 0, in = 0, op = 0;
		while (op < count) {
			while (bits < codeSize && in < block.length) {
				datum |= (block[in++] & 0xFF) << bits;
				bits += 8;
			}
			if (bits < codeSize) break; // the data ends early: the rest stays index 0
			int code = datum & codeMask;
			datum >>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minSize + 1;
				codeMask = (1 << codeSize) - 1;
				available = clear + 2;
				old = -1;
				continue;
			}
			if (code == end) break;
			if (old == -1) {
				out[op++] = suffix[code];
				old = first = code;
				continue;
			}
			int thisCode = code, top = 0;
			if (code >= available) { // the code being defined: the last string and its first byte
				stack[top++] = (byte) first;
				code = old;
			}
			while (code >= clear) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xFF;
			stack[top++] = (byte) first;
			if (available < 4096) {
				prefix[available] = (short) old;
				suffix[available] = (byte) first;
				available++;
				if (available == codeMask + 1 && codeSize < 12) {
					codeSize++;
					codeMask = (1 << codeSize) - 1;
				}
			}
			old = thisCode;
			while (top > 0 && op < count) out[op++] = stack[--top];
		}
		return out;
	}

	private void fill(int[] rect, int color) {
		for (int y = rect[1]; y < rect[1] + rect[3] && y < height; y++)
			for (int x = rect[0]; x < rect[0] + rect[2] && x < width; x++) canvas[y * width + x] = color;
	}

	private int[] readTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) table[i] = 0xFF000000 | read() << 16 | read() << 8 | read();
		return table;
	}

	/** The sub-blocks up to the empty one, joined. */
	private byte[] readBlocks() {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int size; (size = read()) > 0 && pos + size <= data.length; pos += size) out.write(data, pos, size);
		return out.toByteArray();
	}

	private int readShort() {
		return read() | read() << 8;
	}

	private int read() {
		return pos < data.length ? data[pos++] & 0xFF : 0;
	}
}
