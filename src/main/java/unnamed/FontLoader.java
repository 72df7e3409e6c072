/*
 * Caches each typeface under its asset path in a static map, so each path is read from the assets
 * once per process. The method is synchronized so two threads can't both create the first copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets, each path loaded once.
 */
public class FontLoader {
	private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static synchronized Typeface loadTypeface(Context context, String path) {
		Typeface typeface = typefaces.get(path);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), path);
			typefaces.put(path, typeface);
		}
		return typeface;
	}
}
