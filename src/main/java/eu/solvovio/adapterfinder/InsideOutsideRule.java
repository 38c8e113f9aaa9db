/*
 * Holds two side rules, each INSIDE or OUTSIDE, and resolves either one to a chosen pipe's
 * diameter or to a tolerance looked up by key.
 */
package eu.solvovio.adapterfinder;

import eu.solvovio.adapterfinder.data.ChosenPipe;

import java.util.Map;

public class InsideOutsideRule {

    public static String INSIDE = "IN";
    public static String OUTSIDE = "OUT";

    public String rule1 = "";
    public String rule2 = "";

    public InsideOutsideRule() {
    }

    public InsideOutsideRule(String rule1, String rule2) {
        this.rule1 = rule1;
        this.rule2 = rule2;
    }

    public Double pipeRule1(ChosenPipe pipe) {
        return pipeRule(pipe, rule1);
    }

    public Double pipeRule2(ChosenPipe pipe) {
        return pipeRule(pipe, rule2);
    }

    /**
     * INSIDE yields the inside diameter (getIq); any other rule, including the empty default,
     * yields the outside diameter (getAq).
     */
    public Double pipeRule(ChosenPipe pipe, String rule) {
        if (rule == INSIDE) {
            return pipe.getIq();
        }

        return pipe.getAq();
    }

    public Tolerance tolRule1(Map<String, Tolerance> tols) {
        return tolRule(tols, rule1);
    }

    public Tolerance tolRule2(Map<String, Tolerance> tols) {
        return tolRule(tols, rule2);
    }

    /**
     * Crossed relative to pipeRule: INSIDE fetches the "outside" entry, any other rule the
     * "inside" entry; a missing key returns null.
     */
    public Tolerance tolRule(Map<String, Tolerance> tols, String rule) {
        if (rule == INSIDE) {
            return tols.get("outside");
        }

        return tols.get("inside");
    }
}
