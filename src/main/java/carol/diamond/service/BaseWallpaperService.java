/*
 * Abstract wallpaper service base that every GL engine keeps as its owning service.
 */
package carol.diamond.service;

import android.service.wallpaper.WallpaperService;

public abstract class BaseWallpaperService extends WallpaperService {}
