/*
 * Image editing helpers. Each operation has a path-based form that reads the source with ImageIO,
 * calls the in-memory BufferedImage form and writes the result as JPEG through createImage,
 * returning true only when every step succeeds. The path forms catch every exception, print it and
 * return false. Crop, rotate, zoom and flip return a new image, while drawString, compositeImage
 * and mosaicImage paint onto the image passed in and return that same object.
 */
package cn.fendedex.util;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

/**
 * 图片操作类 
 */
public class ImageOperation {
	
	/**
	 * 裁剪图片
	 * @param srcImg
	 * @param destImg
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	public static boolean cropImage(String srcImg, String destImg, int x, int y, int width, int height){
		try{
			// ImageIO.read returns null for an unsupported format; the crop overload then fails on
			// the null, catches that itself and returns null.
			Image baseImg = ImageIO.read(new File(srcImg));
			
			BufferedImage bi = ImageOperation.cropImage(baseImg, x, y, width, height);
			// The Image overload signals failure with null, which becomes false here.
			if(bi == null)
				return false;
				
			return createImage(bi, destImg);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 裁剪图片
	 * @param srcImg 
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 * @return
	 */
	public static BufferedImage cropImage(Image srcImg, int x, int y, int width, int height){
		try{
			// Selects the width×height rectangle starting at (x, y); the result is drawn at (0, 0)
			// into a new RGB image of exactly that size, so any alpha is dropped.
			ImageFilter filter = new CropImageFilter(x, y, width, height);
			ImageProducer producer = new FilteredImageSource(srcImg.getSource(), filter);
			Image img = Toolkit.getDefaultToolkit().createImage(producer);
			
			BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			bi.getGraphics().drawImage(img, 0, 0, width, height, null);
			return bi;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 旋转图片指定角度
	 * degrees -> 90,180,270 角度
	 */
	public static boolean rotateImage(String srcImg, String destImg, int degrees ,RenderingHints hints){
		try{
			// A null from ImageIO.read makes rotateImage throw NullPointerException, which is
			// reported as false.
			BufferedImage baseImg = ImageIO.read(new File(srcImg));
			
			BufferedImage bi =  rotateImage(baseImg, degrees, hints);
			
			return createImage(bi, destImg);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static BufferedImage rotateImage(BufferedImage bufferedImage, int degrees ,RenderingHints hints){
		int width = bufferedImage.getWidth();
		int height = bufferedImage.getHeight();
		
		BufferedImage dstImage = null;
		AffineTransform affineTransform = new AffineTransform();
		// Each angle needs a translation so the rotated pixels land inside the destination. For 90
		// degrees a 200×100 image becomes 100×200: the rotation maps (x, y) to (-y, x), and
		// shifting by height 100 moves x back into 0..100.
		if(degrees == 180){
			affineTransform.translate(width, height);
			// Copies the source image type; a TYPE_CUSTOM source makes this constructor throw,
			// which the path-based form turns into false.
			dstImage = new BufferedImage(width, height, bufferedImage.getType());	
		}else if(degrees == 90){
			affineTransform.translate(height, 0);
			dstImage = new BufferedImage(height, width , bufferedImage.getType());
		}else if(degrees == 270){
			affineTransform.translate(0, width);
			dstImage = new BufferedImage(height, width , bufferedImage.getType());
		}
		
		// For any angle other than 90, 180 or 270, dstImage stays null and no translation is
		// applied, so AffineTransformOp.filter allocates the destination itself.
		affineTransform.rotate(Math.toRadians(degrees));
		AffineTransformOp affineTransformOp = new AffineTransformOp(affineTransform, hints);
		
		dstImage =  affineTransformOp.filter(bufferedImage, dstImage);
		
		return dstImage;
	}
	
	/**
	 * 添加文字
	 * @param srcImg 图片地址
	 * @param destImg 修改图片地址
	 */
	public static boolean drawString(String srcImg, String destImg, String str, Font font, Color color, int x ,int y ){
		try{
			BufferedImage baseImg = ImageIO.read(new File(srcImg));
			
			BufferedImage bi =  drawString(baseImg, str, font, color, x, y);
			
			return createImage(bi, destImg);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 缩放图片
	 * @param srcImg 原图片
	 * @param destImg 处理后图片
	 * @param width 缩放宽度
	 * @param height 缩放高度
	 * @return
	 */
	public static boolean zoomImage(String srcImg, String destImg, int width, int height){
		try{
			BufferedImage baseImg = ImageIO.read(new File(srcImg));
			
			BufferedImage bi =  zoomImage(baseImg, width, height);
			
			return createImage(bi, destImg);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static BufferedImage zoomImage(BufferedImage srcImg, int width, int height){
		// Stretches the whole source into a new width×height image without keeping the aspect
		// ratio; a width or height of 0 or less makes the constructor throw
		// IllegalArgumentException.
		BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		bi.getGraphics().drawImage(srcImg, 0, 0, width, height, null);
		
		return bi;
	}
	
	/**
	 * 缩放图片
	 * @param srcImg 原图片
	 * @param destImg 处理后图片
	 * @param scale 缩放比例
	 * @return
	 */
	public static boolean zoomImage(String srcImg, String destImg, float scale){
		try{
			BufferedImage baseImg = ImageIO.read(new File(srcImg));
			
			BufferedImage bi =  zoomImage(baseImg, scale);
			
			return createImage(bi, destImg);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static BufferedImage zoomImage(BufferedImage srcImg, float scale){
		int w = srcImg.getWidth();
		int h = srcImg.getHeight();
		
		// The products are truncated: scale 0.5 on a 301×201 image gives 150×100. A scale that
		// drives either side to 0 makes the width/height overload throw.
		int width =(int)( w * scale);
		int height =(int) (h * scale);
		
		return zoomImage(srcImg, width, height);
	}

	
	public static BufferedImage drawString(BufferedImage srcImg, String str, Font font, Color color, int x ,int y ){
		// Paints on the caller's image, so the source is changed in place; (x, y) is where the
		// text baseline starts.
		Graphics2D g = srcImg.createGraphics();
		g.setColor(color);
		g.setFont(font);
		
		g.drawString(str, x, y); 
		g.dispose();
		
		return srcImg;
	}
	
	public static boolean compositeImage(String bgImg, String comImg, String destImg, int x, int y, int w, int h ){
		try{
			BufferedImage baseImg = ImageIO.read(new File(bgImg));
			// The overlay is painted onto the background read from bgImg, and the result is
			// written to destImg, so bgImg itself is left unchanged on disk.
			BufferedImage comImg2 = ImageIO.read(new File(comImg));
			BufferedImage bi =  compositeImage(baseImg, comImg2, x, y, w, h);
			
			return createImage(bi, destImg);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean compositeImage(String bgImg, String comImg, String destImg){
		try{
			BufferedImage baseImg = ImageIO.read(new File(bgImg));
			BufferedImage comImg2 = ImageIO.read(new File(comImg));
			// This overload stretches the overlay over the full background size.
			BufferedImage bi =  compositeImage(baseImg, comImg2, 0, 0, baseImg.getWidth(), baseImg.getHeight());
			
			return createImage(bi, destImg);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static BufferedImage compositeImage(BufferedImage bgImg, BufferedImage comImg, int x, int y , int w, int h ){
		Graphics g = bgImg.getGraphics();
		// Scales the overlay to w×h at (x, y) and paints it onto bgImg itself; transparent overlay
		// pixels let the background show through.
		g.drawImage(comImg, x, y, w, h, null);
		g.dispose();
		
		return bgImg;
	}
	
	/**
	 * 翻转图像
	 * @param srcImg
	 * @param destImg
	 * @param option 1水平翻转，其他值垂直翻转
	 * @return
	 */
	public static boolean flipImage(String srcImg, String destImg, int option){
		try{
			BufferedImage baseImg = ImageIO.read(new File(srcImg));
			
			BufferedImage newImage = flipImage(baseImg,option);
			
			return createImage(newImage, destImg);
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static BufferedImage flipImage(BufferedImage srcImg, int option){
		AffineTransform t;  
		// Option 1 maps x to width−x, a left-right mirror, so with width 100 a pixel at x=10 lands
		// at x=90; any other value maps y to height−y, turning the image upside down.
		if(option == 1)
           t = new AffineTransform(-1.0f, 0.0f, 0.0f, 1.0f,  srcImg.getWidth(null),0.0f);  
		else
			t = new AffineTransform(1.0f, 0.0f, 0.0f, -1.0f,  0 ,srcImg.getHeight(null));
		
		// The result is always TYPE_INT_RGB, so transparency is lost.
		BufferedImage newImage = new BufferedImage(srcImg.getWidth(), srcImg.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D gr = (Graphics2D)newImage.getGraphics();
		gr.drawImage(srcImg, t, null);
		gr.dispose();
		return newImage;
	}
	
	public static boolean createImage(BufferedImage img, String destImg){
		// Quality 1f is the top of the 0-to-1 JPEG quality range.
		return createImage(img, destImg, 1f);
	}
	
	/**
	 * 图片马赛克效果
	 */
	public static BufferedImage mosaicImage(BufferedImage img, int step, int x, int y, int w, int h){
		int width = img.getWidth();
		int height = img.getHeight();

		int rgb=0;
		
		// Clamps the region to the image, then treats w and h as exclusive end coordinates, not
		// sizes: x=10 and w=50 cover columns 10 to 49.
		x = x> width ? width : x;
		y = y> height ? height : y;
		w = w> width ? width : w;
		h = h> height ? height : h;

		
		for(int i = x; i < w; i++){
			for(int j = y; j< h ; j++){
				// Each pixel takes the colour of the top-left pixel of its step×step block, with
				// blocks aligned to multiples of step from the image origin: with step 8, pixel
				// (13, 22) copies (8, 16). A step of 0 throws ArithmeticException.
				int leftX = i / step * step;
				int leftY = j / step * step;
				
				// The loops run upward and a block origin never lies after the current pixel, so
				// the origin is either outside the region or has already copied itself, and its
				// colour is unchanged when read.
				rgb=img.getRGB(leftX, leftY);	  
		        img.setRGB(i, j, rgb);   
			}
		}

		return img;
	}
	
	
	/**
	 * 以JPEG格式保存图片
	 * @param img
	 * @param destImg
	 * @param quality
	 * @return
	 */
	public static boolean createImage(BufferedImage img, String destImg,float quality){
		try (FileOutputStream fos = new FileOutputStream(destImg)) {
			BufferedOutputStream bos = new BufferedOutputStream(fos);  
			JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(bos);  
			JPEGEncodeParam para = encoder.getDefaultJPEGEncodeParam(img);  
			// false means the quantization tables are not forced to be baseline-compatible.
			para.setQuality(quality, false);  
			encoder.setJPEGEncodeParam(para);  
			encoder.encode(img);  
			bos.close(); 
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
				
	}
	
	public static void main(String[] args){
		
	}
	
}
