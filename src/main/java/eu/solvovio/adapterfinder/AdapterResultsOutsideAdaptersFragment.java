/*
 * Shows a list of adapter results in a RecyclerView. Each row has a badge, a pressure label looked
 * up in Realm, an asset image and a click that opens the details screen. The list arrives as a
 * serializable fragment argument through newInstance. onCreate copies it and flags the first item
 * of type ADAPTER_TYPE_SCHLAUCHADAPTER_2B or _2B_PLUS as optimal. onCreateView then builds the
 * list, turning an empty result into a single null entry that the inner adapter shows as a
 * clickable no-results row. Realm is opened in onCreate, queried on every row bind and closed in
 * onDestroy, so binding must fall between those two calls.
 */
package eu.solvovio.adapterfinder;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import eu.solvovio.R;
import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.model.AdapterType;
import eu.solvovio.ui.BaseActivity;
import eu.solvovio.ui.DividerItemDecoration;
import eu.solvovio.ui.SimpleSectionedRecyclerViewAdapter;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdapterResultsOutsideAdaptersFragment extends Fragment {

    /**
     * Argument keys: newInstance writes the list under the 06_BAR key, and onCreate reads it back
     * from that same key.
     */
    public static final String ARG_OUTSIDE_ADAPTERS_25_BAR = "OUTSIDE_ADAPTERS_25_BAR";
    public static final String ARG_OUTSIDE_ADAPTERS_06_BAR = "OUTSIDE_ADAPTERS_06_BAR";

    /**
     * Opened in onCreate and closed in onDestroy; bindResultsViewHolder queries AdapterType rows
     * through it each time a row is bound.
     */
    private Realm realm;

    private View mView;
    /**
     * Working copy of the argument list that the inner adapter indexes into; after
     * initRecyclerView it holds at least one element, a lone null when there were no results.
     */
    private List<AdapterItem> mOutsideAdapters;
    /**
     * Parent fragment, which the no-results row calls; the cast in onCreate throws if the parent
     * is of another type.
     */
    private AdapterResultsFragment mResultsFragment;

    /**
     * The cast needs a Serializable list implementation such as ArrayList, otherwise it throws
     * ClassCastException before the bundle is built.
     */
    public static AdapterResultsOutsideAdaptersFragment newInstance(List<AdapterItem> outsideAdapters) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_OUTSIDE_ADAPTERS_06_BAR, (Serializable) outsideAdapters);

        AdapterResultsOutsideAdaptersFragment fragment = new AdapterResultsOutsideAdaptersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();

        // A copy, so the no-results placeholder added below never lands in the arguments that a
        // recreated fragment reads again.
        mOutsideAdapters = new ArrayList<>((List<AdapterItem>) getArguments().getSerializable(ARG_OUTSIDE_ADAPTERS_06_BAR));
        mResultsFragment = (AdapterResultsFragment) getParentFragment();

        // Set optimalSolution (only optimal solution in results, first item)
        for (AdapterItem adapterItem : mOutsideAdapters) {
            // The loop breaks at the first match, so this step flags at most one item. Items
            // already flagged in the arguments keep their flag.
            if (adapterItem.getTypeId() == AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B || adapterItem.getTypeId() == AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS) {
                adapterItem.setOptimalSolution(true);
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the open in onCreate; any bind after this point would query a closed Realm.
        realm.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.adapterfinder_adapter_results_page, container, false);

        // Finds the RecyclerView inside mView, so it must run after the inflate above.
        initRecyclerView();

        return mView;
    }

    private void initRecyclerView() {
        // RecyclerView
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), null));

        // RecyclerView adapter
        RecyclerView.Adapter outsideAdaptersAdapter = new OutsideAdaptersAdapter();

        // RecyclerView hack for showing no results when empty
        if (mOutsideAdapters.isEmpty()) {
            // With no results the list becomes [null]. getItemCount then returns 1, and
            // getItemViewType sees position 0, size 1 and a null first element, so the single row
            // is the no-results view. On a second onCreateView of the same instance the list is
            // already non-empty, so the placeholder is added only once.
            mOutsideAdapters.add(null);
        }

        // ArrayList with sections
        List<SimpleSectionedRecyclerViewAdapter.Section> sections =  new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();

        // Sized from the empty section list, so an empty array goes to setSections and the wrapper
        // gets no section headers.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        SimpleSectionedRecyclerViewAdapter sectionedAdapter = new SimpleSectionedRecyclerViewAdapter(getActivity(), R.layout.section, R.id.section_text, outsideAdaptersAdapter);
        sectionedAdapter.setSections(sections.toArray(dummy));

        // The RecyclerView is given the sectioned wrapper, which holds the inner adapter.
        recyclerView.setAdapter(sectionedAdapter);

    }

    private class OutsideAdaptersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_NO_RESULTS = 1;
        private static final int TYPE_ITEM = 2;

        @Override
        public int getItemViewType(int position) {

            // Only the placeholder state from initRecyclerView, a one-element list holding null,
            // gives the no-results type; every other case is an item row.
            if (position == 0 && mOutsideAdapters.size() == 1 && mOutsideAdapters.get(0) == null) {
                return TYPE_NO_RESULTS;
            }
            else return TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_NO_RESULTS) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapterfinder_adapter_results_page_item_no_results, parent, false);
                return new NoResultsViewHolder(view);
            }
            else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapterfinder_adapter_results_page_item, parent, false);
                return new ResultsViewHolder(view);
            }
            // Not reached for the two types getItemViewType returns.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder's class. RecyclerView reuses a holder only for the view
            // type it was created for, so the class matches the type.
            if (holder instanceof NoResultsViewHolder) {
                bindNoResultsViewHolder((NoResultsViewHolder) holder);
            }
            else if (holder instanceof ResultsViewHolder) {
                bindResultsViewHolder((ResultsViewHolder) holder, position);
            }
        }



        private void bindNoResultsViewHolder(NoResultsViewHolder noResultsViewHolder) {
            noResultsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking the empty row asks the parent fragment to send its no-results mail.
                    mResultsFragment.sendNoResultsFoundMail();
                }
            });
        }

        private void bindResultsViewHolder(final ResultsViewHolder holder, int position) {

            final AdapterItem ai;

            // Positions at or past the list size wrap back by one list length. For example, with 3
            // items position 3 reads index 0 and position 4 reads index 1.
            if (position < mOutsideAdapters.size()) ai = mOutsideAdapters.get(position);
            else ai = mOutsideAdapters.get(position - mOutsideAdapters.size());

            // Checked first, so an item flagged as both workaround and optimal shows the
            // workaround badge. The optimal badge view is reused here with explicit red colors.
            if (ai.isWorkaroundSolution()) {
                holder.mItemBadgeOptimalSolution.setVisibility(View.VISIBLE);
                holder.mItemBadgeOptimalSolution.setBackgroundColor(Color.rgb(239,210,206));   //#efd2ce
                holder.mItemBadgeOptimalSolution.setTextColor(Color.rgb(212,63,58));   //#d43f3a
                holder.mItemBadgeOptimalSolution.setText(R.string.adapterfinder_results_badge_workaround_solution);
            }
            else if (position == 0 || ai.isOptimalSolution()) {
                holder.mItemBadgeOptimalSolution.setVisibility(View.VISIBLE);
                // A recycled row may carry the workaround styling.
                holder.mItemBadgeOptimalSolution.setBackgroundResource(R.color.badgeOptimal);
                holder.mItemBadgeOptimalSolution.setTextColor(ContextCompat.getColor(getContext(), R.color.badgeOptimalText));
                holder.mItemBadgeOptimalSolution.setText(R.string.adapterfinder_results_badge_optimal_solution);
            }
            else holder.mItemBadgeOptimalSolution.setVisibility(View.GONE);

            // Finds the item's type by typeId to read its pressure string.
            final AdapterType adapterType = realm.where(AdapterType.class).equalTo("id", ai.getTypeId()).findFirst();

            holder.mItemTitleText.setText(ai.getTitle());
            holder.mItemSubTitleText.setText(ai.getName());
            holder.mItemSubSubTitleText.setText(ai.getSpanText2());

            // Exact string match on the pressure: 0.5 and 0.6 get their own labels, and any other
            // value falls through to the 25 bar label.
            if (adapterType.getPressure().equals("0.5")) {
                holder.mItemSubSubBarTitleText.setText(getString(R.string.adapterfinder_results_inside_adapters_05_bar_section));
            }
            else if (adapterType.getPressure().equals("0.6")) {
                holder.mItemSubSubBarTitleText.setText(getString(R.string.adapterfinder_results_outside_adapters_06_bar_section));
            }
            else {
                holder.mItemSubSubBarTitleText.setText(getString(R.string.adapterfinder_results_outside_adapters_25_bar_section));
            }

            // Tries the products asset folder first; onError retries the same file name under
            // product-types. fit sizes the image to the ImageView, and noFade skips the fade-in.
            Picasso.with(getActivity())
                    .load("file:///android_asset/products/" + ai.getImage())
                    .fit()
                    .noFade()
                    .into(holder.mItemImage, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            Picasso.with(getActivity())
                                    .load("file:///android_asset/product-types/" + ai.getImage())
                                    .fit()
                                    .noFade()
                                    .into(holder.mItemImage);
                        }
                    });

            holder.itemView.setTag(holder);

            // The listener captures this row's item and is replaced on every bind, so a recycled
            // row opens the item it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdapterDetailsFragment adapterDetailsFragment = AdapterDetailsFragment.newInstance(ai);
                    ((BaseActivity) getActivity()).performFragmentTransaction(adapterDetailsFragment, null);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Includes the null placeholder, so an empty result still yields one row.
            return mOutsideAdapters.size();
        }
    }

    /**
     * Looks up the row's child views once when the row is created, so binds reuse them instead of
     * searching the view tree.
     */
    private static class ResultsViewHolder extends RecyclerView.ViewHolder {

        public ImageView mItemImage;
        public TextView mItemTitleText;
        public TextView mItemSubTitleText;
        public TextView mItemSubSubTitleText;
        public TextView mItemSubSubBarTitleText;
        public TextView mItemBadgeOptimalSolution;
        public TextView mItemBadgePossibleSolution;
        public TextView mItemBadgeWorkaroundSolution;

        public ResultsViewHolder(View view) {
            super(view);

            mItemImage = (ImageView) view.findViewById(R.id.list_item_image);
            mItemTitleText = (TextView) view.findViewById(R.id.list_item_title);
            mItemSubTitleText = (TextView) view.findViewById(R.id.list_item_sub_title);
            mItemSubSubTitleText = (TextView) view.findViewById(R.id.list_item_sub_sub_title);
            mItemSubSubBarTitleText = (TextView) view.findViewById(R.id.list_item_sub_sub_title_bar);
            mItemBadgeOptimalSolution = (TextView) view.findViewById(R.id.list_item_badge_optimal_solution);
        }

    }

    /**
     * Holds the no-results row; its only behavior is the click listener set when it is bound.
     */
    private static class NoResultsViewHolder extends RecyclerView.ViewHolder {

        public NoResultsViewHolder(View itemView) {
            super(itemView);

        }
    }


}
