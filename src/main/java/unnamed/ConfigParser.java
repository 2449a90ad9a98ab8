package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * The parsed resource file: a UTF-8 text of sections. "[name]" starts a section, "key=value" lines
 * fill it, lines starting with "#" are comments. Section "image" holds images as
 * "name=WIDTHxHEIGHT" (a transparent placeholder) or "name=WIDTHxHEIGHT,AARRGGBB" (filled),
 * section "string" holds texts, any other section (such as the theme "NSE") is a key/value table.
 */
public final class ConfigParser {
	private final Hashtable sections = new Hashtable();
	private final Hashtable images = new Hashtable();

	private ConfigParser() {
	}

	public static ConfigParser load(String path) throws IOException {
		InputStream in = DisplayLoop.getInstance().openResource(ConfigParser.class, path);
		if (in == null) {
			throw new IOException("Resource not found: " + path);
		}
		try {
			ConfigParser parser = new ConfigParser();
			parser.parse(readText(in));
			return parser;
		} finally {
			in.close();
		}
	}

	private static String readText(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int count;
		while ((count = in.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	private void parse(String text) {
		Hashtable current = null;
		int start = 0;
		int len = text.length();
		while (start < len) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = len;
			}
			String line = text.substring(start, end).trim();
			start = end + 1;
			if (line.length() == 0 || line.charAt(0) == '#') {
				continue;
			}
			if (line.charAt(0) == '[' && line.charAt(line.length() - 1) == ']') {
				String name = line.substring(1, line.length() - 1).trim();
				current = (Hashtable) sections.get(name);
				if (current == null) {
					current = new Hashtable();
					sections.put(name, current);
				}
				continue;
			}
			int eq = line.indexOf('=');
			if (eq > 0 && current != null) {
				current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		}
	}

	/**
	 * A section as a key/value table; empty when absent.
	 */
	public final Hashtable getSection(String name) {
		Hashtable section = (Hashtable) sections.get(name);
		return section == null ? new Hashtable() : section;
	}

	/**
	 * The image of that name, or null for an unknown name.
	 */
	public final ChartModel getImage(String key) {
		ChartModel image = (ChartModel) images.get(key);
		if (image != null) {
			return image;
		}
		String spec = (String) getSection("image").get(key);
		if (spec == null) {
			return null;
		}
		try {
			int x = spec.indexOf('x');
			int comma = spec.indexOf(',');
			int width = Integer.parseInt(spec.substring(0, x).trim());
			int height = Integer.parseInt(spec.substring(x + 1, comma < 0 ? spec.length() : comma).trim());
			if (comma < 0) {
				image = ChartModel.createBlank(width, height);
			} else {
				int argb = (int) Long.parseLong(spec.substring(comma + 1).trim(), 16);
				int[] rgb = new int[width * height];
				for (int i = 0; i < rgb.length; i++) {
					rgb[i] = argb;
				}
				image = new ChartModel(javax.microedition.lcdui.Image.createRGBImage(rgb, width, height, true));
			}
		} catch (RuntimeException e) {
			return null;
		}
		images.put(key, image);
		return image;
	}

	/**
	 * The text of that name, or null.
	 */
	public final String getValue(String key) {
		return (String) getSection("string").get(key);
	}
}
