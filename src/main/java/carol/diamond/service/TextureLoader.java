/*
 * Loads a bitmap from either a drawable resource or a file path into a new GL 2D texture and
 * returns the texture id. Both methods follow the same order: generate an id, decode, bind, set
 * nearest filtering, upload, then recycle the bitmap. A zero id from glGenTextures becomes a
 * RuntimeException carrying a localized message. Both must run on a thread with a current GL
 * context, such as a renderer callback.
 */
package carol.diamond.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;

import carol.livewall.diamondcubelivewallpaper.R;

public class TextureLoader {

    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static int loadTextureResource(Context context, int resId) {
        // generate texture object
        final int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        if (textureObjectIds[0] != 0) {
            // load bitmap
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Turning off inScaled keeps the image's stored pixel size instead of scaling it for
            // screen density, so a 512x512 drawable stays 512x512.
            options.inScaled = false;
            final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);

            // bind texture object
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
            // set filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            // With NEAREST minification the texture is complete without mipmap levels, and texels
            // are sampled without blending.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            // load bitmap into bound texture
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // GLUtils.texImage2D has already copied the pixels into GL, so the Java bitmap can be
            // freed at once.
            bitmap.recycle();
        }
        if (textureObjectIds[0] == 0) {
            throw new RuntimeException(context.getString(R.string.error_loading_texture_));
        }
        return textureObjectIds[0];
    }   
    
    
    @SuppressLint("NewApi")
	public static int loadTextureFile(Context context, String filePath) {
        // generate texture object
        final int[] textureObjectIds = new int[1];
        GLES20.glGenTextures(1, textureObjectIds, 0);
        if (textureObjectIds[0] != 0) {
            // load bitmap
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            final Bitmap bitmap = BitmapFactory.decodeFile(filePath);

            // bind texture object
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureObjectIds[0]);
            // set filtering
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            // load bitmap into bound texture
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            // The texture keeps its own copy of the uploaded pixels, so recycling here does not
            // blank it.
            bitmap.recycle();
        }
        if (textureObjectIds[0] == 0) {
            throw new RuntimeException(context.getString(R.string.error_loading_texture_));
        }
        return textureObjectIds[0];
    } 
   
    
}
