/*
 * Shows the adapter search results for two chosen pipes as three swipeable tabs. The two
 * ChosenPipe objects arrive in the arguments bundle built by newInstance. onCreate reads them back
 * and runs AdapterFinderMatcher once, keeping the inside, outside and special adapter lists and
 * the inside combinations in fields. onCreateView then builds a ViewPager whose pager adapter
 * hands each list to its tab fragment through the child fragment manager. The inside tab calls
 * back into sendNoResultsFoundMail, which passes both pipes to the hosting BaseActivity.
 */
package eu.solvovio.adapterfinder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import eu.solvovio.R;
import eu.solvovio.adapterfinder.data.AdapterCombination;
import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.adapterfinder.data.ChosenPipe;
import eu.solvovio.ui.BaseActivity;
import eu.solvovio.util.AdapterFinderMatcher;

import io.realm.Realm;

import java.util.List;

public class AdapterResultsFragment extends Fragment {

    /**
     * Tab positions used by getItem; the titles in the tab title string array must be in the same
     * order, because getPageTitle indexes that array by the same position.
     */
    public static final int INSIDE_ADAPTERS_TAB = 0, OUTSIDE_ADAPTERS_TAB = 1, SPECIAL_ADAPTERS_TAB = 2;
    private View mView;
    private ViewPager mViewPager;
    private ChosenPipe firstPipe, secondPipe;

    private List<AdapterItem> insideAdapters, outsideAdapters, specialAdapters;
    private List<AdapterCombination> insideAdapterCombinations;

    /**
     * Stores both pipes as Serializable arguments under the keys onCreate reads back, so they come
     * back when the system recreates the fragment.
     */
    public static AdapterResultsFragment newInstance(ChosenPipe firstPipe, ChosenPipe secondPipe) {
        AdapterResultsFragment adapterResultsFragment = new AdapterResultsFragment();

        Bundle args = new Bundle();
        args.putSerializable("firstPipe", firstPipe);
        args.putSerializable("secondPipe", secondPipe);
        adapterResultsFragment.setArguments(args);

        return adapterResultsFragment;
    }

    @Override
    public void onResume() {
        getActivity().setTitle(R.string.adapterfinder_solutions);
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // A missing bundle or a missing pipe fails at once with IllegalStateException, because
        // matching needs both pipes.
        if (bundle == null || bundle.get("firstPipe") == null || bundle.get("secondPipe") == null) {
            throw new IllegalStateException("Should provide first- and second pipe");
        }
        firstPipe = (ChosenPipe) bundle.get("firstPipe");
        secondPipe = (ChosenPipe) bundle.get("secondPipe");

        //Do matching here for every tab at once
        matchAdapters();

        // Registers the info action that onCreateOptionsMenu adds.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds one INFO action with the info icon, always shown in the action bar.
        menu.add("INFO")
                .setIcon(R.drawable.icon_info)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, not only INFO, opens the solutions info dialog, and OK just dismisses
        // it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(R.layout.adapterfinder_adapter_results_solutions_dialog);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.show();

        // Returning false lets the selection go on to other handlers, such as the activity.
        return false;
    }

    /**
     * Lifecycle methods
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The tabs are wired to views inside the inflated layout, so initTabs can only run after
        // mView is assigned.
        mView = inflater.inflate(R.layout.adapterfinder_adapter_results_fragment, container, false);

        initTabs();

        return mView;
    }

    /**
     * Tabs setup
     */
    private void initTabs() {
        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        // The child fragment manager makes the tab fragments belong to this fragment rather than
        // to the activity.
        mViewPager.setAdapter(new AdapterResultsFragmentPagerAdapter(getChildFragmentManager()));
        TabLayout tabLayout = (TabLayout) mView.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }


    /**
     * Serves a fixed three tabs. getItem builds a new tab fragment from the lists that
     * matchAdapters filled in onCreate, which runs before the pager exists.
     */
    private class AdapterResultsFragmentPagerAdapter extends FragmentPagerAdapter {
        final int PAGE_COUNT = 3;

        private String tabTitles[];

        public AdapterResultsFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

            tabTitles = getResources().getStringArray(R.array.adapterfinder_results_tab_titles);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case INSIDE_ADAPTERS_TAB:
                    return AdapterResultsInsideAdaptersFragment.newInstance(insideAdapters, insideAdapterCombinations);
                case OUTSIDE_ADAPTERS_TAB:
                    return AdapterResultsOutsideAdaptersFragment.newInstance(outsideAdapters);
                case SPECIAL_ADAPTERS_TAB:
                    return AdapterResultsSpecialAdaptersFragment.newInstance(specialAdapters);
            }
            // Only reached for positions outside 0 to 2, which a getCount of 3 rules out.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    /**
     * Helper method
     */
    private void matchAdapters() {
        // The matcher gets the default Realm and the activity, and the Realm is closed once all
        // four lists have been fetched.
        Realm typesRealm = Realm.getDefaultInstance();
        AdapterFinderMatcher matcher = new AdapterFinderMatcher(firstPipe, secondPipe, typesRealm, getActivity());

        insideAdapters = matcher.getInsideAdapters();
        outsideAdapters = matcher.getOutsideAdapters();
        specialAdapters = matcher.getSpecialAdapters();
        insideAdapterCombinations = matcher.getInsideAdaptersCombinations();
        typesRealm.close();
    }

    /**
     * Called from a tab's no-results row; the hosting activity must be a BaseActivity, or the cast
     * throws ClassCastException.
     */
    public void sendNoResultsFoundMail() {
        ((BaseActivity) getActivity()).sendNoResultsFoundMail(firstPipe, secondPipe);
    }

}
