/*
 * Stand-in for the JDK's removed JPEG codec, written for this project from ImageOperation's calls
 * alone: it makes an encoder that writes through javax.imageio.
 */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
