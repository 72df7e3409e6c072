package unnamed;

/**
 * Web links of this theme.
 */
public class ThemeLinks {

	/** The theme's web page, opened with "?theme=" and a referrer when no package is given. */
	public static final String THEME_PAGE_URL = "http://www.cobolauncher.com/theme";
}
