package unnamed;

import java.util.Hashtable;

/**
 * UI manager singleton: the current look and feel, the theme table, styles by UIID and the
 * translations.
 *
 * Theme keys are "<uiid>.<attr>" and "<uiid>.<kind>#<attr>" (kind "press", "sel"); uiid "*" gives
 * the defaults. Attributes: fgColor, bgColor (hex RRGGBB), transparency (0-255), font
 * (face,style,size), margin and padding (top,left,bottom,right), align, bgImage (image name),
 * bgType (0-8), bgAlign (-95 to -91), gradient (start,end hex colours) and border ("none" or
 * "line,RRGGBB,thickness").
 */
public final class ComponentRegistry {
	private static ComponentRegistry instance;
	private TabBuilder lookAndFeel;
	private Hashtable theme = new Hashtable();
	private Hashtable styles = new Hashtable();
	private Hashtable translations;

	private ComponentRegistry() {
		lookAndFeel = new TabBuilder();
	}

	public static ComponentRegistry getInstance() {
		if (instance == null) {
			instance = new ComponentRegistry();
		}
		return instance;
	}

	/**
	 * Installs a theme section; styles made before keep their values.
	 */
	public final void setTheme(Hashtable themeSection) {
		theme = themeSection == null ? new Hashtable() : themeSection;
		styles.clear();
	}

	public final void setLookAndFeel(TabBuilder lookAndFeel) {
		if (lookAndFeel != null) {
			this.lookAndFeel = lookAndFeel;
		}
	}

	public final TabBuilder getLookAndFeel() {
		return lookAndFeel;
	}

	/**
	 * A new style for the UIID, copied from the theme's values; callers may change it freely.
	 */
	public final ArrowStyle lookupStyle(String uiid) {
		return new ArrowStyle(prototype(uiid, null));
	}

	/**
	 * The style of a state (kind) of the UIID, falling back to its plain style.
	 */
	public final ArrowStyle lookupStyle(String uiid, String kind) {
		return new ArrowStyle(prototype(uiid, kind));
	}

	private ArrowStyle prototype(String uiid, String kind) {
		if (uiid == null) {
			uiid = "";
		}
		String key = kind == null ? uiid : uiid + "." + kind + "#";
		ArrowStyle style = (ArrowStyle) styles.get(key);
		if (style == null) {
			style = new ArrowStyle();
			apply(style, "*.");
			apply(style, uiid + ".");
			if (kind != null) {
				apply(style, "*." + kind + "#");
				apply(style, uiid + "." + kind + "#");
			}
			styles.put(key, style);
		}
		return style;
	}

	private void apply(ArrowStyle style, String prefix) {
		String value;
		if ((value = get(prefix, "fgColor")) != null) {
			style.setForegroundColor(parseColor(value));
		}
		if ((value = get(prefix, "bgColor")) != null) {
			style.setBgColor(parseColor(value));
		}
		if ((value = get(prefix, "transparency")) != null) {
			style.setBgTransparency(parseInt(value));
		}
		if ((value = get(prefix, "font")) != null) {
			int[] f = parseInts(value, 3);
			style.setFont(ColorSpec.create(f[0], f[1], f[2]));
		}
		if ((value = get(prefix, "margin")) != null) {
			int[] m = parseInts(value, 4);
			style.setMargins(m[0], m[1], m[2], m[3]);
		}
		if ((value = get(prefix, "padding")) != null) {
			int[] p = parseInts(value, 4);
			style.setPadding(p[0], p[1], p[2], p[3]);
		}
		if ((value = get(prefix, "align")) != null) {
			style.setAlignment(parseInt(value));
		}
		if ((value = get(prefix, "bgAlign")) != null) {
			style.setAlignment(parseInt(value));
		}
		if ((value = get(prefix, "bgType")) != null) {
			style.setBackgroundType(parseInt(value));
		}
		if ((value = get(prefix, "bgImage")) != null) {
			ConfigParser settings = ConfigManager.getInstance().settings;
			style.setImage(settings == null ? null : settings.getImage(value), false);
		}
		if ((value = get(prefix, "gradient")) != null) {
			int comma = value.indexOf(',');
			style.setGradient(parseColor(value.substring(0, comma)), parseColor(value.substring(comma + 1)), 0.5f, 0.5f, 1f);
		}
		if ((value = get(prefix, "border")) != null) {
			if (value.startsWith("line,")) {
				int comma = value.indexOf(',', 5);
				style.setBorder(EdgeStyle.createLine(parseInt(value.substring(comma + 1)), parseColor(value.substring(5, comma))));
			} else {
				style.setBorder(null);
			}
		}
	}

	private String get(String prefix, String attr) {
		return (String) theme.get(prefix + attr);
	}

	private static int parseColor(String s) {
		return Integer.parseInt(s.trim(), 16);
	}

	private static int parseInt(String s) {
		return Integer.parseInt(s.trim());
	}

	/**
	 * Comma separated ints; a single value is repeated.
	 */
	private static int[] parseInts(String s, int count) {
		int[] result = new int[count];
		int start = 0;
		int i = 0;
		while (i < count) {
			int comma = s.indexOf(',', start);
			if (comma < 0) {
				result[i++] = parseInt(s.substring(start));
				break;
			}
			result[i++] = parseInt(s.substring(start, comma));
			start = comma + 1;
		}
		for (; i < count; i++) {
			result[i] = result[i - 1];
		}
		return result;
	}

	public final Hashtable getTranslations() {
		return translations;
	}

	public final String localize(String key, String defaultValue) {
		if (translations == null) {
			return defaultValue;
		}
		String value = (String) translations.get(key);
		return value == null ? defaultValue : value;
	}
}
