/*
 * Runs the program's screen flow. startApp loads the images, builds the GList with one row per
 * App-N property and makes it current with this object as its GListener. GFKeyPressed and
 * GFPointerPressed send input first to whichever overlay is shown, the settings screen before the
 * options menu, and otherwise to the list's own actions: open the menu, leave the program or open
 * a details form. Overlay state lives in the static GSubMenu.MENU and settingScreen.SCREEN, and
 * the language lives in lang.
 */
package MeltaNia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The MIDlet that the phone starts: the list of the applications named by the app properties
 * App-1, App-2, ..., the details of each (App-N-Info), and the options menu over the list.
 */
public class Updater extends MIDlet implements GListener {

	/**
	 * The order matters because pick goes by index: item 0 opens the settings screen and any other
	 * item opens About.
	 */
	private static final String[] MENU = { "Settings", "About" };
	/**
	 * Shown in place of MENU when lang is 0, so it must keep MENU's order.
	 */
	private static final String[] MENU_ARABIC = {
			"\u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a",
			"\u062d\u0648\u0644" };
	/**
	 * pick maps item 0 to lang 1 and item 1 to lang 0, so this order must match.
	 */
	private static final String[] LANGUAGES = { "English",
			"\u0627\u0644\u0639\u0631\u0628\u064a\u0629" };

	// Language : English(1), Arabic(0)
	private int lang = 1;
	private GList list;
	private Image header, footer, upArrow, downArrow;

	protected void startApp() throws MIDletStateChangeException {
		try {
			header = Image.createImage("/header.png");
			footer = Image.createImage("/footer.png");
			upArrow = Image.createImage("/up.png");
			downArrow = Image.createImage("/down.png");
			list = new GList(null, Image.createImage("/selection.png"));
			list.setHeader(header);
			list.setFooter(footer);
			list.setScrollArrows(upArrow, downArrow);
			list.setStatusSymbol(Image.createImage("/new.png"),
					Image.createImage("/update.png"),
					Image.createImage("/download.png"));
		} catch (Exception ex) {
			// Any image that fails to load stops startup, with the cause's text in the exception.
			throw new MIDletStateChangeException(ex.toString());
		}
		list.setGListener(this);
		String app;
		// Counting stops at the first missing number, so App-1, App-2 and App-4 give two rows.
		for (int n = 1; (app = getAppProperty("App-" + n)) != null; n++) {
			list.append(app);
		}
		Display.getDisplay(this).setCurrent(list);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	private static boolean isKey(int[] codes, int key) {
		for (int i = 0; i < codes.length; i++) {
			if (codes[i] == key) {
				return true;
			}
		}
		return false;
	}

	/** The overlay that is shown over the list, or null when none is. */
	private GSubMenu overlay() {
		// The settings screen wins if both overlays are shown; pick hides the menu before it shows
		// the settings screen.
		if (settingScreen.isShown()) {
			return settingScreen.SCREEN;
		}
		return GSubMenu.isShown() ? GSubMenu.MENU : null;
	}

	private int overlayTop(GSubMenu overlay) {
		// The box is anchored at the bottom: its lower edge meets the footer's top, and each item
		// raises its top by one SelectionHight.
		return list.getHeight() - GListener.FooterHight - overlay.items.length
				* GListener.SelectionHight;
	}

	private void showForm(String text, boolean about) {
		try {
			// For About, text is null and aboutContent fills the form from MIDlet-Version; on any
			// exception the list stays current.
			GForm form = new GForm(lang, null, header, footer, null, text);
			form.setScrollArrows(upArrow, downArrow);
			form.setGListener(this);
			if (about) {
				form.aboutContent(getAppProperty("MIDlet-Version"));
			}
			Display.getDisplay(this).setCurrent(form);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** Picks an item of the shown overlay, which closes it. */
	private void pick(GSubMenu overlay, int item) {
		// Hiding first means the settings screen replaces the menu rather than stacking over it.
		overlay.hide();
		if (overlay == settingScreen.SCREEN) {
			// Item 0 (English) gives lang 1 and item 1 gives lang 0.
			lang = item == 0 ? 1 : 0;
			list.setLanguage(lang);
		} else if (item == 0) {
			settingScreen.SCREEN.show(LANGUAGES);
		} else {
			showForm(null, true);
		}
	}

	public void GFKeyPressed(int key) {
		// Any other current screen is a details or About form, where only the right soft key does
		// something.
		if (Display.getDisplay(this).getCurrent() != list) {
			// the details or about screen
			if (isKey(GListener.RIGHTKEY, key)) {
				Display.getDisplay(this).setCurrent(list);
			}
			return;
		}
		GSubMenu overlay = overlay();
		if (overlay == null) {
			if (isKey(GListener.LEFTKEY, key)) {
				GSubMenu.MENU.show(lang == 1 ? MENU : MENU_ARABIC);
			} else if (isKey(GListener.RIGHTKEY, key)) {
				notifyDestroyed();
			} else if (key == Canvas.FIRE && list.Element.size() > 0) {
				// The list index is 0-based and the properties are 1-based, so index 2 reads
				// App-3-Info.
				showForm(getAppProperty("App-" + (list.getSelectedIndex() + 1)
						+ "-Info"), false);
			}
		} else if (isKey(GListener.RIGHTKEY, key)) {
			overlay.hide();
		} else if (key == Canvas.FIRE) {
			pick(overlay, overlay.Selected);
		} else if (key == Canvas.UP || key == Canvas.DOWN) {
			// Clamped to the item range: UP on the first item and DOWN on the last leave Selected
			// as it is.
			overlay.Selected = Math.max(0, Math.min(overlay.items.length - 1,
					overlay.Selected + (key == Canvas.UP ? -1 : 1)));
		}
	}

	public void GFPointerPressed(int x, int y) {
		GSubMenu overlay = overlay();
		if (overlay == null) {
			return;
		}
		int top = overlayTop(overlay);
		// Only y is tested, so a tap beside the box in a row's band still picks that row. The row
		// is (y - top) / SelectionHight, and a tap outside the band closes the overlay without
		// picking.
		if (y >= top && y < top + overlay.items.length * GListener.SelectionHight) {
			pick(overlay, (y - top) / GListener.SelectionHight);
		} else {
			overlay.hide();
		}
	}

	public void GFPointerDragged(int x, int y) {
	}

	public void GFPointerRealesed(int x, int y) {
	}

	/** Draws the shown overlay over the list: a box in the list's dialog colours, a row an item. */
	public void GFPaint(Graphics g) {
		GSubMenu overlay = overlay();
		if (overlay == null) {
			return;
		}
		// The box is inset 20 pixels from each side of the list.
		int width = list.getWidth() - 40;
		int top = overlayTop(overlay);
		int height = overlay.items.length * GListener.SelectionHight;
		g.setColor(list.idialog);
		g.fillRect(20, top, width, height);
		g.setColor(0, 0, 0);
		g.drawRect(20, top, width, height);
		for (int i = 0; i < overlay.items.length; i++) {
			int y = top + i * GListener.SelectionHight;
			if (i == overlay.Selected) {
				g.setColor(list.icolor);
				// The fill starts one pixel inside the border, so the black frame stays visible
				// around the highlight.
				g.fillRect(21, y + 1, width - 1, GListener.SelectionHight - 1);
				g.setColor(255, 255, 255);
			} else {
				g.setColor(0, 0, 0);
			}
			// English items pass through ArabicString unchanged because they hold no Arabic
			// letter. Each label is centred in the box and in its row's height.
			g.drawString(ArabicUtils.ArabicString(overlay.items[i]), 20 + width / 2, y
					+ (GListener.SelectionHight - g.getFont().getHeight()) / 2,
					Graphics.HCENTER | Graphics.TOP);
		}
	}
}
