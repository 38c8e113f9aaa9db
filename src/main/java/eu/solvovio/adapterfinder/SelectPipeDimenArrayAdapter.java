package eu.solvovio.adapterfinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Adapter that handles display and data binding of pipe dimension items in the spinner.
 */

public class SelectPipeDimenArrayAdapter extends ArrayAdapter<String> {
    /**
     * resource is not used, because both getView methods inflate their own layout.
     */
    public SelectPipeDimenArrayAdapter(Context context, int resource, String[] data) {
        super(context, resource, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return makeView(position, convertView, parent);
    }

    /**
     * The closed spinner and the drop-down share this view. A fresh view is inflated each time and
     * convertView is never reused. The key "100" shows as "DN100", and the empty key shows as
     * "DN".
     */
    private View makeView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        String textString = getItem(position);

        // set the layout for the spinner items
        int spinnerItemLayout = android.R.layout.simple_spinner_dropdown_item;

        // Always inflate a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        convertView = inflater.inflate(spinnerItemLayout, parent, false);

        // Lookup view for data population
        TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);

        // display 'DN' before the dimension string
        text1.setText("DN" + textString);

        // Return the completed view to render on screen
        return convertView;
    }
}
