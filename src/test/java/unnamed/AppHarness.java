package unnamed;

import java.io.File;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: starts the broker stand-in (stubs/BrokerStub.java) and the MIDlet in MicroEmulator's headless device in
 * this JVM, with the JAD's Broker-Host setting pointing the app at the stand-in; presses keys on the app's canvas and
 * waits for screens.
 */
public final class AppHarness {
	private static Process stub;
	private static boolean started;
	static String lastPlatformRequest;
	/** The app version the stand-in's version check publishes. */
	static String publishedVersion = "1.0.4";
	/** The JAD's Broker-Host; a test may point it elsewhere before startApp(). */
	static String brokerHost = "localhost";

	private static final class Emulator extends Common {
		Emulator(EmulatorContext context) {
			super(context);
		}

		void setAppProperty(String key, String value) {
			jad.getMainAttributes().putValue(key, value);
		}
	}

	/** Starts the stand-in once for this test JVM, unless one already listens; it ends with the JVM and logs every request to target/stub.log. */
	static synchronized void startStandIn() throws Exception {
		if (listening()) {
			return;
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		stub = new ProcessBuilder(java, "stubs/BrokerStub.java", "--minutes=20", "--version=" + publishedVersion).redirectErrorStream(true)
				.redirectOutput(new File("target/stub.log")).start();
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				stub.destroy();
				try {
					stub.waitFor();
				} catch (InterruptedException e) {
				}
			}
		});
		long end = System.currentTimeMillis() + 60000;
		while (!listening()) {
			if (System.currentTimeMillis() > end) {
				throw new IllegalStateException("broker stand-in did not start");
			}
			Thread.sleep(200);
		}
	}

	private static boolean listening() {
		try {
			new Socket("localhost", 12080).close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Starts the stand-in and the MIDlet (once per JVM) as the JAD does. */
	static synchronized void startApp() throws Exception {
		startStandIn();
		if (started) {
			return;
		}
		started = true;
		EmulatorContext context = new EmulatorContext() {
			private final DisplayComponent displayComponent = new NoUiDisplayComponent();
			private final InputMethod inputMethod = new J2SEInputMethod();
			private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
			private final FontManager fontManager = new J2SEFontManager();

			public DisplayComponent getDisplayComponent() {
				return displayComponent;
			}

			public InputMethod getDeviceInputMethod() {
				return inputMethod;
			}

			public DeviceDisplay getDeviceDisplay() {
				return deviceDisplay;
			}

			public FontManager getDeviceFontManager() {
				return fontManager;
			}

			public InputStream getResourceAsStream(String name) {
				return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
			}

			public boolean platformRequest(String url) {
				lastPlatformRequest = url;
				return false;
			}
		};
		Emulator emulator = new Emulator(context);
		List args = new ArrayList();
		args.add("--rms");
		args.add("memory");
		args.add("--appclassloader");
		args.add("system");
		args.add("com.brivibex.kusu.main.MobileStockTrader");
		emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true,
				false), J2SEDevice.class);
		emulator.setAppProperty("Broker-Host", brokerHost);
		emulator.initMIDlet(true);
	}

	/** How many lines of the stand-in's log hold the text, e.g. "http> 390  <SBIN.NSE|" or "sock+" (a stream socket opened). */
	static int standIn(String text) throws Exception {
		int n = 0;
		for (String line : java.nio.file.Files.readAllLines(new File("target/stub.log").toPath(), java.nio.charset.StandardCharsets.ISO_8859_1)) {
			n += line.indexOf(text) >= 0 ? 1 : 0;
		}
		return n;
	}

	/** The form on the phone's screen. */
	static FormHost form() {
		return DisplayLoop.getInstance().getEngine().getForm();
	}

	/** Waits until the screen shows a form of the class. */
	static FormHost waitFor(Class type, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			FormHost form = form();
			if (type.isInstance(form)) {
				return form;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no " + type.getName() + " on screen; it shows " + form());
	}

	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;

	/** Presses and releases a key on the phone, as the canvas passes it on. */
	static void press(int keyCode) throws InterruptedException {
		DisplayLoop.getInstance().onKeyPressed(keyCode);
		DisplayLoop.getInstance().onKeyReleased(keyCode);
		Thread.sleep(150);
	}

	/** Types the text into the phone's native text box that an edited field opened, and presses OK. */
	static void type(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		javax.microedition.lcdui.Displayable current;
		while (!((current = javax.microedition.lcdui.Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent())
				instanceof javax.microedition.lcdui.TextBox)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no text box open");
			}
			Thread.sleep(50);
		}
		javax.microedition.lcdui.TextBox box = (javax.microedition.lcdui.TextBox) current;
		box.setString(text);
		((javax.microedition.lcdui.CommandListener) GameApp.getCanvas((GameApp) DisplayLoop.getInstance().getEngine()))
				.commandAction(GameApp.okCommand, box);
		Thread.sleep(200);
	}

	/** Saves what the phone's screen shows (the canvas buffer, scaled x2) as a PNG, e.g. "/tmp/x.png". */
	static void shot(String file) throws Exception {
		java.awt.Image image = screen();
		int w = image.getWidth(null), h = image.getHeight(null);
		java.awt.image.BufferedImage out = new java.awt.image.BufferedImage(w * 2, h * 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
		out.getGraphics().drawImage(image, 0, 0, w * 2, h * 2, null);
		javax.imageio.ImageIO.write(out, "png", new File(file));
	}

	/** The colour (RRGGBB) that the phone's screen shows at a point. */
	static int pixel(int x, int y) throws Exception {
		return ((java.awt.image.BufferedImage) screen()).getRGB(x, y) & 0xFFFFFF;
	}

	private static java.awt.Image screen() throws Exception {
		Object canvas = GameApp.getCanvas((GameApp) DisplayLoop.getInstance().getEngine());
		java.lang.reflect.Field f = javax.microedition.lcdui.game.GameCanvas.class.getDeclaredField("offscreenBuffer");
		f.setAccessible(true);
		return ((org.microemu.device.j2se.J2SEMutableImage) f.get(canvas)).getImage();
	}

	/** Dumps the tree of a component: class, name, text. */
	static String dump(Component c, String indent) {
		StringBuffer sb = new StringBuffer(indent + c.getClass().getName() + " " + c.getName() + " ["
				+ (c instanceof TextLabel ? ((TextLabel) c).getText() : c instanceof InputField ? ((InputField) c).getText() : "")
				+ "] " + c.getX() + "," + c.getY() + " " + c.getWidth() + "x" + c.getHeight() + (c.isVisible() ? "" : " hidden") + "\n");
		if (c instanceof Panel) {
			Panel p = (Panel) c;
			for (int i = 0; i < p.getComponentCount(); i++) {
				sb.append(dump(p.getComponent(i), indent + "  "));
			}
		}
		return sb.toString();
	}
}
