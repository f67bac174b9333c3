/*
 * A wallpaper engine that first lets the base engine build its surface view, then checks the
 * device's OpenGL ES version. Only on ES 2 devices does it set up a context and install the owning
 * service's renderer.
 */
package carol.diamond.service;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.view.SurfaceHolder;

class ConfiguredGlEngine extends GlEngine {
    final GlWallpaperService owner;
    
    ConfiguredGlEngine(GlWallpaperService owner) {
        super(owner);
        this.owner = owner;
    }
    
    @Override
    public void onCreate(SurfaceHolder holder) {
        super.onCreate(holder);
        
        // check if OpenGL ES 2.0 supported before anything else
        final ActivityManager activityManager =
                (ActivityManager) owner.getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo =
                activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means ES 2.0;
        // 0x30000 (ES 3.0) also passes.
        final boolean supportsEs2 =
                configurationInfo.reqGlEsVersion >= 0x20000;
        
        // Without ES 2 no renderer is set, so rendererSet stays false and GlEngine never pauses or
        // resumes the view.
        if (supportsEs2) {
            setEglVersion(2);
            setPreserveContextOnPause(true);
            setRenderer(owner.createRenderer());
        }
    }
}
