/*
 * Abstract wallpaper service that gives each engine a ConfiguredGlEngine, which asks the
 * subclass's createRenderer for the renderer.
 */
package carol.diamond.service;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

public abstract class GlWallpaperService extends BaseWallpaperService {
    abstract GLSurfaceView.Renderer createRenderer();
    
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new ConfiguredGlEngine(this);
    }
}
