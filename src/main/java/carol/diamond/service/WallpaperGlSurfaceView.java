package carol.diamond.service;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

class WallpaperGlSurfaceView extends GLSurfaceView {
    
    final GlEngine engine;

    WallpaperGlSurfaceView(GlEngine engine, Context context) {
        super(context);
        this.engine = engine;
        // GLSurfaceView's constructor registers with getHolder() before engine is set, so the
        // engine's own holder is joined here.
        engine.getSurfaceHolder().addCallback(this);
    }

    /**
     * Makes the protected teardown reachable, so the engine can stop rendering in onDestroy.
     */
    public void detach() {
        super.onDetachedFromWindow();
    }

    /**
     * GLSurfaceView renders into this holder, so frames land on the wallpaper surface.
     */
    @Override
    public SurfaceHolder getHolder() {
        return engine == null ? super.getHolder() : engine.getSurfaceHolder();
    }
}
