/*
 * Draws a full-screen scrolling list of strings between a header and footer image, with a
 * highlight image over one row and an icon chosen by each string's last character. The visible
 * window covers elements EndIndex - NumberOfLines up to EndIndex - 1. Key presses, taps and drags
 * move SelectedIndex, CurrentSelection and EndIndex together and then repaint. Every key press and
 * each pointer event the list does not handle goes to the GListener, which also paints last over
 * the list, so the listener, Header, Selection, Footer and status icons must be set before the
 * canvas is shown. While GSubMenu or settingScreen is shown, the list leaves its own selection
 * alone.
 */
package MeltaNia;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GList extends Canvas {

	/**
	 * Set once in init and not refreshed by paint, so the white clear and the arrow centering keep
	 * the width read at construction.
	 */
	protected int Width = 0;
	/**
	 * Static, so every GList shares these. calculate rewrites them on each paint.
	 */
	static int Selection_STARTX;
	static int Selection_STARTY;
	static int TXTBG_STARTX;
	static int TXTBG_STARTY;

	/**
	 * True when there are more elements than visible rows. calculate sets it on each paint, and
	 * paint reads it to choose the arrows.
	 */
	boolean SCROLL = false;

	boolean Select = true;
	/**
	 * Set by a drag step so that the release ending the gesture is swallowed once instead of
	 * reaching the listener.
	 */
	boolean disableReleaseEffect = false;

	int lineWidth = 0;
	/**
	 * keyPressed puts SelectedIndex back to this value when the selection is outside the list.
	 */
	int old = 0;
	int newPos = -1;
	int Pos = 0;

	/**
	 * The y of the first drag event of a measurement, where 0 means no start is recorded yet. It
	 * is cleared on release and after every scroll step.
	 */
	int oldY = 0;

	protected int Height = 0;

	Image BackGround = null;
	Image Header = null;
	Image Footer = null;
	Image TXTBG = null;
	Image DummyBackGround = null;

	Image img_UpdateSymbol = null;
	Image img_NewSymbol = null;
	Image img_DownloadIcon = null;
	int icolor = 0x646f2b;
	int idialog = 0xe0eee0;

	Image img_downArrow = null;
	Image img_upArrow = null;

	Vector Element;

	// Language : English(1), anything else Arabic
	private int lang = 1;
	/**
	 * Count of visible rows, computed by resetSelectedIndex during construction.
	 */
	private int NumberOfLines = -1;
	/**
	 * Row of the highlight within the visible window, counted from 0.
	 */
	private int CurrentSelection = 0;
	/**
	 * Exclusive end of the visible window, which never drops below NumberOfLines.
	 */
	int EndIndex = 0;
	/**
	 * Static absolute index into Element, shared by all instances and returned by
	 * getSelectedIndex.
	 */
	static int SelectedIndex = 0;

	GListener glistener;

	public Image getBackGround() {
		return BackGround;
	}

	public void setBackGround(Image BackGround) {
		this.BackGround = BackGround;
	}

	public Image getFooter() {
		return Footer;
	}

	public void setFooter(Image Footer) {
		this.Footer = Footer;
	}

	public Image getHeader() {
		return Header;
	}

	public void setHeader(Image Header) {
		try {
			this.Header = Header;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setDummyBG(Image BG) {
		DummyBackGround = BG;
	}

	public void setScrollArrows(Image up, Image down) {
		img_downArrow = down;
		img_upArrow = up;
	}

	public Image getSelection() {
		return Selection;
	}

	public void setSelection(Image Selection) {
		try {
			this.Selection = Selection;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setStatusSymbol(Image img_NewIcon, Image img_updateIcon,
			Image img_DownloadIcon) {
		this.img_UpdateSymbol = img_updateIcon;
		this.img_NewSymbol = img_NewIcon;
		this.img_DownloadIcon = img_DownloadIcon;
	}

	public Image getTXTBG() {
		return TXTBG;
	}

	/**
	 * Returns the stored string with any trailing '%', '#' or '$' marker still on it.
	 * Vector.elementAt throws for an index outside the list.
	 */
	public String getTextAt(int index) {
		return (String) Element.elementAt(index);
	}

	public void setTXTBG(Image TXTBG) {
		this.TXTBG = TXTBG;
	}

	public GListener getGlistener() {
		return glistener;
	}

	public void setLanguage(int lang) {
		this.lang = lang;
	}

	public void setGListener(GListener glistener) {
		this.glistener = glistener;
	}

	// View objects
	Image Selection = null;

	// ----------- Constructors -------------- //
	public GList() throws Exception {

		// full screen mode
		setFullScreenMode(true);

		BackGround = null;
		Selection = null;

		// init runs after the switch to full screen because it reads getWidth and getHeight to
		// size the list.
		init();

	}

	public GList(Image BackGround, Image Selection) throws Exception {

		// full screen mode
		setFullScreenMode(true);

		this.BackGround = BackGround;
		this.Selection = Selection;

		init();

	}

	// -----------Defined Methods -------------- //
	protected void sizeChanged(int w, int h) {
		// Only widths 640 and 800 clear mode, which makes paint show the "Not Supported Mode" box
		// instead of the list.
		if (w != 640 && w != 800) {
			mode = Port;
		} else {
			mode = land;
		}
	}

	boolean Port = true;
	boolean land = false;
	/**
	 * Field initializers run in textual order, so Port is already true here and mode starts true.
	 */
	boolean mode = Port;

	protected void paint(Graphics g) {
		if (mode == true) {
			// Height is refreshed on every paint, unlike Width.
			Height = getHeight();
			calculate();
			g.setFont(getsmallFont());
			CleanBG(g);
			DrawBG(g);
			DrawHeader(g);
			DrawTXT(g);
			DrawFooter(g);
			DrawSelection(g);
			// EndIndex == NumberOfLines means the window is at the top, and EndIndex == size means
			// it is at the bottom. With 10 elements and 7 rows: EndIndex 7 shows the down arrow,
			// 10 shows the up arrow, and 8 shows both.
			if (SCROLL == true) {
				if (EndIndex == NumberOfLines) {
					DrawDownArrow(g);
				} else {
					if (EndIndex == Element.size()) {
						DrawUpArrow(g);
					} else {
						DrawDownArrow(g);
						DrawUpArrow(g);
					}
				}
			}
			// The listener draws over everything the list has painted.
			glistener.GFPaint(g);
		} else {
			drawNotSupported(g);
		}
	}

	private void FillBG(Graphics g) {
		int prev = g.getColor();
		g.setColor(icolor);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(prev);
	}

	private void FillDialog(Graphics g) {
		int prev = g.getColor();
		g.setColor(0, 0, 0);
		// With a screen height of 320 the box is 320 - 27 - 27 - 10 = 256 pixels tall, starting at
		// y 32.
		g.drawRect(5, 32, getWidth() - 5, getHeight() - GListener.HeaderHight
				- GListener.FooterHight - 10);
		g.setColor(idialog);
		g.fillRect(6, 33, getWidth() - 6, getHeight() - GListener.HeaderHight
				- GListener.FooterHight - 11);
		g.setColor(prev);
	}

	private void drawNotSupported(Graphics g) {
		g.setColor(0, 0, 0);
		g.fillRect(getWidth() / 4, getHeight() / 4, getWidth() / 2,
				getHeight() / 2);
		g.setColor(255, 255, 255);
		g.drawString("Not Supported Mode", getWidth() / 2, getHeight() / 2,
				Graphics.HCENTER | Graphics.BASELINE);
	}

	private void calculate() {

		TXTBG_STARTY = Header.getHeight();
		int TXTBGHight = getHeight();
		// This is 0 unless getWidth now differs from the width read at construction.
		TXTBG_STARTX = Width - getWidth();
		Selection_STARTX = TXTBG_STARTX + 2;
		// Centers the rows by half of a remainder. With height 320 and row height 33: 320 / 33 =
		// 9, 320 % 9 = 5, and 5 / 2 = 2, so rows start 2 pixels below the header.
		Selection_STARTY = TXTBG_STARTY + ((TXTBGHight % (TXTBGHight / Selection.getHeight())) / 2);

		if(Element != null && Element.size() > NumberOfLines)
		{
			SCROLL = true;
		}
		else
		{
			SCROLL = false;
		}
	}

	private void CleanBG(Graphics g) {
		int color = g.getColor();
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, Width, Height);
		g.setColor(color);
	}

	private void DrawBG(Graphics g) {
		if (BackGround != null)
			g.drawImage(BackGround, 0, 0, Graphics.TOP | Graphics.LEFT);
		else
			FillBG(g);
	}

	private void DrawFooter(Graphics g) {
		if (Footer != null)
			g.drawImage(Footer, 0, Height - Footer.getHeight(), Graphics.TOP
					| Graphics.LEFT);
	}

	private void DrawUpArrow(Graphics g) {
		if (img_upArrow != null && Footer != null) {
			// Placed two arrow heights above the bottom, so it sits above the down arrow. It takes
			// its size from img_downArrow.
			g.drawImage(img_upArrow, Width / 2 - img_downArrow.getWidth() / 2,
					(Height - img_downArrow.getHeight() * 2), Graphics.TOP
							| Graphics.LEFT);
		}
	}

	private void DrawDownArrow(Graphics g) {
		if (img_downArrow != null) {
			g.drawImage(img_downArrow, Width / 2 - img_downArrow.getWidth() / 2,
					(Height - img_downArrow.getHeight()), Graphics.TOP
							| Graphics.LEFT);
		}
	}

	private void init() throws Exception {

		Width = getWidth();
		Height = getHeight();

		lineWidth = Width - 20;

		// Height must already be set, because the row count is derived from it.
		resetSelectedIndex();

		Element = new Vector();
	}

	private boolean isValidGameAction(int key) {
		// Keys with no game action, such as soft keys, give 0 and reach the listener with their
		// raw code.
		if (getGameAction(key) == 0) {
			return false;
		}
		return true;
	}

	protected void pointerDragged(int x, int y) {
		if (hasPointerMotionEvents()) {

			{
				if (isPSelected(x, y) && !GSubMenu.isShown()
						&& !settingScreen.isShown()) {
					if (oldY == 0) {
						oldY = y;
						return;
					}

					// Moving more than 15 pixels up advances the window by one row. Clearing oldY
					// makes the next event begin a new measurement.
					if (y < (oldY - 15)) {

						oldY = 0;
						disableReleaseEffect = true;

						// EndIndex may grow up to size. SelectedIndex stops separately at the last
						// index.
						if (EndIndex + 1 <= Element.size()) {
							
							EndIndex++;
							if((SelectedIndex+1 < Element.size())) 
								SelectedIndex++;
							
							repaint();
						} 

						return;
					}

					if (y > (oldY + 15)) {

						oldY = 0;
						disableReleaseEffect = true;

						// Keeps the window start at 0 or above.
						if (EndIndex > NumberOfLines) {
							
							EndIndex--;
							if((SelectedIndex > 0)) 
								SelectedIndex--;
							
							repaint();
						}

					}
				}
			}
		}
	}

	
	int old_index = 0;
	int old_CurrSel = 0;
	
	protected void pointerPressed(int x, int y) {

		if(isPLeftkey(x, y)){
			// Footer taps in the left or right third are turned into the first LEFTKEY and
			// RIGHTKEY codes.
			keyPressed(GListener.LEFTKEY[0]);
		}else if(isPRightkey(x, y)){
			keyPressed(GListener.RIGHTKEY[0]);
		}else if (isPSelected(x, y) && !GSubMenu.isShown() && !settingScreen.isShown() ) {

			if (SelectedIndex < 0) {
				return;
			}

			if (SCROLL && EndIndex > Element.size()) {
				return;
			}

			// Converts the tap to a row. With a 27-pixel header and 33-pixel rows, y 100 gives 73
			// / 33 = 2; with EndIndex 9 and 7 rows, SelectedIndex becomes 9 - 7 + 2 = 4.
			CurrentSelection = (y - Header.getHeight())
					/ Selection.getHeight();
			SelectedIndex = EndIndex - NumberOfLines + CurrentSelection;
			
			// A tap on an empty row below the last element restores the previous selection.
			if(SelectedIndex >= Element.size())
			{
				CurrentSelection = old_CurrSel;
				SelectedIndex = old_index;
				return;
			}
				
			// A second tap on the same element acts as FIRE, and the first tap only selects.
			// old_index starts at 0, so the first tap on element 0 fires at once.
			if(old_index == SelectedIndex)
			{
				keyPressed(getKeyCode(Canvas.FIRE));
			}
			else
			{
				old_index = SelectedIndex;
				old_CurrSel = CurrentSelection;
			}
		
			
			repaint();

		} 
		else 
		{
			glistener.GFPointerPressed(x, y);
			repaint();
		}
	}

	protected void pointerReleased(int x, int y) {
		oldY = 0;
		if (disableReleaseEffect) {
			disableReleaseEffect = false;
			return;
		}
		// Releases inside the rows are kept by the list while it is active.
		if (!(isPSelected(x, y)) || GSubMenu.isShown()
				|| settingScreen.isShown()) {
			glistener.GFPointerRealesed(x, y);
			repaint();
		}

	}

	protected void keyPressed(int key) {

		// Turns the key into its game action code so that the Canvas.UP and DOWN cases match. The
		// listener also receives the converted code.
		if (isValidGameAction(key)) {
			key = getGameAction(key);
		}

		// The listener is told before the list moves, and even when an overlay is shown.
		glistener.GFKeyPressed(key);

		if (!GSubMenu.isShown() && !settingScreen.isShown()) {

			// Returns without repainting.
			if (SelectedIndex < 0 || SelectedIndex >= Element.size()) {
				SelectedIndex = old;
				return;
			}

			switch (key) {

			case Canvas.UP:

				// Scrolls back only when the highlight is on the top row and the window is not
				// already at the start.
				if (SelectedIndex - 1 < EndIndex && EndIndex > NumberOfLines
						&& CurrentSelection == 0) {
					EndIndex--;
				}

				if (CurrentSelection > 0)
					CurrentSelection--;

				if (SelectedIndex > 0) {
					SelectedIndex--;

				}
				break;

			case Canvas.DOWN:

				if (CurrentSelection < (NumberOfLines - 1)
						&& CurrentSelection < Element.size() - 1) {
					CurrentSelection++;
				}

				if (SelectedIndex < Element.size() - 1) {
					SelectedIndex++;
				}

				// With 7 rows and EndIndex 7, moving from 6 to 7 gives 7 > 6, so EndIndex becomes
				// 8 and the window slides down one row.
				if (SelectedIndex > EndIndex - 1 && EndIndex < Element.size()) {
					EndIndex++;
				}

				break;

			// FIRE is left to the listener.
			case Canvas.FIRE:

				break;
			default:
				break;
			}
		}
		repaint();
	}

	private void DrawHeader(Graphics g) {
		if (Header != null) {
			g.drawImage(Header, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void remove(int index) {

		if (Element.size() < 1)
			return;

		// An index outside the list makes Vector throw. The selection and the window go back to
		// the first row.
		Element.removeElementAt(index);
		resetSelectedIndex();

		repaint();
	}

	public void removeAll() {
		Element.removeAllElements();
		resetSelectedIndex();
		repaint();
	}

	/**
	 * The selection and the window stay as they are. SCROLL is updated on the next paint.
	 */
	public void append(String txt) {
		Element.addElement(txt);
		repaint();
	}

	private void DrawSelection(Graphics g) {
		if (Selection != null && Element.size() != 0)
			g.drawImage(Selection, Selection_STARTX, ((CurrentSelection) * Selection
					.getHeight()) + Selection_STARTY, Graphics.TOP
					| Graphics.LEFT);
	}

	private void DrawTXT(Graphics g) {

		// Text starts 10 pixels after the new-item icon's width.
		int TXTstartx = Selection_STARTX + 10 + img_NewSymbol.getWidth();
		int TXTstarty = Selection_STARTY + (Selection.getHeight() / 2)
				- getNoItemsFont().getHeight() / 2;
		int IconY = Selection_STARTY;

		int Allignment = Graphics.TOP | Graphics.LEFT;

		g.setColor(255, 255, 255);
		g.setFont(getNoItemsFont());
		if (Element.size() == 0) {
			// The empty-list message sits three quarters of the way down the screen.
			int StringY = Height - (Height / 4);

			if (lang == 1)
				g.drawString("No Applications", Width / 2, StringY,
						Graphics.HCENTER | Graphics.TOP);
			else
				g.drawString("\u0644\u0627 \u064a\u0648\u062c\u062f \u062a\u0637\u0628\u064a\u0642\u0627\u062a", Width / 2, StringY,
						Graphics.HCENTER | Graphics.TOP);

		} else {
			int size = Element.size();
			String appName = "";

			if (DummyBackGround != null) {
				g.drawImage(DummyBackGround, TXTBG_STARTX, TXTBG_STARTY,
						Graphics.TOP | Graphics.LEFT);
			} else {
				FillDialog(g);
			}
			g.setColor(255, 255, 255);
			g.setFont(getsmallFont());

			// Walks the window rows and stops at the last element. A trailing '%' selects the new
			// icon, '#' the update icon and '$' the download icon drawn 4 pixels lower. The marker
			// is cut off before drawing, and plain items shift left by the download icon's width.
			for (int i = EndIndex - NumberOfLines; (i < EndIndex)
					&& (i <= size - 1); i++) {
				appName = (String) Element.elementAt(i);
				g.setColor(0, 0, 0);
				if (appName.endsWith("%")) // NEW
				{
					appName = appName.substring(0, appName.length() - 1);
					g.drawImage(img_NewSymbol, Selection_STARTX + 5, IconY,
							Graphics.TOP | Graphics.LEFT);
					g.drawString(appName, TXTstartx, TXTstarty, Allignment);
				} else if (appName.endsWith("#")) // Update
				{
					appName = appName.substring(0, appName.length() - 1);
					g.drawImage(img_UpdateSymbol, Selection_STARTX + 5, IconY,
							Graphics.TOP | Graphics.LEFT);
					g.drawString(appName, TXTstartx, TXTstarty, Allignment);
				} else if (appName.endsWith("$")) {
					appName = appName.substring(0, appName.length() - 1);
					g.drawImage(img_DownloadIcon, Selection_STARTX + 5, IconY + 4,
							Graphics.TOP | Graphics.LEFT);
					g.drawString(appName, TXTstartx, TXTstarty, Allignment);
				} else {
					g.drawString(appName, TXTstartx - img_DownloadIcon.getWidth(), TXTstarty, Allignment);

				}
				TXTstarty += Selection.getHeight();
				IconY += Selection.getHeight();
			}
		}
	}

	private Font getsmallFont() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
	}

	private Font getNoItemsFont() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
	}

	public int getSelectedIndex() {
		return SelectedIndex;
	}

	public void resetSelectedIndex() {
		SelectedIndex = 0;
		CurrentSelection = 0;
		// Uses GListener's constants, not the images' real heights. With a height of 320: (320 -
		// 27 - 27) / 33 - 1 = 8 - 1 = 7 rows, and EndIndex = 7 puts the window at the top.
		NumberOfLines = (Height - GListener.HeaderHight - GListener.FooterHight)
				/ GListener.SelectionHight - 1;
		EndIndex = NumberOfLines;
	}

	private boolean isPLeftkey(int x, int y) {
		// Matches the left third of the footer width, below the footer's top edge.
		if (x <= Footer.getWidth() / 3
				&& y > getHeight() - Footer.getHeight())
			return true;
		else
			return false;
	}

	private boolean isPRightkey(int x, int y) {
		if (x >= getWidth() - Footer.getWidth() / 3
				&& y > getHeight() - Footer.getHeight())
			return true;
		else
			return false;
	}

	private boolean isScrollDown(int x, int y) {
		if (x >= Footer.getWidth() / 3
				&& x < (getWidth() - Footer.getWidth() / 3)
				&& y >= getHeight() - img_downArrow.getHeight())
			return true;
		else
			return false;
	}

	private boolean isScrollUp(int x, int y) {
		if (x >= Footer.getWidth() / 3
				&& x < (getWidth() - Footer.getWidth() / 3)
				&& y >= (getHeight() - Footer.getHeight())
				&& y < (getHeight() - img_upArrow.getHeight()))
			return true;
		else
			return false;
	}
	
	private boolean isPSelected(int x, int y) {

		// True strictly between the header's bottom and NumberOfLines rows below it.
		if (y > Header.getHeight()
				&& y < (Header.getHeight() + NumberOfLines * Selection.getHeight())) {
			return true;
		} else {
			return false;
		}
	}
}
