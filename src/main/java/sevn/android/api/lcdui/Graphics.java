/*
 * Turns lcdui-style drawing calls into Android Canvas calls through one shared Paint. setColor and
 * setFont set state that every later draw uses. The anchor bits move the given point to the
 * top-left corner the Canvas expects. The constructor saves the canvas state once, so that setClip
 * can restore it and save it again.
 */
package sevn.android.api.lcdui;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * lcdui Graphics implementation drawing on an android.graphics.Canvas
 */
public class Graphics {
	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	public final Canvas mCanvas;
	private final Paint mPaint = new Paint();
	private Font mFont = Font.getDefaultFont();

	public Graphics(Canvas canvas) {
		mCanvas = canvas;
		mPaint.setAntiAlias(true);
		mCanvas.save();
	}

	public void setColor(int rgb) {
		// The alpha byte is always forced to opaque, so 0xFF0000 becomes 0xFFFF0000, which is pure
		// red.
		mPaint.setColor(0xFF000000 | rgb);
	}

	public void setFont(Font font) {
		mFont = font;
	}

	public void drawString(String str, int x, int y, int anchor) {
		mFont.setupPaint(mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		if ((anchor & HCENTER) != 0) {
			x -= mFont.stringWidth(str) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= mFont.stringWidth(str);
		}
		if ((anchor & BOTTOM) != 0) {
			y -= mFont.getHeight();
		} else if ((anchor & BASELINE) != 0) {
			y -= mFont.getBaselinePosition();
		}
		// Canvas.drawText treats y as the text baseline, so the baseline offset is added back
		// here; with BASELINE the earlier subtraction cancels it and y is the baseline itself.
		mCanvas.drawText(str, x, y + mFont.getBaselinePosition(), mPaint);
	}

	public void fillRect(int x, int y, int width, int height) {
		mPaint.setStyle(Paint.Style.FILL);
		mCanvas.drawRect(x, y, x + width, y + height, mPaint);
	}

	public void drawRect(int x, int y, int width, int height) {
		mPaint.setStyle(Paint.Style.STROKE);
		mCanvas.drawRect(x, y, x + width, y + height, mPaint);
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		if ((anchor & HCENTER) != 0) {
			x -= img.getWidth() / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= img.getWidth();
		}
		if ((anchor & VCENTER) != 0) {
			y -= img.getHeight() / 2;
		} else if ((anchor & BOTTOM) != 0) {
			y -= img.getHeight();
		}
		mCanvas.drawBitmap(img.mBitmap, x, y, null);
	}

	public void setClip(int x, int y, int width, int height) {
		// Restoring drops the previous clip before the new one is applied, so each clip replaces
		// the last instead of narrowing it.
		mCanvas.restore();
		mCanvas.save();
		mCanvas.clipRect(x, y, x + width, y + height);
	}
}
