package MeltaNia;

/**
 * An overlay that the program draws over the list: its items while it is shown, and the
 * highlighted one. MENU is the options menu (Settings, About).
 */
public class GSubMenu {

	static final GSubMenu MENU = new GSubMenu();

	String[] items = null;
	int Selected = 0;

	public static boolean isShown() {
		return MENU.items != null;
	}

	void show(String[] items) {
		this.items = items;
		Selected = 0;
	}

	void hide() {
		items = null;
	}
}
