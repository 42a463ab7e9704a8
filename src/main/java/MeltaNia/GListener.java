package MeltaNia;

import javax.microedition.lcdui.Graphics;

public interface GListener {
	/**
	 * GList sends left and right footer taps as the first codes, -6 and -7.
	 */
	public static final int[] RIGHTKEY = { -7, -22, -11 };
	public static final int[] LEFTKEY = { -6, -21, -10 };

	public static final int LEFT_Dir = 1;
	public static final int RIGHT_Dir = 0;
	public static final int TXT_startx = 2, TXT_starty = 30;
	/**
	 * These are not final. GList and GForm read them for the number of visible rows and the size of
	 * the text box.
	 */
	public static int HeaderHight = 27;
	public static int FooterHight = 27;
	public static int TXTBGHight = 200;
	public static int SelectionHight = 33;

	public void GFKeyPressed(int KeyCode);

	public void GFPointerPressed(int x, int y);

	public void GFPointerDragged(int x, int y);

	public void GFPointerRealesed(int x, int y);

	public void GFPaint(Graphics g);

}
