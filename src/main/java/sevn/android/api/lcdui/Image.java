/*
 * Wraps an Android Bitmap as a MIDP-style image. Static factories decode bytes, streams or assets,
 * crop and transform another image, or build blank and RGB images. Instance methods expose the
 * size, the pixels and a Graphics for drawing. Only mutable bitmaps can be drawn into through
 * getGraphics.
 */
package sevn.android.api.lcdui;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Log;

import com.obvator.thor4.GameActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * lcdui Image implementation using android.graphics.Bitmap
 */
public class Image {
    public final Bitmap mBitmap;

    private Image(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public static Image createImage(byte[] imageData, int imageOffset,
            int imageLength) {
        return new Image(BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength));
    }
    
    public static Image createImage(byte[] imageData, int imageOffset,
            int imageLength, boolean hint565) {
    	
        if(hint565)
        {
        	//开启低内存图片解码(16位with no dither)
        	BitmapFactory.Options bopt = new BitmapFactory.Options();
        	// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, so transparent
        	// areas decode as opaque.
        	bopt.inPreferredConfig = Bitmap.Config.RGB_565;
        	bopt.inDither = false;
        	
	        Bitmap bi = BitmapFactory.decodeByteArray(imageData, imageOffset, imageLength, bopt);
	        Bitmap.Config bc = bi.getConfig();
	        int rowBytes = bi.getRowBytes();
	        int width = bi.getWidth();
	        int height = bi.getHeight();
	        Log.i("!!!", "config: " + bc);
	        Log.i("!!!", "rowBytes: " + rowBytes);
	        Log.i("!!!", "width: " + width);
	        Log.i("!!!", "height: " + height);
	        return new Image(bi);
	    }
        else
        	return createImage(imageData, imageOffset, imageLength);
    }
    
    public static Image createImage(Image source) {
        // The new Image shares the same Bitmap object, so pixel changes show through both.
        return new Image(source.mBitmap);
    }

    // Clockwise turn of each Sprite transform (TRANS_NONE 0 .. TRANS_MIRROR_ROT90 7); 1, 2, 4 and 7 mirror first.
    private static final int[] TRANSFORM_ROTATION = { 0, 180, 0, 180, 270, 90, 270, 90 };

    public static Image createImage(Image source, int x, int y, int width,
            int height, int transform) {
        Matrix matrix = new Matrix();
        // Mirror transforms flip x before rotating; e.g. transform 5 scales by 1 and rotates 90,
        // while 7 scales by -1 and then rotates 90.
        matrix.setScale(transform == 1 || transform == 2 || transform == 4 || transform == 7 ? -1 : 1, 1);
        // A transform outside 0-7 throws ArrayIndexOutOfBoundsException here.
        matrix.postRotate(TRANSFORM_ROTATION[transform]);
        return new Image(Bitmap.createBitmap(source.mBitmap, x, y, width,
                height, matrix, false));
    }

    public static Image createImage(InputStream stream) {
        return new Image(BitmapFactory.decodeStream(stream));
    }

    public static Image createImage(int width, int height) {
        // createBitmap with only a size returns a mutable bitmap, so this image can be drawn into;
        // it starts white.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        bitmap.eraseColor(0xFFFFFFFF);
        return new Image(bitmap);
    }
    
    public static Image createImage(String name) throws IOException {
        // We should remove any slashes before open from asset.
        name = name.replace("/", "");
        AssetManager assets = GameActivity.getInstance().getResources().getAssets();
        InputStream bin = assets.open(name);
        try {
            Bitmap bi = BitmapFactory.decodeStream(bin);
            return new Image(bi);
        } finally {
            bin.close();
        }
    }
    
    public static Image createRGBImage(int[] rgb, int width, int height,
            boolean processAlpha) {
        // Without processAlpha the pixels go into RGB_565 and their alpha is lost.
        return new Image(Bitmap.createBitmap(rgb, width, height,
                processAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565));
    }

    public Graphics getGraphics() {
        // A Canvas needs a mutable bitmap, so immutable images are rejected up front.
        if (!mBitmap.isMutable()) {
            throw new IllegalStateException();
        }
        return new Graphics(new Canvas(mBitmap));
    }

    public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y,
            int width, int height) {
        // scanlength is the stride between rows in rgbData, as in Bitmap.getPixels.
        mBitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
    }

    public int getWidth() {
        return mBitmap.getWidth();
    }

    public int getHeight() {
        return mBitmap.getHeight();
    }

    public boolean isMutable() {
      return mBitmap.isMutable();
    }
}
