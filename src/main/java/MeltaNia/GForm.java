/*
 * A full-screen canvas that word-wraps a text into lines of lineWidth pixels and shows a window of
 * NumberOfLines of them between header and footer images. Keys and taps move that window one line
 * at a time. setFullString clears the old text through removeString, then rebuilds the wrapped
 * lines in initString. initString relies on lineWidth and NumberOfLines, which init sets and both
 * constructors call. Key and pointer input funnel into keyPressed, which reports each key to the
 * GListener before scrolling and repainting. Once aboutContent runs, paint shows a centered
 * five-line about screen instead of the text.
 */
package MeltaNia;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GForm extends Canvas {

    /**
     * Width and Height are read from the canvas in init and again on every paint. lineWidth is set
     * only in init, to the width at that moment minus 30, so later wrapping keeps that width.
     */
    int Width = 0, lineWidth=0, Height = 0;
    /**
     * Besides the bracket swap in initString, lang 0 also selects the Arabic labels in
     * aboutContent.
     */
    int lang;
    /**
     * VGA picks SIZE_LARGE instead of SIZE_MEDIUM in both font getters, which also changes the
     * line height used to compute NumberOfLines in init.
     */
    boolean VGA = false;
    /**
     * While ABOUT is true, paint draws des instead of the wrapped text. aboutContent sets it, and
     * setFullString clears it for non-null text.
     */
    boolean ABOUT = false;
    /**
     * Set by initString when the wrapped text is too long for the window; it gates both the arrows
     * and tap scrolling.
     */
    boolean SCROLL = false;
    /**
     * Filled by aboutContent, which is also the only place that sets ABOUT, so drawAbout never
     * sees these entries before they are filled.
     */
    String[] des = new String[5];
    Image BackGround = null;
    Image Header = null;
    Image Footer = null;
    Image TXTBG = null;
    boolean ArabicContent = false;
    Image img_upArrow = null;
    Image img_downArrow = null;
    private int WrappingRight = 2;
    String stVer, stBuild;
    /**
     * MyStringWrabbed holds the wrapped lines with '\r' turned into spaces, and is null while
     * there is no text.
     */
    String FullString = null, MyStringWrabbed[] = null;
    /**
     * CurrentLine is the index of the first visible wrapped line; NumberOfLines is the visible
     * line count computed in init.
     */
    private int CurrentLine = -1, NumberOfLines = -1;
    /**
     * Starts as the language value, but DrawImageTXT overwrites it on each paint from the first
     * wrapped line.
     */
    private int Direction = 0;
    private GListener gListener;
    /**
     * icolor fills the whole canvas before any image is drawn; idialog fills the text box when
     * there is no TXTBG image.
     */
    int icolor = 0x646F2B;
    int idialog = 0xE0EEE0;
    
    public Image getBackGround() {
        return BackGround;
    }
    
    public void setBackGround(Image BackGround) {
        this.BackGround = BackGround;
    }
    
    public int getCurrentLine() {
        return CurrentLine;
    }
    
    public void setCurrentLine(int CurrentLine) {
        this.CurrentLine = CurrentLine;
    }
    
    public Image getFooter() {
        return Footer;
    }
    
    public void setFooter(Image Footer) {
        this.Footer = Footer;
    }
    
    public void setScrollArrows(Image up, Image down) {
        img_downArrow = down;
        img_upArrow = up;
        
    }
    
    public String getFullString() {
        return FullString;
    }
    
    /**
     * Draws a black frame starting at y = 32, shortened by the header and footer heights, then
     * fills it one pixel inside with idialog and restores the previous colour.
     */
    private void FillDialog(Graphics g) {
        int prev = g.getColor();
        g.setColor(0, 0, 0);
        g.drawRect(2, 32, getWidth() - 5, getHeight() - GListener.HeaderHight - GListener.FooterHight - 10);
        g.setColor(idialog);
        g.fillRect(3, 33, getWidth() - 6, getHeight() - GListener.HeaderHight - GListener.FooterHight - 11);
        g.setColor(prev);
        
        
    }
   
    /**
     * Swaps every '<' with '>' through the temporary noncharacter U+FFFF, since two direct
     * replaces would turn both brackets into the same character. Input with no '>' is returned
     * unchanged.
     */
    private String fixBrackets(String inStr) {
        if(inStr.indexOf('>') == -1)
            return inStr;
       
        inStr = inStr.replace('<', '\uFFFF');
        inStr = inStr.replace('>', '<');
        inStr = inStr.replace('\uFFFF', '>');
        
        return inStr;
    }
    
    /**
     * A null argument only clears the text and leaves ABOUT unchanged. removeString resets
     * CurrentLine to 0, so new text always starts at the top.
     */
    public void setFullString(String FullStr) {
        
        if (FullStr != null) {
            ABOUT = false;
        }

        removeString();
        FullString = FullStr;
        initString();
    }
    
    /**
     * Returns false when there is no text. For lang 0 the bracket swap is written back into
     * FullString, so getFullString then returns the swapped text.
     */
    private boolean initString() {
        if (FullString == null) {
            return false;
        }
        // language 0 is Arabic
        if(lang == 0)
        FullString = fixBrackets(FullString);
        
        Vector Lines = new Vector();
     
        // Wrapping uses the same small font that paint draws with, so the measured widths match
        // what is drawn.
        LineEnumeration e = new LineEnumeration(getsmallFont(),
                FullString, lineWidth);
        while (e.hasMoreElements()) {
            Lines.addElement(e.nextElement());
        }

        MyStringWrabbed = new String[Lines.size()];
        for (int i = 0; i < Lines.size(); i++) {
            String Str = (String) Lines.elementAt(i);
            Str = Str.replace('\r', ' ');
            MyStringWrabbed[i] = Str;
        }

        // The threshold is one below the visible count: with NumberOfLines 8, 8 wrapped lines set
        // SCROLL and 7 do not.
        if (MyStringWrabbed.length > NumberOfLines - 1) {
            SCROLL = true;
        } else {
            SCROLL = false;
        }
        return true;
    }
    
    public Image getHeader() {
        return Header;
    }
    
    public void setHeader(Image Header) {
        this.Header = Header;
    }

    public Image getTXTBG() {
        return TXTBG;
    }
    
    public void setTXTBG(Image TXTBG) {
        this.TXTBG = TXTBG;
    }
    
    /**
     * All images start null. The pointer hit tests dereference Footer and the arrow images, so
     * these must be set before the first tap.
     */
    public GForm(int Language) throws Exception {
        setFullScreenMode(true);
        BackGround = null;
        Header = null;
        Footer = null;
        TXTBG = null;
        FullString = null;
        Direction = Language;
        lang = Language;
        init();
    }
    
    /**
     * FullString is stored raw; init then calls initString, which wraps it and applies the bracket
     * swap for lang 0.
     */
    public GForm(int Language, Image BackGround, Image Header, Image Footer, Image TxtBG, String FullString) throws Exception {
        setFullScreenMode(true);
        Direction = Language;
        lang = Language;
        this.BackGround = BackGround;
        this.Header = Header;
        this.Footer = Footer;
        this.TXTBG = TxtBG;
        this.FullString = FullString;
        init();
    }
    
    public boolean removeString() {
        FullString = null;
        MyStringWrabbed = null;
        CurrentLine = 0;
        repaint();
        return true;
    }
    
    public void setGListener(GListener gListener) {
        this.gListener = gListener;
    }
    private boolean isValidGameAction(int key) {
        // getGameAction returns 0 for keys with no game action, so such keys reach the listener as
        // raw key codes.
        if (getGameAction(key) == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The zone is the right third of the footer width, strictly below the footer's top edge.
     * Example: canvas 240x320 with a 240x40 footer gives x >= 160 and y > 280.
     */
    private boolean isPRightkey(int x, int y) {
        if (x >= getWidth() - Footer.getWidth()/3 && y > getHeight()- Footer.getHeight() ) {
         
            return true;
        } else {
            return false;
        }

    }
    protected void pointerPressed(int x, int y) 
    {
      // A tap on the right part of the footer is forwarded as the first RIGHTKEY code. Taps in the
      // middle band scroll only while SCROLL is set.
      if (isPRightkey(x, y)) 
        { keyPressed(GListener.RIGHTKEY[0]);} 
        else if ((SCROLL&&isScrollDown(x, y))) 
        {
            
            keyPressed(getKeyCode(DOWN));
        }
        else if ((SCROLL&&isScrollUp(x, y))) 
        {
            keyPressed(getKeyCode(UP));
        }
    }

    private boolean isScrollDown(int x, int y) {
      // The horizontal test is the middle band between the footer's outer thirds. Vertically it
      // covers the bottom down-arrow height: with a 20-pixel arrow on a 320-high canvas, y >= 300.
      if (x >= Footer.getWidth()/3 && x<getWidth() - Footer.getWidth()/3&& y >= getHeight() - img_downArrow.getHeight()) {
            return true;
        } else {
            return false;
        }
    }
  
 private boolean isScrollUp(int x, int y) {
      // Covers the footer band above the up-arrow height: with a 40-pixel footer and a 20-pixel
      // arrow on a 320-high canvas, 280 <= y < 300.
      if (x >= Footer.getWidth()/3 && x<getWidth() - Footer.getWidth()/3&&  y >= getHeight()- Footer.getHeight() &&y < getHeight() - img_upArrow.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Keys that map to a game action are replaced by that action. The listener is told before the
     * view scrolls.
     */
    protected void keyPressed(int key) {
        if (isValidGameAction(key)) {
            key = getGameAction(key);
        }
        // gListener must be set through setGListener before the first key arrives, because it is
        // called unconditionally.
        gListener.GFKeyPressed(key);
        if (key == DOWN)
        {
            DownPressed();
            repaint();
        } else if (key == UP)
        {
            UpPressed();
            repaint();
        }
    }
    
    protected void sizeChanged(int w, int h) 
    {
       // A width of 640 or 800 sets mode to land (false), and any other width sets it to Port
       // (true). paint draws the content only while mode is true.
       if(w!=640&&w!=800) 
            mode = Port;
       else mode = land;
       
    }
   /**
    * Port and land act as the two values for mode, which defaults to true, so content is drawn
    * until sizeChanged reports one of those widths.
    */
   boolean Port = true,land = false;
      boolean mode = Port;
    protected void paint(Graphics g) {
        if(mode){
    Height = getHeight();
    Width = getWidth();
    
    g.setFont(getsmallFont());
    CleanBG(g);
    DrawBG(g);
    DrawHeader(g);
    if (!ABOUT) {
        DrawTXT(g);
        DrawFooter(g);
        // At the top only the down arrow shows, and on the last page only the up arrow. Example:
        // with 20 lines and 8 visible, CurrentLine 12 leaves 8 lines, so only the up arrow is
        // drawn.
        if (SCROLL) {
            if (CurrentLine == 0) {
                DrawDownArrow(g);
            } else if (MyStringWrabbed.length - CurrentLine <= NumberOfLines) {
                DrawUpArrow(g);
            } else {
                DrawDownArrow(g);
                DrawUpArrow(g);
                
            }
        }
    } else {
        if (TXTBG != null) {
            g.drawImage(TXTBG, (getWidth() - TXTBG.getWidth()) / 2, Header.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        drawAbout(g);
        DrawFooter(g);
    }
        }
        else drawNotSupported(g);
    
}    
      /**
       * Fills a black box half the canvas size, centred, and writes the message in white centred
       * on its baseline.
       */
      private void drawNotSupported(Graphics g)
      {
        g.setColor(0,0,0);  
        g.fillRect(getWidth()/4, getHeight()/4, getWidth()/2, getHeight()/2);
        g.setColor(255,255,255);
        g.drawString("Not Supported Mode",getWidth()/2,getHeight()/2, Graphics.HCENTER|Graphics.BASELINE);
      }
   
    private void DrawUpArrow(Graphics g) {
        
        if (img_upArrow != null && Footer != null) {
         
            g.drawImage(img_upArrow, (Width / 2) - (img_downArrow.getWidth() / 2), Height - (img_downArrow.getHeight()*2), Graphics.TOP | Graphics.LEFT);
        }
    }
    
    private void DrawDownArrow(Graphics g) {
        
        if (img_downArrow != null) {
         
            g.drawImage(img_downArrow, (Width / 2) - (img_downArrow.getWidth() / 2), Height - img_downArrow.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
    
    private void CleanBG(Graphics g) {
        int prev = g.getColor();
        g.setColor(icolor);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(prev);
    }
    
    private void DownPressed() {
        if (MyStringWrabbed == null) {
            return;
        }
        // Stops once the remaining lines fit in the window, so the last page stays full: with 20
        // lines and 8 visible, CurrentLine never passes 12.
        if (MyStringWrabbed.length - CurrentLine <= NumberOfLines) {
            return;
        }
        if (CurrentLine < MyStringWrabbed.length - 1) {
            CurrentLine++;
        }
    }
    
    private void UpPressed() {
        
        // Floors at 0; at the top, UP only repaints.
        if (CurrentLine > 0) {
            CurrentLine--;
        }
    }
    
    private void DrawBG(Graphics g) {
        if (BackGround != null) {
            g.drawImage(BackGround, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    private void DrawFooter(Graphics g) {
        if (Footer != null) {
            g.drawImage(Footer, 0, Height - Footer.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
    }
    
    private void DrawImageTXT(Graphics g) {
        if (MyStringWrabbed == null) 
        {return;}
       
        // Drawing is shifted by (10, 30) so the coordinates are relative to the text box; the
        // matching translate at the end restores the origin for the footer and arrows.
        g.translate(10, 30);
        g.setColor(0, 0, 0);
        
        int startx = 0;
        int Allignment = Graphics.TOP | Graphics.LEFT;
        // Arabic is right aligned, English left aligned
        if (MyStringWrabbed.length > 0) {
            
            // Only the first wrapped line decides the alignment, so the whole text is aligned one
            // way even when it mixes languages.
            if (checkArabic(MyStringWrabbed[0])) {
                Direction = GListener.RIGHT_Dir;
            } else {
                Direction = GListener.LEFT_Dir;
            }
        }
        if (Direction == GListener.LEFT_Dir) {
            startx = 10;
            Allignment = Graphics.TOP | Graphics.LEFT;
        } else if (Direction == GListener.RIGHT_Dir) {
            startx = Width - 25;
            Allignment = Graphics.TOP | Graphics.RIGHT;
        }
        int starty = 0;
        // Draws at most NumberOfLines lines starting at CurrentLine, stopping early at the end of
        // the array. Each line is shaped by ArabicUtils.ArabicString first.
        for (int i = CurrentLine; i < CurrentLine + NumberOfLines && i < MyStringWrabbed.length; i++) {
            g.drawString(ArabicUtils.ArabicString(MyStringWrabbed[i]), startx, starty, Allignment);
            starty += getsmallFont().getHeight();

        }
        g.translate(-10, -30);
        
    }
    
    private void drawAbout(Graphics g) {
        // Each line is centred by subtracting half its stringWidth from the middle. Lines start a
        // quarter of the way down, spaced by the font height plus 10.
        int starty = getHeight() / 4;
        g.setColor(0, 0, 0);
        g.setFont(getAboutFont());
        for (int i = 0; i < des.length; i++) {
            g.drawString(des[i], getWidth() / 2 - getAboutFont().stringWidth(des[i]) / 2, starty, Graphics.TOP | Graphics.LEFT);
            starty += getAboutFont().getHeight() + 10;
            
        }
    }
    
    public void aboutContent(String ver) {
        ABOUT = true;
        // ver must contain a dot, or substring(0, -1) throws. Example: "1.2.3" splits at the last
        // dot into stVer "1.2" and stBuild "3".
        int iindx = ver.lastIndexOf('.');
        stVer = ver.substring(0, iindx);
        stBuild = ver.substring(iindx + 1);
        // lang 0 gives the Arabic labels and any other value the English ones; the last entry is
        // the same in both.
        if (lang == 0) {
            
            des[0] = "\u0628\u0631\u0646\u0627\u0645\u062C \u0627\u0644\u062A\u062D\u062F\u064A\u062B";
            des[1] = "\u0627\u0644\u0625\u0635\u062F\u0627\u0631" + stVer; //"Version ";
            des[2] = "\u0627\u0644\u0625\u0646\u0634\u0627\u0621" + stBuild; //"Build ";
            des[3] = "\u062C\u0645\u064A\u0639\u0020\u0627\u0644\u062D\u0642\u0648\u0642\u0020\u0645\u062D\u0641\u0648\u0638\u0629"; //"All Rights Reserved";
            des[4] = "©Acme Labs 2008";
        } else {
            des[0] = "Updater";
            des[1] = "Version " + stVer;
            des[2] = "Build " + stBuild;
            des[3] = "All Rights Reserved";
            des[4] = "©Acme Labs 2008";
        }
        
        
    }
    /**
     * Looks the font up again on every call; wrapping, line height and drawing all use it, which
     * keeps them consistent.
     */
    private Font getsmallFont() {
        if (VGA) {
            return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
            
        } else {
            return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        }
        
    }
    private Font getAboutFont() {
        if (VGA) {
            return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
            
        } else {
            return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            
        }
        
    }
    private void DrawHeader(Graphics g) {
        if (Header != null) {
            g.drawImage(Header, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }
    
    private void DrawTXT(Graphics g) {
        if (TXTBG != null) {
            g.drawImage(TXTBG, (getWidth() - TXTBG.getWidth()) / 2, Header.getHeight(), Graphics.TOP | Graphics.LEFT);
        } else {
            FillDialog(g);
        }
        DrawImageTXT(g);
    }
    
    private void init() throws Exception {

        Width = getWidth();
        Height = getHeight();
        // lineWidth leaves 30 pixels for the 10-pixel translate plus margins in DrawImageTXT.
        lineWidth = Width-30;
        CurrentLine = 0;
        
        // visible lines between the header and the footer
        NumberOfLines = (Height - getsmallFont().getHeight() - GListener.HeaderHight - GListener.FooterHight) / getsmallFont().getHeight();
        initString();
    }

    /**
     * Only the first word of the trimmed text is tested.
     */
    private boolean checkArabic(String text) {
        
        // The result is also kept in ArabicContent. An empty or all-space string yields false.
        ArabicContent = false;
        text = text.trim();
        
        int index = text.indexOf(" ");
        if(index!= -1)
        text = text.substring(0,index);
        
        char temp[] = text.toCharArray();
        for (int i = 0; i < temp.length; i++) {
            // Any single character in either range marks the word as Arabic; the loop does not
            // stop at the first match.
            if ((temp[i] >= 0x0621 && temp[i] <= 0x064a) || (temp[i] >= 0xfdf2 && temp[i] <= 0xfefc)) {
                ArabicContent = true;
            }
            
        }
        
        return ArabicContent;
        
    }
    
    
}
