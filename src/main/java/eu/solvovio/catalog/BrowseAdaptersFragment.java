/*
 * Shows one level of the catalog browser in a RecyclerView. The item given to newInstance picks
 * the level, and with no item the top category level is shown. onCreate reads the item back from
 * the arguments before onCreateView builds the list. onResume then sets the title and drawer
 * indicator to match.
 */
package eu.solvovio.catalog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.solvovio.R;
import eu.solvovio.catalog.data.BrowseAdaptersItem;
import eu.solvovio.ui.BaseActivity;
import eu.solvovio.ui.DividerItemDecoration;

/**
 * Lists adapter categories, the types of a category or the adapters of a type.
 */
public class BrowseAdaptersFragment extends Fragment {

    private BrowseAdaptersItem mBrowseAdaptersItem;
    private View mView;

    /**
     * The item goes into the arguments bundle as a Serializable, so it is restored in onCreate
     * even after the fragment is recreated.
     */
    public static BrowseAdaptersFragment newInstance(BrowseAdaptersItem browseAdaptersItem) {
        BrowseAdaptersFragment browseAdaptersFragment = new BrowseAdaptersFragment();

        Bundle args = new Bundle();
        args.putSerializable("browseAdaptersItem", browseAdaptersItem);
        browseAdaptersFragment.setArguments(args);
        return browseAdaptersFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // A missing or null entry leaves mBrowseAdaptersItem null, and every later step then
        // treats this fragment as the top level.
        if (args != null && args.get("browseAdaptersItem") != null) {
            mBrowseAdaptersItem = (BrowseAdaptersItem)args.get("browseAdaptersItem");
        }
    }

    @Override
    public void onResume() {
        // Nested levels hide the drawer indicator and show the item's title, while the top level
        // restores both; the host must be a BaseActivity.
        if (mBrowseAdaptersItem != null) {
            ((BaseActivity) getActivity()).mToggle.setDrawerIndicatorEnabled(false);
            getActivity().setTitle(mBrowseAdaptersItem.getTitle());
        }
        else {
            ((BaseActivity) getActivity()).mToggle.setDrawerIndicatorEnabled(true);
            getActivity().setTitle(R.string.title_activity_catalog);
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.catalog_browse_adapters_list_fragment, container, false);

        initRecyclerView();

        return mView;
    }

    private void initRecyclerView() {
        RecyclerView rv = (RecyclerView) mView.findViewById(R.id.rv);
        rv.setHasFixedSize(true);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), null);
        rv.addItemDecoration(dividerItemDecoration);

        BrowseAdaptersAdapter adapter;

        // With no item the category constructor runs; otherwise the item is the parent whose
        // children are listed.
        if (mBrowseAdaptersItem == null)
            adapter = new BrowseAdaptersAdapter(getActivity());
        else
            adapter = new BrowseAdaptersAdapter(mBrowseAdaptersItem, getActivity());

        rv.setAdapter(adapter);
    }
}
