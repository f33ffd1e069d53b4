/*
 * Stand-in for the JDK's removed JPEG codec, written for this project from ImageOperation's calls
 * alone: the quality, from 0 to 1, that the encoder writes at.
 */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {

	float quality = 0.75f;

	/**
	 * forceBaseline is accepted and has no effect: javax.imageio always writes baseline tables.
	 */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}
}
