/*
 * A wallpaper engine that hosts a GL surface view drawing into the engine's own surface holder.
 * onCreate must run before any setter, because each setter dereferences surfaceView. Subclasses
 * must call setEglVersion before setRenderer, as GLSurfaceView requires. Visibility changes pause
 * or resume rendering only once a renderer is set, and onDestroy detaches the view to stop
 * rendering.
 */
package carol.diamond.service;

import android.opengl.GLSurfaceView;
import android.os.Build;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public class GlEngine extends WallpaperService.Engine {
    final BaseWallpaperService service;
    WallpaperGlSurfaceView surfaceView;
    boolean rendererSet;
    
    public GlEngine(BaseWallpaperService service) {
        service.super();
        this.service = service;
    }
    
    protected void setEglVersion(int version) {
        surfaceView.setEGLContextClientVersion(version);
    }
    
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        surfaceView.setRenderer(renderer);
        rendererSet = true;
    }
    
    /**
     * setPreserveEGLContextOnPause exists only from API 11, so older platforms skip the call and
     * may lose the context on pause.
     */
    protected void setPreserveContextOnPause(boolean preserve) {
        if (Build.VERSION.SDK_INT >= 11) {
            surfaceView.setPreserveEGLContextOnPause(preserve);
        }
    }
    
    @Override
    public void onCreate(SurfaceHolder surfaceHolder) {
        super.onCreate(surfaceHolder);
        surfaceView = new WallpaperGlSurfaceView(this, this.service);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        surfaceView.detach();
    }
    
    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // A GLSurfaceView without a renderer has no GL thread to pause or resume, so both calls
        // wait for rendererSet.
        if (rendererSet) {
            if (visible) {
                surfaceView.onResume();
            } else {
                surfaceView.onPause();
            }
        }
    }
}
