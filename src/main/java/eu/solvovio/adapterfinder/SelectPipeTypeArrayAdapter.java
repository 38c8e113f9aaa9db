package eu.solvovio.adapterfinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import eu.solvovio.R;
import eu.solvovio.model.PipeType;

import java.util.List;

/**
 * Adapter that handles display and data binding of pipe category items in the spinner.
 */

public class SelectPipeTypeArrayAdapter extends ArrayAdapter<PipeType> {

    /**
     * resource is not used, because both getView methods inflate their own layout.
     */
    public SelectPipeTypeArrayAdapter(Context context, int resource, List<PipeType> data) {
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
     * The closed spinner and the drop-down share this view, and convertView is never reused.
     */
    private View makeView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        PipeType cat = getItem(position);

        // set the layout for the spinner items
        int spinnerItemLayout = R.layout.adapterfinder_select_pipetype_item;

        // Always inflate a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        convertView = inflater.inflate(spinnerItemLayout, parent, false);

        // Lookup view for data population
        TextView titleTxt = (TextView) convertView.findViewById(R.id.list_item_title);
        // The icon is loaded from assets/pipe-types/ using the file name from getImage. fit()
        // scales it to the ImageView, and noFade() skips the fade-in.
        ImageView imgIcon = (ImageView) convertView.findViewById(R.id.list_item_icon);

        // Populate the data into the template view using the data object
        titleTxt.setText(cat.getTitle());
        // Picasso does the grunt work of loading the image
        Picasso.with(parent.getContext()).load("file:///android_asset/pipe-types/" + cat.getImage()).fit().noFade().into(imgIcon);
        // Return the completed view to render on screen
        return convertView;
    }

}
