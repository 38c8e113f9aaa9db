/*
 * Lists the inside adapters for a pipe pair as the first results tab, or, when there are none, the
 * two-adapter combinations. newInstance packs both lists into the arguments. onCreate unpacks them
 * and builds one merged list that holds only adapters when any exist and only combinations
 * otherwise. InsideAdaptersAdapter turns that list into rows: a single no-results row when it is
 * empty, single-adapter rows, or combination rows that bind two adapter sub-views with the same
 * code. Binding looks up each adapter's AdapterType in a Realm that is opened in onCreate and
 * closed in onDestroy. Tapping a row opens its details, and tapping the empty row sends the
 * parent's no-results mail.
 */
package eu.solvovio.adapterfinder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import eu.solvovio.adapterfinder.data.AdapterCombination;
import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.model.AdapterType;
import eu.solvovio.ui.BaseActivity;
import eu.solvovio.ui.DividerItemDecoration;
import eu.solvovio.ui.SimpleSectionedRecyclerViewAdapter;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdapterResultsInsideAdaptersFragment extends Fragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    public static final String ARG_INSIDE_ADAPTERS = "INSIDE_ADAPTERS";
    public static final String ARG_INSIDE_COMBINATIONS = "INSIDE_ADAPTER_COMBINATIONS";
    private Realm realm;
    private View mView;
    /**
     * The parent is the AdapterResultsFragment whose child fragment manager created this tab; the
     * no-results row calls back into it.
     */
    private AdapterResultsFragment mResultsFragment;

    private List<AdapterItem> mInsideAdapters;
    private List<AdapterCombination> mInsideAdapterCombinations;
    /**
     * Holds either AdapterItem or AdapterCombination elements, never both; the row type is chosen
     * by checking each element's class.
     */
    private List<Object> mInsideAdaptersMerged;

    public static AdapterResultsInsideAdaptersFragment newInstance(List<AdapterItem> insideAdapters, List<AdapterCombination> insideAdaptersCombinations) {
        Bundle bundle = new Bundle();
        // These casts need the runtime lists to implement Serializable, otherwise a
        // ClassCastException is thrown here.
        bundle.putSerializable(ARG_INSIDE_ADAPTERS, (Serializable) insideAdapters);
        bundle.putSerializable(ARG_INSIDE_COMBINATIONS, (Serializable) insideAdaptersCombinations);

        AdapterResultsInsideAdaptersFragment fragment = new AdapterResultsInsideAdaptersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept open for the whole life of the fragment because every bind queries AdapterType rows
        // from it.
        realm = Realm.getDefaultInstance();

        mInsideAdapters = (List<AdapterItem>) getArguments().getSerializable(ARG_INSIDE_ADAPTERS);
        mInsideAdapterCombinations = (List<AdapterCombination>) getArguments().getSerializable(ARG_INSIDE_COMBINATIONS);
        mResultsFragment = (AdapterResultsFragment) getParentFragment();

        mInsideAdaptersMerged = new ArrayList<>();
        // Combinations only appear when there is no single inside adapter. For example, 2 adapters
        // and 3 combinations give 2 adapter rows, 0 adapters and 3 combinations give 3 combination
        // rows, and both empty give an empty list.
        if (mInsideAdapters.size() != 0) {
            mInsideAdaptersMerged.addAll(mInsideAdapters);
        } else {
            mInsideAdaptersMerged.addAll(mInsideAdapterCombinations);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.adapterfinder_adapter_results_page, container, false);

        initRecyclerView();

        return mView;
    }


    /**
     * Wraps the row adapter in a SimpleSectionedRecyclerViewAdapter that uses the section layout;
     * the section array passed to it is empty.
     */
    private  void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv);
        // A fixed size holds because the merged list is built once in onCreate and is not changed
        // afterwards.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), null));

        RecyclerView.Adapter insideAdaptersAdapter = new InsideAdaptersAdapter();

        List<SimpleSectionedRecyclerViewAdapter.Section> sections = new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();

        //Add your adapter to the sectionAdapter
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        SimpleSectionedRecyclerViewAdapter sectionedAdapter = new
                SimpleSectionedRecyclerViewAdapter(getActivity(),R.layout.section,R.id.section_text,insideAdaptersAdapter);
        sectionedAdapter.setSections(sections.toArray(dummy));

        recyclerView.setAdapter(sectionedAdapter);
    }

    private static class NoResultsViewHolder extends RecyclerView.ViewHolder {

        public NoResultsViewHolder(View v) {
            super(v);
        }

    }

    /**
     * Maps positions in mInsideAdaptersMerged to rows, with one no-results row taking the place of
     * an empty list.
     */
    private class InsideAdaptersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_NO_RESULTS = 1;
        private static final int TYPE_ITEM = 2;
        private static final int TYPE_COMBI_ITEM = 3;

        public InsideAdaptersAdapter() {
        }

        @Override
        public int getItemViewType(int position) {
            // Checked first so that get(position) is never called on the empty list, where
            // position 0 is the no-results row.
            if (mInsideAdaptersMerged.size() == 0) return TYPE_NO_RESULTS;
            return mInsideAdaptersMerged.get(position) instanceof AdapterCombination ? TYPE_COMBI_ITEM : TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v;

            // Each view type has its own layout and holder; onBindViewHolder then dispatches on
            // the holder class rather than on the type.
            switch (viewType) {
                case TYPE_NO_RESULTS:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapterfinder_adapter_results_page_item_no_results, parent, false);
                    return new NoResultsViewHolder(v);
                case TYPE_ITEM:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapterfinder_adapter_results_page_item, parent, false);
                    return new ResultsViewHolder(v);
                case TYPE_COMBI_ITEM:
                    v = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapterfinder_adapter_results_page_combi_item, parent, false);
                    return new CombiResultsViewHolder(v);

            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // Testing the holder class works because the three view types map one-to-one to
            // NoResultsViewHolder, ResultsViewHolder and CombiResultsViewHolder.
            if (viewHolder instanceof NoResultsViewHolder) bindNoResultsViewHolder((NoResultsViewHolder) viewHolder);
            else if (viewHolder instanceof ResultsViewHolder) bindResultsViewHolder((ResultsViewHolder) viewHolder, i);
            else if (viewHolder instanceof CombiResultsViewHolder) bindCombiResultsViewHolder((CombiResultsViewHolder) viewHolder, i);
        }

        private void bindNoResultsViewHolder(NoResultsViewHolder noResultsViewHolder) {
            // Tapping the empty-state row asks the parent results fragment to send its no-results
            // mail.
            noResultsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mResultsFragment.sendNoResultsFoundMail();
                }
            });
        }


        private void bindResultsViewHolder(final ResultsViewHolder viewHolder, int i) {
            final AdapterItem adapterItem = (AdapterItem) mInsideAdaptersMerged.get(i);
            // The overload resets both badges first, so the badge set below is the only one left
            // visible on this row.
            bindResultsViewHolder(viewHolder, adapterItem);

            // A workaround adapter gets the workaround badge; otherwise only the first row gets
            // the optimal badge. For example, a non-workaround item at row 0 shows optimal, a
            // non-workaround item at row 1 shows no badge, and a workaround item shows workaround
            // even at row 0.
            if (adapterItem.isWorkaroundSolution()) {
                viewHolder.mItemBadgeWorkaroundSolution.setVisibility(View.VISIBLE);
            } else {
                if (i == 0) viewHolder.mItemBadgeOptimalSolution.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Shared by single rows and by both halves of a combination row, so it takes the item
         * directly instead of a position and fills only one ResultsViewHolder.
         */
        private void bindResultsViewHolder(final ResultsViewHolder viewHolder, final AdapterItem adapterItem) {
            // A recycled row may still show the badges of the item bound to it before.
            viewHolder.mItemBadgeOptimalSolution.setVisibility(View.GONE);
            viewHolder.mItemBadgeWorkaroundSolution.setVisibility(View.GONE);

            // Finds the AdapterType whose id equals the item's type id; the result is used below
            // without a null check, so each item's type id is expected to match a stored
            // AdapterType.
            AdapterType adapterType = realm
                    .where(AdapterType.class)
                    .equalTo("id", adapterItem.getTypeId())
                    .findFirst();

            viewHolder.mItemTitleText.setText(adapterItem.getTitle());
            viewHolder.mItemSubTitleText.setText(adapterItem.getName());
            viewHolder.mItemSubSubTitleText.setText(adapterItem.getSpanText2());
            // Pressure is compared as text: "0.5" and "0.6" each pick their own section string,
            // and any other value falls through to the last string.
            if (adapterType.getPressure().equals("0.5")) viewHolder.mItemSubSubBarTitleText.setText(getString(R.string.adapterfinder_results_inside_adapters_05_bar_section));
            else if (adapterType.getPressure().equals("0.6")) viewHolder.mItemSubSubBarTitleText.setText(getString(R.string.adapterfinder_results_outside_adapters_06_bar_section));
            else viewHolder.mItemSubSubBarTitleText.setText(getString(R.string.adapterfinder_results_outside_adapters_25_bar_section));

            //Image
            Picasso.with(getActivity())
                    .load("file:///android_asset/products/" + adapterItem.getImage())
                    .fit()
                    .noFade()
                    .into(viewHolder.mItemImage, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {
                            // If no image of that name is found under the products assets, the
                            // same file name is tried under product-types.
                            Picasso.with(getActivity())
                                    .load("file:///android_asset/product-types/" + adapterItem.getImage())
                                    .fit()
                                    .noFade()
                                    .into(viewHolder.mItemImage);
                        }
                    });

            viewHolder.itemView.setTag(viewHolder);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the details screen for this adapter through the activity, which must
                    // be a BaseActivity for the cast to succeed.
                    AdapterDetailsFragment adapterDetailsFragment = AdapterDetailsFragment.newInstance(adapterItem);

                    ((BaseActivity) getActivity()).performFragmentTransaction(adapterDetailsFragment,null);
                }
            });
        }

        private void bindCombiResultsViewHolder(final CombiResultsViewHolder viewHolder, int i) {
            AdapterCombination adapterCombination = (AdapterCombination) mInsideAdaptersMerged.get(i);
            AdapterItem adapterItem1 = adapterCombination.getAdapter1();
            AdapterItem adapterItem2 = adapterCombination.getAdapter2();

            bindResultsViewHolder(viewHolder.firstAdapter, adapterItem1);
            bindResultsViewHolder(viewHolder.secondAdapter, adapterItem2);

            // Only the first adapter of a combination at row 0 gets the optimal badge; the
            // workaround flag is not checked for combination rows.
            if (i == 0) viewHolder.firstAdapter.mItemBadgeOptimalSolution.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // An empty list still yields one row, the no-results row.
            return mInsideAdaptersMerged.size() == 0 ? 1 : mInsideAdaptersMerged.size();
        }
    }

    /**
     * Looks up the single-adapter row views once. It is also used for each half of a combination
     * row, so those sub-views must carry the same ids.
     */
    private static class ResultsViewHolder extends RecyclerView.ViewHolder {

        public ImageView mItemImage;
        public TextView mItemTitleText;
        public TextView mItemSubTitleText;
        public TextView mItemSubSubTitleText;
        public TextView mItemSubSubBarTitleText;
        public TextView mItemBadgeOptimalSolution;
        public TextView mItemBadgeWorkaroundSolution;
        public View mItemBadgeContainer;
        public TextView mItemBadgePossibleSolution;

        public ResultsViewHolder(View view) {
            super(view);

            mItemImage = (ImageView) view.findViewById(R.id.list_item_image);
            mItemTitleText = (TextView) view.findViewById(R.id.list_item_title);
            mItemSubTitleText = (TextView) view.findViewById(R.id.list_item_sub_title);
            mItemSubSubTitleText = (TextView) view.findViewById(R.id.list_item_sub_sub_title);
            mItemSubSubBarTitleText = (TextView) view.findViewById(R.id.list_item_sub_sub_title_bar);
            mItemBadgeOptimalSolution = (TextView) view.findViewById(R.id.list_item_badge_optimal_solution);
            mItemBadgeWorkaroundSolution = (TextView) view.findViewById(R.id.list_item_badge_workaround_solution);
        }
    }

    private static class CombiResultsViewHolder extends RecyclerView.ViewHolder {
        public ResultsViewHolder firstAdapter;
        public ResultsViewHolder secondAdapter;

        public CombiResultsViewHolder(View view) {
            super(view);

            // Each half wraps the sub-view with the given id, which must contain the same child
            // ids as a single row.
            firstAdapter = new ResultsViewHolder(view.findViewById(R.id.list_item_adapter_1));
            secondAdapter = new ResultsViewHolder(view.findViewById(R.id.list_item_adapter_2));
        }
    }
}
