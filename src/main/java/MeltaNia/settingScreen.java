package MeltaNia;

/** The language setting (English, Arabic) that the program draws over the list. */
public class settingScreen extends GSubMenu {

	static final settingScreen SCREEN = new settingScreen();

	public static boolean isShown() {
		return SCREEN.items != null;
	}
}
