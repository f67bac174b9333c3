/*
 * Concrete GL wallpaper service whose engines draw with a CubeRenderer.
 */
package carol.diamond.service;

import android.opengl.GLSurfaceView;

public class DmdCubeLaucher extends GlWallpaperService {

	@Override
	GLSurfaceView.Renderer createRenderer() {
		  return new	CubeRenderer(getApplicationContext());
		 
	}
	 

}
