package eu.solvovio.adapterfinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class to hold tolerance information for the Span class.
 */

public class Tolerance implements Serializable {
	String toleranceText = "";

	/**
	 * The first pair applies to plain spans and to the first xor size; the second pair applies to
	 * the second xor size. All start at 0.0, so an unparsed tolerance widens nothing.
	 */
	Double tol1From = 0.0;
	Double tol1To = 0.0;

	Double tol2From = 0.0;
	Double tol2To = 0.0;

	public Tolerance() {
	}
	
	public Tolerance(String toleranceText) {
		this.toleranceText = toleranceText;
		extractToleranceText();
	}

	/**
	 * Creates a Tolerance as if it was to be used with the xor-span.
	 * If present, will use the second pair of tolerances to create this tolerance!
	 *
	 * @return a new Tolerance for the xor-Span
	 */
	public Tolerance xor() {
		// The pairs are swapped so that from() and to() return the second pair; they are 0.0 if no
		// second pair was parsed.
		Tolerance tol = new Tolerance();
		tol.toleranceText = toleranceText;

		tol.tol1From = tol2From;
		tol.tol1To   = tol2To;
		tol.tol2From = tol1From;
		tol.tol2To   = tol1To;

		return tol;
	}

	public Double from() {
		return tol1From;
	}
	
	public void setFrom1(Double from) {
		tol1From = from;
	}

	public Double from2() {
		return tol2From;
	}

	public void setFrom2(Double from) {
		tol2From = from;
	}

	public Double to() {
		return tol1To;
	}
	
	public void setTo1(Double to) {
		tol1To = to;
	}

	public Double to2() {
		return tol2To;
	}

	public void setTo2(Double to) {
		tol2To = to;
	}
	
	/**
	 * Tries to extract the two tolerances from the text representation.
	 * Nothing is extracted unless the text contains "/"; the second tolerance
	 * is only extracted if the text also contains "|".
	 *
	 */
	public void extractToleranceText() {

		List<String> from_to_split = new ArrayList<String>();
		List<String> tol_split1 = new ArrayList<String>();
		List<String> tol_split2 = new ArrayList<String>();
		
		// A text without "/" leaves all four values at 0.0.
		if(toleranceText.contains("/") == false) {
			return;
		}

		String[] tol_split;
		if(toleranceText.contains("|")) {
			// Format "a/b|c/d". For example, "-1/2|-3/4" gives pair one -1 to 2 and pair two -3 to
			// 4.
			from_to_split = getTokens(toleranceText, "|");
			tol_split1 = getTokens(from_to_split.get(0), "/");
			tol_split2 = getTokens(from_to_split.get(1), "/");

			tol2From = Double.parseDouble(tol_split2.get(0));
			tol2To = Double.parseDouble(tol_split2.get(1));
			tol_split = tol_split1.toArray(new String[0]);
		} else {
			tol_split = getTokens(toleranceText, "/").toArray(new String[0]);
		}

		tol1From = Double.parseDouble(tol_split[0]);
		tol1To   = Double.parseDouble(tol_split[1]);

		
	}
	
	/**
	 * StringTokenizer treats every character of delim as a delimiter and skips empty tokens, so
	 * "1//2" gives ["1", "2"].
	 */
	public static List<String> getTokens(String input, String delim) {
	    List<String> tokens = new ArrayList<String>();
	    StringTokenizer st = new StringTokenizer(input, delim);
	    while(st.hasMoreElements()) {
	        tokens.add(st.nextToken());
	    }
	    return tokens;
	}
}
