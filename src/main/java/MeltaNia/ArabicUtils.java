package MeltaNia;

/**
 * Puts a line of Arabic into the form that a phone with no Arabic shaping draws, one character
 * at a time from left to right: each letter in its joined presentation form, in visual order.
 */
public class ArabicUtils {

	/**
	 * How many presentation forms (U+FE80 on, in the order isolated, final, initial, medial) each
	 * letter from U+0621 to U+064A has: 4 joins both neighbours, 2 only the letter before it, 1
	 * neither, 0 has no form there and stays as it is.
	 */
	private static final String FORMS = "122224242444442222444444440000004444444224";

	/** The alef forms that follow lam in the lam-alef ligatures U+FEF5 to U+FEFC, in that order. */
	private static final String ALEFS = "\u0622\u0623\u0625\u0627";

	private static int forms(char c) {
		if (c < 0x0621 || c > 0x064A) {
			return 0;
		}
		return FORMS.charAt(c - 0x0621) - '0';
	}

	private static boolean isLatinOrDigit(char c) {
		return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
				|| (c >= 'A' && c <= 'Z');
	}

	public static String ArabicString(String line) {
		boolean arabic = false;
		for (int i = 0; i < line.length(); i++) {
			if (line.charAt(i) >= 0x0621 && line.charAt(i) <= 0x064A) {
				arabic = true;
			}
		}
		if (!arabic) {
			return line;
		}

		StringBuffer shaped = new StringBuffer();
		int n = line.length();
		for (int i = 0; i < n; i++) {
			char c = line.charAt(i);
			int count = forms(c);
			if (count == 0) {
				shaped.append(c);
				continue;
			}
			boolean joinsBefore = count > 1 && i > 0 && forms(line.charAt(i - 1)) == 4;
			char next = i + 1 < n ? line.charAt(i + 1) : ' ';
			int alef = ALEFS.indexOf(next);
			if (c == '\u0644' && alef != -1) {
				shaped.append((char) (0xFEF5 + 2 * alef + (joinsBefore ? 1 : 0)));
				i++;
				continue;
			}
			boolean joinsAfter = count == 4 && forms(next) > 1;
			int form = 0xFE80;
			for (int k = 0x0621; k < c; k++) {
				form += forms((char) k);
			}
			shaped.append((char) (form + (joinsBefore ? 1 : 0) + (joinsAfter ? 2 : 0)));
		}

		// Visual order: the first character ends rightmost, and runs of Latin letters and digits
		// keep their reading order.
		String logical = shaped.toString();
		StringBuffer visual = new StringBuffer();
		int i = logical.length();
		while (i > 0) {
			int end = i;
			while (i > 0 && isLatinOrDigit(logical.charAt(i - 1))) {
				i--;
			}
			if (i < end) {
				visual.append(logical.substring(i, end));
			} else {
				visual.append(logical.charAt(--i));
			}
		}
		return visual.toString();
	}
}
