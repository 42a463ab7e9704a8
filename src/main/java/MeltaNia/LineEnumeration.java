package MeltaNia;

import java.util.Enumeration;

import javax.microedition.lcdui.Font;

/**
 * Splits a text into the lines that fit a width: a new line at each '\n', a break between words
 * before a line grows wider than width, and a cut inside a word that is wider than a whole line.
 */
public class LineEnumeration implements Enumeration {

	private Font font;
	private String text;
	private int width;
	private int pos = 0;

	public LineEnumeration(Font font, String text, int width) {
		this.font = font;
		this.text = text;
		this.width = width;
	}

	public boolean hasMoreElements() {
		return pos < text.length();
	}

	public Object nextElement() {
		int end = text.indexOf('\n', pos);
		if (end == -1) {
			end = text.length();
		}
		// cut is the end of the longest part that fits, lastSpace the last space inside it
		int cut = pos;
		int lastSpace = -1;
		while (cut < end && font.substringWidth(text, pos, cut + 1 - pos) <= width) {
			if (text.charAt(cut) == ' ') {
				lastSpace = cut;
			}
			cut++;
		}
		int next;
		if (cut == end || text.charAt(cut) == ' ') {
			next = cut + 1;
		} else if (lastSpace > pos) {
			cut = lastSpace;
			next = cut + 1;
		} else {
			// a word longer than the line: at least one character goes on each line
			if (cut == pos) {
				cut++;
			}
			next = cut;
		}
		String line = text.substring(pos, cut);
		pos = next;
		return line;
	}
}
