package eu.solvovio.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A divider between the rows of a vertical list, drawn by recyclerview-v7's own decoration.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, AttributeSet attrs) {
        super(context, VERTICAL);
    }
}
