/*
 * Bitmap helpers that crop to a centred circle, encode as PNG bytes, scale to a given size and
 * render a QR code as a black-and-white bitmap. None of them change the bitmap they are given.
 */
package com.evletix.life.lex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片处理
 */
public class BitmapUtil {

	/** 圆形头像：取中间的正方形，裁成圆 */
	public static Bitmap toRoundBitmap(Context context, Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Side of the largest centred square; e.g. 200x120 gives size 120, left 40 and top 0,
		// cutting 40 px off each side.
		int size = Math.min(width, height);
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent, so everything outside the circle stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the source pixels only where the white circle already has alpha, which
		// masks the square to the circle.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** 图片转字节数组（PNG） */
	public static byte[] bitmapToByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** 缩放到指定宽高 */
	public static Bitmap zoomImage(Bitmap bitmap, int width, int height) {
		// Filters the result (true) and does not keep the aspect ratio; a source that is already
		// this size may be returned as is.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** 生成二维码（黑白，边长size像素） */
	public static Bitmap createQRCode(String content, int size) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII content, such as Chinese text, encode correctly.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Empty content makes encode throw IllegalArgumentException, and content that cannot fit
		// in a QR code throws WriterException.
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
		// The size is read back from the matrix because QRCodeWriter makes it larger than size
		// when size is too small for the code.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major order: pixel (x, y) sits at y * width + x, which matches setPixels
				// with stride width.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
