package com.valnorix.winadsbanner.banner.gif;

import static com.valnorix.flydouquestions.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GifTest {
	static final int[] COLORS = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF };

	/** Frame k's colour index at (x, y): a solid first row, then runs of two. */
	static int index(int x, int y, int k) {
		return y == 0 ? 0 : (x / 2 + y + k) % 4;
	}

	/** An 8x8 GIF89a of these frames, made by the JDK's writer: frame k lasts 50(k+1) ms, the second is interlaced. */
	public static byte[] gif(int frames) throws Exception {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
		writer.setOutput(out);
		writer.prepareWriteSequence(null);
		for (int k = 0; k < frames; k++) {
			BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < 8; y++) for (int x = 0; x < 8; x++) image.setRGB(x, y, COLORS[index(x, y, k)]);
			IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
			String format = meta.getNativeMetadataFormatName();
			IIOMetadataNode root = (IIOMetadataNode) meta.getAsTree(format);
			((IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0)).setAttribute("delayTime", String.valueOf(5 * (k + 1)));
			((IIOMetadataNode) root.getElementsByTagName("ImageDescriptor").item(0)).setAttribute("interlaceFlag", k == 1 ? "TRUE" : "FALSE");
			meta.setFromTree(format, root);
			writer.writeToSequence(new IIOImage(image, null, meta), null);
		}
		writer.endWriteSequence();
		out.close();
		return bytes.toByteArray();
	}

	public static boolean running(GifView view) {
		return view.running;
	}

	@Test
	public void gifViewDecodesShowsTheFirstFrameAndAnimatesTheRestInEachMode() throws Exception {
		Field mode = GifView.class.getDeclaredField("decodeMode");
		mode.setAccessible(true);
		for (DecodeMode decodeMode : DecodeMode.values()) {
			for (int frames : new int[] { 1, 3 }) {
				GifView view = new GifView(Robolectric.setupActivity(Activity.class));
				mode.set(view, decodeMode);
				view.measure(0, 0);
				view.setGifData(gif(frames));
				view.decoder.join();
				GifDecoder decoder = view.decoder;
				assertEquals(8, decoder.width);
				assertEquals(frames, decoder.frameCount);
				GifFrame frame = decoder.frames;
				for (int k = 0; k < frames; k++, frame = frame.next) {
					assertEquals(50 * (k + 1), frame.delay);
					for (int y = 0; y < 8; y++)
						for (int x = 0; x < 8; x++) assertEquals(COLORS[index(x, y, k)], frame.bitmap.getPixel(x, y));
				}
				if (frames == 1) {
					Thread.sleep(150);
					assertTrue(view.currentFrame == null || view.currentFrame == decoder.getFrameImage(0));
				} else {
					waitFor(() -> view.currentFrame == decoder.getFrameImage(2));
					waitFor(() -> view.currentFrame == decoder.getFrameImage(0));
				}
				view.stop();
			}
		}
	}

	@Test
	public void stopFreesTheDecoderAndNoGifGivesNoFrame() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		GifView view = new GifView(activity);
		activity.setContentView(view);
		view.setGifData(gif(3));
		view.decoder.join();
		GifDecoder decoder = view.decoder;
		waitFor(() -> view.currentFrame != null);
		view.stop();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(view.running);
		assertNull(view.decoder);
		assertNull(view.currentFrame);
		assertNull(decoder.getFrameImage(0));

		GifView broken = new GifView(activity);
		broken.setGifData("GIF89a".getBytes());
		broken.decoder.join();
		assertEquals(0, broken.decoder.frameCount);
		assertSame(null, broken.decoder.getFrameImage(0));
	}
}
