/*
 * Checks the ImageOperation methods on a generated 200×100 PNG. It looks at the size of each
 * written JPEG and at where the red mark in the top-left corner ends up. Every call writes to the
 * same out path, which written() reads back and measures, so each assertion sees only the latest
 * output.
 */
package cn.fendedex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageOperationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private String src;
	private String out;

	/** A 200×100 white image with a red 20×20 mark in its top-left corner, saved as PNG. */
	@Before
	public void makeSource() throws Exception {
		BufferedImage img = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 200, 100);
		g.setColor(Color.RED);
		g.fillRect(0, 0, 20, 20);
		src = tmp.newFile("src.png").getPath();
		ImageIO.write(img, "png", new File(src));
		// Only a path is made here; no file exists until an operation writes one, which the last
		// test relies on.
		out = new File(tmp.getRoot(), "out.jpg").getPath();
	}

	private BufferedImage written(int width, int height) throws Exception {
		BufferedImage img = ImageIO.read(new File(out));
		assertEquals(width, img.getWidth());
		assertEquals(height, img.getHeight());
		return img;
	}

	/**
	 * The thresholds are loose because JPEG compression shifts colours, so pure red does not come
	 * back exactly.
	 */
	private static boolean isRed(int rgb) {
		Color c = new Color(rgb);
		return c.getRed() > 200 && c.getGreen() < 60 && c.getBlue() < 60;
	}

	@Test
	public void pathFormsWriteJpegsOfTheExpectedSize() throws Exception {
		assertTrue(ImageOperation.cropImage(src, out, 10, 10, 50, 40));
		written(50, 40);
		assertTrue(ImageOperation.rotateImage(src, out, 90, null));
		// A quarter turn swaps the sides to 100×200. Turning clockwise maps (x, y) to (99 − y, x),
		// so the mark at x 0–19, y 0–19 moves to x 80–99, y 0–19, which contains (90, 10).
		assertTrue(isRed(written(100, 200).getRGB(90, 10)));
		assertTrue(ImageOperation.rotateImage(src, out, 180, null));
		// A half turn maps (x, y) to (199 − x, 99 − y), putting the mark at x 180–199, y 80–99.
		assertTrue(isRed(written(200, 100).getRGB(190, 90)));
		assertTrue(ImageOperation.rotateImage(src, out, 270, null));
		// Three quarters map (x, y) to (y, 199 − x), putting the mark at x 0–19, y 180–199.
		assertTrue(isRed(written(100, 200).getRGB(10, 190)));
		// The target size is taken as given, even though 80×30 does not keep the 2:1 shape.
		assertTrue(ImageOperation.zoomImage(src, out, 80, 30));
		written(80, 30);
		// A factor of 0.5 halves each side: 200×100 becomes 100×50.
		assertTrue(ImageOperation.zoomImage(src, out, 0.5f));
		written(100, 50);
		assertTrue(ImageOperation.drawString(src, out, "hello", new Font(Font.SANS_SERIF, Font.BOLD, 20), Color.BLUE, 40, 60));
		written(200, 100);
	}

	@Test
	public void flipMovesTheMarkToTheMirroredCorner() throws Exception {
		// Mode 1 mirrors left to right and mode 2 top to bottom, sending the mark to the top-right
		// and bottom-left corners.
		assertTrue(ImageOperation.flipImage(src, out, 1));
		BufferedImage img = written(200, 100);
		assertTrue(isRed(img.getRGB(190, 10)));
		assertFalse(isRed(img.getRGB(10, 10)));

		assertTrue(ImageOperation.flipImage(src, out, 2));
		img = written(200, 100);
		assertTrue(isRed(img.getRGB(10, 90)));
		assertFalse(isRed(img.getRGB(10, 10)));
	}

	@Test
	public void compositePaintsTheOverlayOntoTheBackground() throws Exception {
		// A new TYPE_INT_RGB image is all black. (120, 70) lies 20 pixels inside the origin (100,
		// 50), beyond the overlay's own 10×10, so it goes dark only if the overlay is drawn at
		// 40×40. (60, 70) lies outside and stays white.
		BufferedImage overlay = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		File overlayFile = tmp.newFile("overlay.png");
		ImageIO.write(overlay, "png", overlayFile);
		assertTrue(ImageOperation.compositeImage(src, overlayFile.getPath(), out, 100, 50, 40, 40));
		BufferedImage img = written(200, 100);
		assertTrue(new Color(img.getRGB(120, 70)).getRed() < 40);
		assertTrue(new Color(img.getRGB(60, 70)).getRed() > 200);
	}

	@Test
	public void mosaicPaintsEachBlockInItsTopLeftColour() {
		// An 8-pixel block size splits the 16×16 black image into four blocks. The block starting
		// at (8, 8) takes that green pixel's colour through to (15, 15), while the block at (0, 0)
		// stays black.
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		img.setRGB(8, 8, Color.GREEN.getRGB());
		ImageOperation.mosaicImage(img, 8, 0, 0, 16, 16);
		assertEquals(Color.GREEN.getRGB(), img.getRGB(15, 15));
		assertEquals(Color.BLACK.getRGB(), img.getRGB(7, 7));
	}

	@Test
	public void aSourceThatIsNoImageGivesFalse() throws Exception {
		File text = tmp.newFile("notes.txt");
		Files.write(text.toPath(), "no image".getBytes("UTF-8"));
		// A file ImageIO cannot read gives false and writes no output at all.
		assertFalse(ImageOperation.rotateImage(text.getPath(), out, 90, null));
		assertFalse(new File(out).exists());
	}
}
