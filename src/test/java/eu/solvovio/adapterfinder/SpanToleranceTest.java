/*
 * Unit tests fix how a Span parses its text into a from/to range and an either-or flag, and how a
 * Tolerance parses one pair or two pairs joined by "|". They also check how a span widened by a
 * tolerance decides whether a diameter fits and how it ranks that diameter. The last test checks
 * that an InsideOutsideRule takes the pipe diameters and the tolerances crosswise.
 */
package eu.solvovio.adapterfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eu.solvovio.adapterfinder.data.ChosenPipe;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** The span, tolerance and inside/outside rules that every match rests on. */
public class SpanToleranceTest {

    /**
     * Fills the Span only through extractSpanText, so each assertion checks what the parser
     * produced.
     */
    private static Span span(String text) {
        Span span = new Span();
        span.extractSpanText(text);
        return span;
    }

    /**
     * The delta is 0 because every expected bound here is a whole number that the parser must
     * reproduce exactly.
     */
    private static void assertSpan(double from, double to, boolean xor, Span span) {
        assertEquals(from, span.getSpanFrom(), 0);
        assertEquals(to, span.getSpanTo(), 0);
        assertEquals(xor, span.getSpanXor());
    }

    @Test
    public void spanTexts() {
        assertSpan(100, 110, false, span("100-110mm"));
        assertSpan(110, 125, true, span("110/125"));
        assertSpan(110, 110, false, span("110"));
        // Any text that is not one number, a range or a slash pair is expected to give 0..0
        // without the xor flag, and not to throw.
        assertSpan(0, 0, false, span("-"));
        assertSpan(0, 0, false, span("2x110"));
        assertSpan(0, 0, false, span("100 bis 110"));
    }

    @Test
    public void toleranceTexts() {
        Tolerance one = new Tolerance("-1/+2");
        assertEquals(-1, one.from(), 0);
        assertEquals(2, one.to(), 0);
        // A tolerance without a "|" part still yields an xor object, whose from is 0.
        assertEquals(0, one.xor().from(), 0);

        Tolerance two = new Tolerance("-1/+2|-3/+4");
        assertEquals(-3, two.xor().from(), 0);
        assertEquals(4, two.xor().to(), 0);
        // The second pair becomes the xor's from/to, and from2 keeps the first pair's lower bound:
        // "-1/+2|-3/+4" gives -3, 4 and -1.
        assertEquals(-1, two.xor().from2(), 0);

        // A single signed value is not a pair, so to stays 0.
        assertEquals(0, new Tolerance("+2").to(), 0);
    }

    @Test
    public void toleranceWidensTheSpan() {
        Span span = span("100-120");
        Tolerance tol = new Tolerance("-1/+2");
        // The widened range 99..122 is inclusive, so 100-1 and 120+2 fit and a value 0.1 past
        // either end does not; its middle is 110.5.
        assertTrue(span.fits(99.0, tol));
        assertTrue(span.fits(122.0, tol));
        assertFalse(span.fits(98.9, tol));
        assertFalse(span.fits(122.1, tol));
        // distance to the middle of 99..122
        assertEquals(5.5, span.getRanking(105.0, tol), 1e-9);
    }

    @Test
    public void xorSpanFitsEitherSizeWithItsOwnTolerance() {
        Span span = span("110/125");
        Tolerance tol = new Tolerance("-1/+1|-2/+2");
        // Each size gets its own pair: 110 widens to 109..111 with -1/+1, and 125 widens to
        // 123..127 with -2/+2.
        assertTrue(span.fits(109.0, tol));
        assertTrue(span.fits(123.0, tol));
        // 117 lies between the two windows, so it fits neither size.
        assertFalse(span.fits(117.0, tol));
        assertFalse(span.fits(108.5, tol));
        // The rank is the distance to the middle of the window that fits: 109.5 is 0.5 from 110,
        // and 124 is 1.0 from 125; a value that fits neither window ranks as infinity.
        assertEquals(0.5, span.getRanking(109.5, tol), 1e-9);
        assertEquals(1.0, span.getRanking(124.0, tol), 1e-9);
        assertEquals(Double.POSITIVE_INFINITY, span.getRanking(117.0, tol), 0);
    }

    @Test
    public void insideTakesTheInsideDiameterAndTheOutsideTolerance() {
        // The pipe's inside diameter is 103.6 and its outside diameter is 110.0.
        ChosenPipe pipe = new ChosenPipe(1, "p", 1518, 11, "100", 103.6, 110.0, "S");
        Map<String, Tolerance> tols = new HashMap<>();
        tols.put("inside", new Tolerance("-1/+1"));
        tols.put("outside", new Tolerance("-2/+2"));
        InsideOutsideRule rule = new InsideOutsideRule(InsideOutsideRule.INSIDE, InsideOutsideRule.OUTSIDE);
        assertEquals(103.6, rule.pipeRule1(pipe), 0);
        assertEquals(110.0, rule.pipeRule2(pipe), 0);
        // The tolerances are swapped against the diameters: rule 1 pairs the inside diameter with
        // the "outside" tolerance (-2), and rule 2 pairs the outside diameter with the "inside"
        // tolerance (-1).
        assertEquals(-2, rule.tolRule1(tols).from(), 0);
        assertEquals(-1, rule.tolRule2(tols).from(), 0);
    }
}
