/*
 * Lists the adapters that fit one pipe, grouped as inside, outside and special adapters. The
 * constructor wraps the pipe in a ChosenPipe, asks AdapterFinderMatcher for the three groups and
 * joins them into one list in that order. The three start-position getters report where each group
 * begins in that list, so a sectioning wrapper can place headers at those positions. Binding looks
 * up each item's AdapterType in Realm to pick a pressure label and loads the item image from
 * assets, with a second asset folder as fallback. The Context must be a BaseActivity, because both
 * the Realm and the fragment transaction come from it.
 */
package eu.solvovio.pipedict;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import eu.solvovio.R;
import eu.solvovio.adapterfinder.AdapterDetailsFragment;
import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.adapterfinder.data.ChosenPipe;
import eu.solvovio.model.AdapterType;
import eu.solvovio.pipedict.data.PipeItem;
import eu.solvovio.ui.BaseActivity;
import eu.solvovio.util.AdapterFinderMatcher;
import eu.solvovio.util.AdaptersHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class PipeDetailAdaptersPageAdapter extends RecyclerView.Adapter<PipeDetailAdaptersPageAdapter.AdaptersHolder> {

    private Realm realm;
    private Context mContext;
    private List<AdapterItem> mList;

    /**
     * The three group lists are kept after being joined only so the start-position getters can
     * compute each group's offset in mList.
     */
    private List<AdapterItem> mListInsideAdapters;
    private List<AdapterItem> mListOutsideAdapters;
    private List<AdapterItem> mListSpecialAdapters;

    public static class AdaptersHolder extends RecyclerView.ViewHolder {
        public ImageView mItemImage;
        public TextView mItemTitleText;
        public TextView mItemSubTitleText;
        public TextView mItemSpanText;
        public TextView mItemPressureText;

        public AdaptersHolder(View view) {
            super(view);
            mItemImage = (ImageView) view.findViewById(R.id.list_item_image);
            mItemTitleText = (TextView) view.findViewById(R.id.list_item_title);
            mItemSubTitleText = (TextView) view.findViewById(R.id.list_item_sub_title);
            mItemSpanText = (TextView) view.findViewById(R.id.list_item_span);
            mItemPressureText = (TextView) view.findViewById(R.id.list_item_sub_sub_title_bar);
        }
    }

    public PipeDetailAdaptersPageAdapter(PipeItem pipeItem, Context context) {
        this.mContext = context;

        ChosenPipe chosenPipe = new ChosenPipe(pipeItem);
        // The cast throws ClassCastException if the adapter is built with a Context that is not a
        // BaseActivity.
        this.realm = ((BaseActivity) context).getRealm();

        AdapterFinderMatcher matcher = new AdapterFinderMatcher(chosenPipe, null, this.realm, mContext);
        mListInsideAdapters = matcher.getInsideAdapters();
        mListOutsideAdapters = matcher.getOutsideAdapters();
        mListSpecialAdapters = matcher.getSpecialAdapters();

        // The order of the addAll calls must match the start-position getters below: inside first,
        // then outside, then special.
        mList = new ArrayList<>();
        mList.addAll(mListInsideAdapters);
        mList.addAll(mListOutsideAdapters);
        mList.addAll(mListSpecialAdapters);
    }

    public int getInsideAdaptersStartPosition() {
        return 0;
    }

    public int getOutsideAdaptersStartPosition() {
        // Example: with 3 inside and 2 outside adapters, outside starts at 3 and special at 5. An
        // empty group starts at the same position as the group after it.
        return mListInsideAdapters.size();
    }

    public int getSpecialAdaptersStartPosition() {
        return mListInsideAdapters.size() + mListOutsideAdapters.size();
    }

    @Override
    public PipeDetailAdaptersPageAdapter.AdaptersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pipedict_pipe_adapters_page_item, parent, false);
        PipeDetailAdaptersPageAdapter.AdaptersHolder vh = new PipeDetailAdaptersPageAdapter.AdaptersHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final PipeDetailAdaptersPageAdapter.AdaptersHolder holder, final int position) {

        // Get AdapterItem element from the list at this position
        final AdapterItem ai = mList.get(position);

        // Every item is expected to have an AdapterType with its type id, because getPressure is
        // read from the result below.
        AdapterType adapterType = realm
                .where(AdapterType.class)
                .equalTo("id", ai.getTypeId())
                .findFirst();

        // Update text view with the adapter title
        holder.mItemTitleText.setText(ai.getTitle());

        // Update subtitle text view with the adapter name
        holder.mItemSubTitleText.setText(ai.getName());

        // Update span text view
        holder.mItemSpanText.setText(ai.getSpanText2());

        // The pressure string is compared exactly: "0.5" and "0.6" each get their own label, and
        // any other value falls through to the last label.
        if (adapterType.getPressure().equals("0.5")) {
            holder.mItemPressureText.setText(
                mContext.getResources().getString(R.string.adapterfinder_results_inside_adapters_05_bar_section));
        } else if (adapterType.getPressure().equals("0.6")) {
            holder.mItemPressureText.setText(
                mContext.getResources().getString(R.string.adapterfinder_results_outside_adapters_06_bar_section));
        } else {
            holder.mItemPressureText.setText(
                mContext.getResources().getString(R.string.adapterfinder_results_outside_adapters_25_bar_section));
        }

        // Load the product image, falling back to the product type image
        Picasso.with(mContext)
                .load("file:///android_asset/products/" + ai.getImage())
                .fit()
                .noFade()
                .into(holder.mItemImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    // On failure the same file name is retried under product-types. That second
                    // load has no callback, so if it also fails the view is left as it is.
                    @Override
                    public void onError() {
                        Picasso.with(mContext)
                                .load("file:///android_asset/product-types/" + ai.getImage())
                                .fit()
                                .noFade()
                                .into(holder.mItemImage);
                    }
                });

        // Setup click handling
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Find & Add AdapterField which is defined by parent AdapterType
                AdaptersHelper.mergeAdapterItemFieldsWithType(ai, realm);

                AdapterDetailsFragment newFragment = AdapterDetailsFragment.newInstance(ai);
                ((BaseActivity) mContext).performFragmentTransaction(newFragment, "asd");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
