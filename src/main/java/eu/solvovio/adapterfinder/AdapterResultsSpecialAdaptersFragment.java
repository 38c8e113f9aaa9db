/*
 * Shows the special adapter results in a RecyclerView using the same row layout as the other
 * results pages. Each row has title texts, a pressure label read from Realm, an asset image with a
 * fallback folder, and a click that opens the details screen. newInstance puts the list into the
 * fragment arguments. onCreate opens Realm and reads the list back, onCreateView builds the list,
 * and onDestroy closes Realm. An empty list is handled inside the adapter, which then reports one
 * row of the no-results type. Rows carry no solution badge.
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
import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.model.AdapterType;
import eu.solvovio.ui.BaseActivity;
import eu.solvovio.ui.DividerItemDecoration;
import eu.solvovio.ui.SimpleSectionedRecyclerViewAdapter;

import io.realm.Realm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdapterResultsSpecialAdaptersFragment extends Fragment {

    /**
     * Key shared by newInstance and onCreate.
     */
    public static final String ARG_SPECIAL_ADAPTERS = "SPECIAL_ADAPTERS";

    /**
     * Opened in onCreate and closed in onDestroy; each row bind queries AdapterType through it.
     */
    private Realm realm;

    private View mView;
    /**
     * Read from the arguments and left unchanged; the adapter only reads from it.
     */
    private List<AdapterItem> mSpecialAdapters;
    /**
     * Parent fragment, which the no-results row calls; the cast in onCreate throws if the parent
     * is of another type.
     */
    private AdapterResultsFragment mResultsFragment;

    /**
     * The cast needs a Serializable list implementation such as ArrayList, otherwise it throws
     * ClassCastException.
     */
    public static AdapterResultsSpecialAdaptersFragment newInstance(List<AdapterItem> specialAdapters) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SPECIAL_ADAPTERS, (Serializable) specialAdapters);

        AdapterResultsSpecialAdaptersFragment fragment = new AdapterResultsSpecialAdaptersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Realm.getDefaultInstance();

        // Used as read; nothing in this class adds to the list, so the empty case needs no
        // placeholder entry.
        mSpecialAdapters = (List<AdapterItem>) getArguments().getSerializable(ARG_SPECIAL_ADAPTERS);
        mResultsFragment = (AdapterResultsFragment) getParentFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
        RecyclerView.Adapter specialAdaptersAdapter = new SpecialAdaptersAdapter();

        // ArrayList with sections
        List<SimpleSectionedRecyclerViewAdapter.Section> sections =  new ArrayList<SimpleSectionedRecyclerViewAdapter.Section>();

        // Sized from the empty section list, so an empty array goes to setSections and the wrapper
        // gets no section headers.
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        SimpleSectionedRecyclerViewAdapter sectionedAdapter = new SimpleSectionedRecyclerViewAdapter(getActivity(), R.layout.section, R.id.section_text, specialAdaptersAdapter);
        sectionedAdapter.setSections(sections.toArray(dummy));

        recyclerView.setAdapter(sectionedAdapter);

    }

    private class SpecialAdaptersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_NO_RESULTS = 1;
        private static final int TYPE_ITEM = 2;

        @Override
        public int getItemViewType(int position) {
            // Depends only on whether the list is empty, not on position: with no results the
            // single row is the no-results view, and otherwise every row is an item.
            return (mSpecialAdapters.size() == 0) ? TYPE_NO_RESULTS : TYPE_ITEM;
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
            // Dispatches on the holder's class, which always matches the view type it was created
            // for.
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

            // Position maps one to one onto the list, because item rows exist only when
            // getItemCount returns the list size.
            final AdapterItem ai = mSpecialAdapters.get(position);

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
            // product-types.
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

            // Replaced on each bind and captures this row's item, so a recycled row opens the item
            // it currently shows.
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
            // An empty list still yields one row. For example, size 0 gives one no-results row,
            // and size 3 gives three item rows.
            return mSpecialAdapters.size() == 0 ? 1 : mSpecialAdapters.size();
        }
    }

    /**
     * Looks up the row's child views once when the row is created, so binds reuse them.
     */
    private static class ResultsViewHolder extends RecyclerView.ViewHolder {

        public ImageView mItemImage;
        public TextView mItemTitleText;
        public TextView mItemSubTitleText;
        public TextView mItemSubSubTitleText;
        public TextView mItemSubSubBarTitleText;

        public ResultsViewHolder(View view) {
            super(view);

            mItemImage = (ImageView) view.findViewById(R.id.list_item_image);
            mItemTitleText = (TextView) view.findViewById(R.id.list_item_title);
            mItemSubTitleText = (TextView) view.findViewById(R.id.list_item_sub_title);
            mItemSubSubTitleText = (TextView) view.findViewById(R.id.list_item_sub_sub_title);
            mItemSubSubBarTitleText = (TextView) view.findViewById(R.id.list_item_sub_sub_title_bar);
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
