/*
 * Drives the real program headless in MicroEmulator on a 240 by 320 device. Each test writes a JAD
 * with jad (or uses Updater.jad), starts the program with start, and uses shown to wait for screen
 * changes. Screens are checked through their fields, or by painting them into an image with paint
 * and finding pixels of a colour with extent. Overlays are static and survive between starts, so
 * closeOverlays hides both after each test.
 */
package MeltaNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the program in MicroEmulator, as the phone does, and drives its screens. */
public class UpdaterTest {

	/** Writes a JAD with these App-N and App-N-Info properties (name, value, ...). */
	static String jad(String[] properties) throws Exception {
		Manifest manifest = new Manifest();
		Attributes main = manifest.getMainAttributes();
		// the manifest writer that folds long lines writes nothing without a Manifest-Version
		main.putValue("Manifest-Version", "1.0");
		// Fixed so the About test can expect "Version 2.1" and "Build 7".
		main.putValue("MIDlet-Version", "2.1.7");
		for (int i = 0; i < properties.length; i += 2) {
			// Names and values alternate, so an odd-length array throws
			// ArrayIndexOutOfBoundsException on properties[i + 1].
			main.putValue(properties[i], properties[i + 1]);
		}
		// The temporary file is removed when the JVM exits.
		File file = File.createTempFile("updater", ".jad");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		manifest.write(out);
		out.close();
		return file.getPath();
	}

	/** Starts the program on a JAD and returns its list once it is shown. */
	static GList start(String jadPath) throws Exception {
		// The 240 by 320 device matches the image size that paint and extent assume, and
		// --propertiesjad takes the App-N properties from this file.
		Headless.main(new String[] { "--appclassloader", "system", "--resizableDevice", "240",
				"320", "--propertiesjad", jadPath, "MeltaNia.Updater" });
		// The first non-null screen is the list, because startApp makes the list current.
		return (GList) shown(null);
	}

	/** Waits for the screen that follows 'before' and returns it. */
	static Displayable shown(Displayable before) throws Exception {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// Polls up to 200 times 10 ms, about two seconds. After that it returns whatever is
		// current, even 'before' or null, so the caller's assertion reports the failure.
		for (int i = 0; i < 200; i++) {
			Displayable current = Display.getDisplay(midlet).getCurrent();
			if (current != null && current != before) {
				return current;
			}
			Thread.sleep(10);
		}
		return Display.getDisplay(midlet).getCurrent();
	}

	static Image paint(Canvas canvas) {
		Image image = Image.createImage(240, 320);
		// Any canvas that is not a GList must be a GForm, or the cast throws.
		if (canvas instanceof GList) {
			((GList) canvas).paint(image.getGraphics());
		} else {
			((GForm) canvas).paint(image.getGraphics());
		}
		return image;
	}

	/**
	 * The leftmost and rightmost x of pixels in this colour between rows y0 and y1, inside the
	 * borders of the text box (x 6 to 233).
	 */
	static int[] extent(Image image, int color, int y0, int y1) {
		int[] row = new int[240];
		// If no pixel matches, the result stays {240, -1}. One test relies on the -1 to show that
		// a row has no highlight.
		int[] found = { 240, -1 };
		for (int y = y0; y < y1; y++) {
			image.getRGB(row, 0, 240, 0, y, 240, 1);
			for (int x = 6; x < 234; x++) {
				// getRGB returns ARGB, so alpha is masked off before comparing.
				if ((row[x] & 0xFFFFFF) == color) {
					found[0] = Math.min(found[0], x);
					found[1] = Math.max(found[1], x);
				}
			}
		}
		return found;
	}

	/** How wide the pixels of this text are, drawn alone in this font. */
	static int inkWidth(String text, Font font) {
		Image image = Image.createImage(240, 320);
		Graphics g = image.getGraphics();
		g.setColor(0);
		g.setFont(font);
		// The text is centred at x 120 and scanned from row 100, one font height down. The result
		// is right minus left, the same measure the tests take from extent.
		g.drawString(text, 120, 100, Graphics.HCENTER | Graphics.TOP);
		int[] found = extent(image, 0, 100, 100 + font.getHeight());
		return found[1] - found[0];
	}

	static String[] apps(int count, String info) {
		// Four entries for each app: apps(2, "Info ") gives App-1 = "App 1", App-1-Info = "Info
		// 1", App-2 = "App 2" and App-2-Info = "Info 2".
		String[] properties = new String[count * 4];
		for (int n = 1; n <= count; n++) {
			properties[n * 4 - 4] = "App-" + n;
			properties[n * 4 - 3] = "App " + n;
			properties[n * 4 - 2] = "App-" + n + "-Info";
			properties[n * 4 - 1] = info + n;
		}
		return properties;
	}

	/** The overlays' state is static, and the tests start the program again in one JVM. */
	@After
	public void closeOverlays() {
		GSubMenu.MENU.hide();
		settingScreen.SCREEN.hide();
	}

	@Test
	public void listShowsOneRowPerApplicationWithItsIcon() throws Exception {
		GList list = start("Updater.jad");
		assertEquals(4, list.Element.size());
		assertEquals("Mail%", list.getTextAt(0));
		assertEquals("Notes", list.getTextAt(3));
		// the new, update and download icons stand at the left of the first three rows, which
		// are not highlighted once DOWN has moved to the fourth
		for (int i = 0; i < 3; i++) {
			// Moves the highlight to the fourth row, so the first three rows show their icons on
			// an unhighlighted background.
			list.keyPressed(list.getKeyCode(Canvas.DOWN));
		}
		Image image = paint(list);
		int[] pixel = new int[1];
		int[] icons = { 0x2b8a2b, 0x2b4a8a, 0x8a5a2b };
		for (int row = 0; row < 3; row++) {
			// Samples x 20 in the middle of each row, with rows 33 pixels apart starting at y 30.
			image.getRGB(pixel, 0, 1, 20, 30 + 33 * row + 12, 1, 1);
			assertEquals(icons[row], pixel[0] & 0xFFFFFF);
		}
	}

	@Test
	public void arrowsMoveTheHighlightAndScrollTheRows() throws Exception {
		// Twelve apps are more than the window shows, so scrolling can be seen in EndIndex.
		GList list = start(jad(apps(12, "Info ")));
		int down = list.getKeyCode(Canvas.DOWN);
		for (int i = 0; i < 6; i++) {
			list.keyPressed(down);
		}
		assertEquals(6, list.getSelectedIndex());
		assertEquals(7, list.EndIndex);
		for (int i = 0; i < 10; i++) {
			list.keyPressed(down);
		}
		assertEquals(11, list.getSelectedIndex());
		assertEquals(12, list.EndIndex);
		for (int i = 0; i < 5; i++) {
			list.keyPressed(list.getKeyCode(Canvas.UP));
		}
		assertEquals(6, list.getSelectedIndex());
		// Moving back up inside the window leaves EndIndex where it was.
		assertEquals(12, list.EndIndex);

		// removing items takes the window back to the top, where the highlight then is
		list.remove(11);
		assertEquals(0, list.getSelectedIndex());
		assertEquals(7, list.EndIndex);
		for (int i = 0; i < 8; i++) {
			list.keyPressed(down);
		}
		list.removeAll();
		list.append("Mail");
		assertEquals(0, list.getSelectedIndex());
		assertEquals(7, list.EndIndex);
	}

	@Test
	public void aTapSelectsARowAndASecondTapOpensIt() throws Exception {
		GList list = start(jad(apps(3, "Details of app ")));
		// y = 27 + 33 * 2 + 10 lies inside the third row (index 2); the first tap only selects it.
		list.pointerPressed(100, 27 + 33 * 2 + 10);
		assertEquals(2, list.getSelectedIndex());
		assertSame(list, shown(null));
		list.pointerPressed(100, 27 + 33 * 2 + 10);
		assertEquals("Details of app 3", ((GForm) shown(list)).getFullString());
	}

	@Test
	public void detailsWrapToTheScreenPageWithTheArrowsAndGoBack() throws Exception {
		String info = "";
		for (int i = 0; i < 30; i++) {
			info += "Mail keeps your folders on the phone. ";
		}
		GList list = start(jad(new String[] { "App-1", "Mail", "App-1-Info", info }));
		list.keyPressed(list.getKeyCode(Canvas.FIRE));
		GForm details = (GForm) shown(list);
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		// The text must wrap to more than two lines, each no wider than the form's lineWidth.
		assertTrue(details.MyStringWrabbed.length > 2);
		for (int i = 0; i < details.MyStringWrabbed.length; i++) {
			assertTrue(font.stringWidth(details.MyStringWrabbed[i]) <= details.lineWidth);
		}
		// the first line is drawn at the top of the text area
		int[] top = extent(paint(details), 0, 34, 30 + font.getHeight());
		assertEquals(20, top[0], 2);

		details.keyPressed(details.getKeyCode(Canvas.DOWN));
		details.keyPressed(details.getKeyCode(Canvas.DOWN));
		assertEquals(2, details.getCurrentLine());
		details.keyPressed(details.getKeyCode(Canvas.UP));
		assertEquals(1, details.getCurrentLine());

		// A tap at the bottom right corner returns from the details to the list.
		details.pointerPressed(230, 310);
		assertSame(list, shown(details));
	}

	@Test
	public void anEmptyListSaysSoAndFireOpensNothing() throws Exception {
		GList list = start(jad(new String[0]));
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		// The white text's width must equal the ink width of "No Applications" drawn alone in the
		// large font, so it is drawn whole.
		int[] text = extent(paint(list), 0xFFFFFF, 240, 240 + font.getHeight());
		assertEquals(inkWidth("No Applications", font), text[1] - text[0]);
		list.keyPressed(list.getKeyCode(Canvas.FIRE));
		// Leaves time for any screen change before checking that the list is still current.
		Thread.sleep(200);
		assertSame(list, shown(null));
	}

	@Test
	public void theRightSoftKeyOnTheListLeavesTheProgram() throws Exception {
		GList list = start("Updater.jad");
		MIDlet updater = MIDletBridge.getCurrentMIDlet();
		// -7 is the right soft key code here; once the program leaves, the emulator's current
		// MIDlet is no longer the same object.
		list.keyPressed(-7);
		assertNotSame(updater, MIDletBridge.getCurrentMIDlet());
	}

	@Test
	public void arabicDetailsAreShapedAndDrawnAgainstTheRightEdge() throws Exception {
		String info = "\u0647\u0630\u0627 \u0628\u0631\u0646\u0627\u0645\u062c 2008";
		GList list = start(jad(new String[] { "App-1", "Arabic", "App-1-Info", info }));
		list.keyPressed(list.getKeyCode(Canvas.FIRE));
		GForm details = (GForm) shown(list);
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		int[] line = extent(paint(details), 0, 34, 30 + font.getHeight());
		// The right edge sits at x 225 within 3 pixels, and the width is that of the shaped text.
		assertEquals(225, line[1], 3);
		assertEquals(inkWidth(ArabicUtils.ArabicString(info), font), line[1] - line[0]);
	}

	@Test
	public void theLeftSoftKeyOpensTheMenuThatTakesTheArrowsUntilClosed() throws Exception {
		GList list = start("Updater.jad");
		// -6 is the left soft key, which opens the options menu.
		list.keyPressed(-6);
		assertTrue(GSubMenu.isShown());
		list.keyPressed(list.getKeyCode(Canvas.DOWN));
		assertEquals(1, GSubMenu.MENU.Selected);
		assertEquals(0, list.getSelectedIndex());
		// the highlighted row, About, is drawn in the list's colour
		Image image = paint(list);
		// The About row (y 262 to 286) starts its highlight at x 21, one pixel inside the box; the
		// Settings row above has none.
		assertEquals(21, extent(image, list.icolor, 262, 286)[0]);
		assertEquals(-1, extent(image, list.icolor, 229, 257)[1]);
		list.keyPressed(-7);
		assertTrue(!GSubMenu.isShown());
		// After -7 closes the menu, DOWN moves the list's own highlight again.
		assertSame(list, shown(null));
		list.keyPressed(list.getKeyCode(Canvas.DOWN));
		assertEquals(1, list.getSelectedIndex());
	}

	@Test
	public void aboutShowsTheVersionAndBuildFromTheJad() throws Exception {
		GList list = start(jad(new String[0]));
		list.keyPressed(-6);
		// y = 320 - 27 - 10 falls in the menu's lower row, About.
		list.pointerPressed(100, 320 - 27 - 10);
		GForm about = (GForm) shown(list);
		assertEquals("Updater", about.des[0]);
		assertEquals("Version 2.1", about.des[1]);
		assertEquals("Build 7", about.des[2]);
		about.keyPressed(-7);
		assertSame(list, shown(about));
	}

	@Test
	public void arabicFromTheSettingsTurnsTheAboutScreenAndTheEmptyListArabic() throws Exception {
		GList list = start(jad(new String[0]));
		list.keyPressed(-6);
		// FIRE on item 0 opens the settings screen; DOWN and FIRE then pick item 1, which sets
		// lang to 0.
		list.keyPressed(list.getKeyCode(Canvas.FIRE));
		assertTrue(settingScreen.isShown());
		list.keyPressed(list.getKeyCode(Canvas.DOWN));
		list.keyPressed(list.getKeyCode(Canvas.FIRE));
		assertTrue(!settingScreen.isShown());

		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
		int[] text = extent(paint(list), 0xFFFFFF, 240, 240 + font.getHeight());
		String arabic = "\u0644\u0627 \u064a\u0648\u062c\u062f \u062a\u0637\u0628\u064a\u0642\u0627\u062a";
		// The empty list's text must be as wide as this string drawn alone in the large font.
		assertEquals(inkWidth(arabic, font), text[1] - text[0]);

		list.keyPressed(-6);
		list.keyPressed(list.getKeyCode(Canvas.DOWN));
		list.keyPressed(list.getKeyCode(Canvas.FIRE));
		GForm about = (GForm) shown(list);
		// The About form's first line is now in Arabic.
		assertEquals("\u0628\u0631\u0646\u0627\u0645\u062C \u0627\u0644\u062A\u062D\u062F\u064A\u062B",
				about.des[0]);
	}
}
