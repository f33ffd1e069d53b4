/*
 * Stand-in for the JDK's removed JPEG codec, written for this project from ImageOperation's calls
 * alone: writes an image as JPEG at the set quality through javax.imageio. An image with alpha is
 * written as its RGB part, since the JPEG writer takes no alpha.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class JPEGImageEncoder {

	private OutputStream out;
	private JPEGEncodeParam param = new JPEGEncodeParam();

	JPEGImageEncoder(OutputStream out) {
		this.out = out;
	}

	public JPEGEncodeParam getDefaultJPEGEncodeParam(BufferedImage img) {
		return new JPEGEncodeParam();
	}

	public void setJPEGEncodeParam(JPEGEncodeParam param) {
		this.param = param;
	}

	public void encode(BufferedImage img) throws IOException {
		if (img.getColorModel().hasAlpha()) {
			BufferedImage rgb = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_RGB);
			rgb.getGraphics().drawImage(img, 0, 0, null);
			img = rgb;
		}
		ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		writeParam.setCompressionQuality(param.quality);
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(img, null, null), writeParam);
		} finally {
			writer.dispose();
		}
	}
}
