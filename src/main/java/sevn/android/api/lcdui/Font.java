/*
 * Emulates a MIDP-style Font on top of one shared Paint. Face, style and size codes are validated
 * and mapped to one of eight prebuilt Typefaces plus a text size. These settings are applied to
 * the shared Paint each time a width or metric is measured, always inside a lock on that Paint.
 */
package sevn.android.api.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

@SuppressWarnings("deprecation")
public class Font {

	public static int FACE_SYSTEM = 0;
	public static int FACE_MONOSPACE = 32;
	public static int FACE_PROPORTIONAL = 64;

	public static int FONT_INPUT_TEXT = 1;
	public static int FONT_STATIC_TEXT = 0;
	public static int SIZE_MEDIUM = 0;
	public static int SIZE_SMALL = 8;
	public static int SIZE_LARGE = 16;

	public static int STYLE_PLAIN = 0;
	public static int STYLE_BOLD = 1;
	public static int STYLE_ITALIC = 2;
	public static int STYLE_UNDERLINED = 4;
	
	private byte mSize;
	private byte mStyle;
	private byte mFace;
	private byte mHeight;
	private byte mBaseline;
	private static Font sDefaultFont;
	
	private char[] mTempChars;
	
	/**
	 * Indexed by the size code shifted right by 3: SIZE_MEDIUM 0 gives 22, SIZE_SMALL 8 gives 18,
	 * SIZE_LARGE 16 gives 25.
	 */
	private static float[] sTextSize = new float[] { 22, 18, 25 };

	private static Typeface[] sTypeface = new Typeface[8];
	private static byte[] sAlphaStyle = new byte[8];
	static Paint sPaint;
	
	static {
		String monoFamilyName = null; // default
	    // Index bits 0-1 are the Typeface style and bit 2 selects monospace. The loop counts
	    // upward and never resets the name, so entries 0-3 use the default family and entries 4-7
	    // use monospace.
	    for (int idx = 0; idx < sTypeface.length; idx++) {
	        if ((idx & 4) != 0) {
	            monoFamilyName = "monospace";
	        }
	        sTypeface[idx] = Typeface.create(monoFamilyName, idx & 3);
	        // Records the requested style bits the created typeface lacks, so setupPaint can fake
	        // them with fake bold or skew.
	        sAlphaStyle[idx] = (byte)((idx & 3) & ~sTypeface[idx].getStyle());
	    }
		sPaint = new Paint();
		sPaint.setAntiAlias(true);
		sDefaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
	}

	private Font(int face, int style, int size) {
		this.mFace = (byte)face;
		this.mStyle = (byte)style;
		this.mSize = (byte)size;
		synchronized (sPaint) {
			Paint paint = setupPaint();
	        int above = Math.round(paint.ascent());
	        int below = Math.round(paint.descent());
	        // Ascent is negative; e.g. ascent -20.3 and descent 5.4 round to -20 and 5, giving
	        // height 25 and baseline 20. Both values are stored as bytes.
	        mHeight = (byte)(below - above);
	        mBaseline = (byte) -above;
		}
	}

	public int charsWidth(char[] ch, int offset, int length) {
		synchronized(sPaint) {
		    Paint paint = setupPaint();
			return Math.round(paint.measureText(ch, offset, length));
		}
	}

	public int charWidth(char ch) {
		if (mTempChars == null) {
			mTempChars = new char[1];
		}
		char[] temp = mTempChars;
		temp[0] = ch;
		return charsWidth(temp, 0, 1);
	}

	public int getBaselinePosition() {
		return mBaseline;
	}

	public static Font getDefaultFont() {
		return sDefaultFont;
	}

	public int getFace() {
		return mFace;
	}

	/**
	 * The specifier is ignored and the default font is always returned.
	 */
	public static Font getFont(int fontSpecifier) {
		return sDefaultFont;
	}

	public static Font getFont(int face, int style, int size) {
		if (face != FACE_SYSTEM && 
			face != FACE_MONOSPACE &&
			face != FACE_PROPORTIONAL) {
			throw new IllegalArgumentException();
		}
		// The style may use only bits 0-7: plain, bold, italic and underlined.
		if ((style & ~7) != 0) {
			throw new IllegalArgumentException();
		}
		if (size != SIZE_MEDIUM && 
			size != SIZE_SMALL &&
			size != SIZE_LARGE) {
			throw new IllegalArgumentException();
		}

		// System plain medium reuses the shared default instance; every other valid combination
		// gets a new Font.
		if (face == FACE_SYSTEM && style == STYLE_PLAIN && size == SIZE_MEDIUM) {
			return sDefaultFont;
		}

		return new Font(face, style, size);
	}

	public int getHeight() {
		return mHeight;
	}

	public int getSize() {
		return mSize;
	}

	public int getStyle() {
		return mStyle;
	}

	public boolean isBold() {
		return (mStyle & STYLE_BOLD) != 0;
	}

	public boolean isItalic() {
		return (mStyle & STYLE_ITALIC) != 0;
	}

	public boolean isPlain() {
		return mStyle == STYLE_PLAIN;
	}

	public boolean isUnderlined() {
		return (mStyle & STYLE_UNDERLINED) != 0;
	}

	public int stringWidth(String str) {
		return substringWidth(str, 0, str.length());
	}

	public int substringWidth(String str, int offset, int length) {
		synchronized(sPaint) {
		    Paint paint = setupPaint();
			return Math.round(paint.measureText(str, offset, length));
		}
	}
	
	private Paint setupPaint() {
		return setupPaint(sPaint);
	}
	
	Paint setupPaint(Paint paint) {
		// FACE_MONOSPACE 32 shifted right by 3 is 4, so monospace bold italic gives 3|4 = 7.
		// FACE_PROPORTIONAL 64 lacks bit 32 and uses the default family.
		int styleIdx = (mStyle & 3) | ((mFace & FACE_MONOSPACE) >> 3);  
		int alphaStyle = sAlphaStyle[styleIdx];
		// Every property is set on each call because the shared paint keeps whatever the previous
		// font left on it.
		paint.setTypeface(sTypeface[styleIdx]);
		paint.setTextSize(sTextSize[mSize >> 3]);
		paint.setFakeBoldText((alphaStyle & Typeface.BOLD) != 0);  
		paint.setTextSkewX((alphaStyle & Typeface.ITALIC) != 0 ? 0.25f : 0);  
		paint.setUnderlineText(isUnderlined());
		paint.setStrokeWidth(0);	// Reset to default
		return paint;
	}
}
