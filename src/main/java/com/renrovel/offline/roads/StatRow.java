/*
 * Reads a ranking row of label, score and rank from columns 0 to 2, lower-casing the label and
 * turning a null label into an empty string.
 */
package com.renrovel.offline.roads;

import jsqlite.Stmt;

public class StatRow {

    // Label
    private String label;
    public String getLabel() {
        return label;
    }

    // Calc value
    private float score;
    public float getScore() {
        return score;
    }

    // The rank
    private long rank;
    public long getRank() {
        return rank;
    }

    public static StatRow fromStatement(Stmt statement) {
        StatRow statRow = new StatRow();

        try {
            // Lower case label
            statRow.label = statement.column_string(0);
            statRow.label = (statRow.label != null ? statRow.label.toLowerCase() : "");

            // Getting the score
            statRow.score = (float) statement.column_double(1);

            // Getting the rank
            statRow.rank = statement.column_int(2);

        } catch (jsqlite.Exception e) {
            e.printStackTrace();
        }

        // Returned even if reading fails; fields not yet set keep their null or zero defaults.
        return statRow;
    }
}
