package eu.solvovio.adapterfinder;

import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.model.Adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A size span parsed from an adapter value: a single size, a from-to range, or two alternative
 * sizes (xor).
 */
public class Span implements Serializable {
	String spanText = "";
	Double spanFrom;
	Double spanTo;
	boolean spanXor;
	
	public Span() {
		spanFrom = 0.0;
		spanTo = 0.0;
		spanXor = false;
	}
	
	/**
	 * Creates a span from an AdapterItem for one given property
	 * 
	 * @param adapter AdapterItem from which information will be taken
	 * @param valueKey String that identifies the property of the adapter for which this span object is created, can be either 'span_a' or 'span_b'
	 */
	
	public Span(AdapterItem adapter, String valueKey) {
		// "span_a" selects value A; any other key selects value B.
		if (valueKey == "span_a") {
			spanText = adapter.getValueA();
			extractSpanText(adapter.getValueA());
		} else {
			spanText = adapter.getValueB();
			extractSpanText(adapter.getValueB());
		}
	}
	
	/**
	 * Creates a span from an Adapter item (from a raw result) for one given property
	 * 
	 * @param adapter Adapter object from which information will be taken
	 * @param valueKey String that identifies the property of the adapter for which this span object is created, can be either 'span_a' or 'span_b'
	 */
	
	public Span(Adapter adapter, String valueKey) {
		if (valueKey == "span_a") {
			spanText = adapter.getValueA();
			extractSpanText(adapter.getValueA());
		} else {
			spanText = adapter.getValueB();
			extractSpanText(adapter.getValueB());
		}
	}
	
	public Double getSpanFrom() {
		return spanFrom;
	}
	
	public void setSpanFrom(Double spanFrom) {
		this.spanFrom = spanFrom;
	}
	
	public boolean getSpanXor() {
		return spanXor;
	}
	
	public void setSpanXor(boolean spanXor) {
		this.spanXor = spanXor;
	}

	public Double getSpanTo() {
		return spanTo;
	}

	public void setSpanTo(Double spanTo) {
		this.spanTo = spanTo;
	}
	
	/**
	 * Extracts the numerical values from a span text, fills spanFrom and spanTo fields.
	 * 
	 * Supported formats: "10", "10-20", "10/20" (xor)
	 * 
	 * Texts containing "bis", "|" or "x" result in a span of 0.
	 * 
	 * @param spanText String that contains the text representation of the span.
	 */
	
	public void extractSpanText(String spanText) {

		// bis, |, x: default case, set spans to 0
		if(spanText.contains("bis") || spanText.contains("|") || spanText.contains("x")) {
			
			spanFrom = 0.0;
			spanTo = 0.0;
			spanXor = false;
		}
		else {
			// Letters are removed, so "100-200mm" becomes "100-200". Texts containing "x" were
			// already handled above.
			String cleaned = spanText.replaceAll("[a-zA-Z]", "");
			
			if(cleaned.equals("-")) { // Zwischenstück-Adapter
				spanFrom = 0.0;
				spanTo = 0.0;
				spanXor = false;
			}
			// N-N
			else if(cleaned.contains("-")) {
				
				// Only the first two parts are used, so "10-20-30" gives 10 to 20. A part that is
				// not a number makes parseDouble throw NumberFormatException to the caller.
				String[] spanStringArray = cleaned.split("-");
				
				Double val1 = Double.parseDouble(spanStringArray[0]);
				Double val2 = Double.parseDouble(spanStringArray[1]);
				
				spanFrom = val1;
				spanTo = val2;
				spanXor = false;
			}
			// N/N ... xor
			else if(cleaned.contains("/")) {
				
				String[] spanStringArray = cleaned.split("/");
				
				Double val1 = Double.parseDouble(spanStringArray[0]);
				Double val2 = Double.parseDouble(spanStringArray[1]);
				
				spanFrom = val1;
				spanTo = val2;
				spanXor = true;
			}
			else {
				// A single value gives a zero-width span, for example "110" becomes 110 to 110.
				spanFrom = Double.parseDouble(cleaned);
				spanTo = Double.parseDouble(cleaned);
				spanXor = false;
			}
		}
	}
	
	/**
	 * Checks if a given real-world size fits in a specific span, taking into account the
	 * tolerances in the given Tolerance object.
	 * 
	 * @param val given real-world size
	 * @param tol Tolerance object containing information about tolerance
	 * @return true if the span fits
	 */
	
	public boolean fits(Double val, Tolerance tol) {
		// An xor span fits when the value fits either of its two sizes, each with its own
		// tolerance pair.
		if(spanXor == true) {
			List<Map<String,Boolean>> xorResults = xorFits(val, tol);
			
			return xorResults.get(0).get("xor-1") || xorResults.get(0).get("xor-2");
		}
		
		return spanWithTolFitsVal(spanFrom, spanTo, tol.from(), tol.to(), val);
	}
	
	/**
	 * Moves the given span boundaries according to the tolerance values. Then checks if
	 * the given value fits into the newly specified span.
	 * 
	 * @param from lower bound of the span to be checked
	 * @param to upper bound of the span to be checked
	 * @param tolFrom lower tolerance
	 * @param tolTo upper tolerance
	 * @param val value to be checked
	 * @return true if the value fits in the span (within the tolerance bounds)
	 */
	
	public boolean spanWithTolFitsVal(Double from, Double to, Double tolFrom, Double tolTo, Double val) {
		// Both bounds are inclusive. For example, span 100-120 with tolerance -1/+2 accepts 99 up
		// to 122.
		boolean istVal1 = val >= (from + tolFrom);
		boolean istVal2 = val <= (to + tolTo);
		
		return (istVal1 && istVal2);
	}
	
	public Double getRanking(Double val, Tolerance tol) {
		if(spanXor == true) {
			// xor spans are ranked against whichever of their two values fits
			return getRankingXor(val, tol);
		}
		
		// Distance to the middle of the shifted range. For example, span 100-120 with tolerance
		// -1/+2 gives (99 + 122) / 2 = 110.5, so the value 105 gives 5.5.
		return Math.abs( val - ( (spanFrom + tol.from()) + (spanTo + tol.to()) )/2.0 );
	}

	// Distance of the value to the middle of the fitting xor value's tolerance range,
	// infinity if neither fits
	public Double getRankingXor(Double value, Tolerance tol) {
		List<Map<String, Boolean>> xorResults = xorFits(value, tol);
		if (xorResults.get(0).get("xor-1")) {
			// If both sizes fit, the first wins. The first size uses the first tolerance pair, and
			// the second uses the pair given by tol.xor().
			return Math.abs( value - ( (spanFrom + tol.from()) + (spanFrom + tol.to()) )/2.0 );
		}
		else if(xorResults.get(0).get("xor-2")) {
			return Math.abs( value - ( (spanTo + tol.xor().from()) + (spanTo + tol.xor().to()) )/2.0 );
		}
		return Double.POSITIVE_INFINITY;
	}

	/**
	 * Returns a one-element list whose map holds "xor-1" for spanFrom and "xor-2" for spanTo. Each
	 * size is treated as a zero-width span widened only by its tolerance.
	 */
	public List<Map<String, Boolean>> xorFits(Double val, Tolerance tol) {

		Double from = spanFrom;
		Double to = spanTo;

		Tolerance tolXor = tol.xor();

		List<Map<String, Boolean>> dList = new ArrayList<>();
		Map<String, Boolean> mapListXor = new HashMap<>();
		mapListXor.put("xor-1", spanWithTolFitsVal(from, from, tol.from(), tol.to(), val));
		mapListXor.put("xor-2", spanWithTolFitsVal(to, to, tolXor.from(), tolXor.to(), val));

		dList.add(mapListXor);

		return dList;
	}

}
