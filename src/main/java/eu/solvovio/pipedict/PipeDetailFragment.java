/*
 * Detail screen for one pipe. It shows a header with the DN and pipe-end label, the pipe type's
 * image, and two tabs (specs and adapters) backed by a FragmentPagerAdapter on the child fragment
 * manager. Both the PipeTypeItem and the PipeItem come from the arguments, are checked in onCreate
 * and are passed on to each tab's fragment. onResume turns off the drawer indicator and sets the
 * activity title to the pipe's title.
 */
package eu.solvovio.pipedict;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import eu.solvovio.R;
import eu.solvovio.pipedict.data.PipeItem;
import eu.solvovio.pipedict.data.PipeTypeItem;
import eu.solvovio.ui.BaseActivity;

public class PipeDetailFragment extends Fragment {

    private View mView;
    private ViewPager mViewPager;

    private PipeItem mPipeItem;
    private PipeTypeItem mPipeTypeItem;

    /**
     * This inner class is non-static so it can read the outer fragment's items and resources. It
     * is created in onCreateView, after onCreate has set both items.
     */
    private class PipeDetailPagerAdapter extends FragmentPagerAdapter {

        final int PAGE_COUNT = 2;
        private String tabTitles[];

        public PipeDetailPagerAdapter(FragmentManager fm) {
            super(fm);

            // getPageTitle indexes this array directly, so the string array needs at least
            // PAGE_COUNT entries.
            tabTitles = getResources().getStringArray(R.array.pipedict_pipe_details_tab_titles);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is specs and 1 is adapters. The final null return is never reached while
            // getCount keeps positions to 0 and 1.
            if (position == 0) {
                return PipeDetailSpecsPageFragment.newInstance(mPipeItem, mPipeTypeItem);
            } else if (position == 1) {
                return PipeDetailAdaptersPageFragment.newInstance(mPipeItem, mPipeTypeItem);
            }

            return null;
        }

        // Returns the page title of the Tabs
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
     * The argument order here is type then pipe, the reverse of the child pages'
     * newInstance(pipeItem, pipeTypeItem).
     */
    public static PipeDetailFragment newInstance(PipeTypeItem pipeTypeItem, PipeItem pipeItem) {
        PipeDetailFragment fragment = new PipeDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("pipeTypeItem", pipeTypeItem);
        args.putSerializable("pipeItem", pipeItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle == null || bundle.get("pipeTypeItem") == null || bundle.get("pipeItem") == null) {
            throw new IllegalStateException("Should provide pipeTypeItem and pipeItem");
        }

        mPipeTypeItem = (PipeTypeItem) bundle.get("pipeTypeItem");
        mPipeItem = (PipeItem) bundle.get("pipeItem");
    }

    @Override
    public void onResume() {
        ((BaseActivity) getActivity()).mToggle.setDrawerIndicatorEnabled(false);
        getActivity().setTitle(mPipeItem.getTitle());

        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.pipedict_pipe_detail_fragment, container, false);

        // Set title
        TextView headerTitleView = (TextView) mView.findViewById(R.id.detail_title);
        // Example: DN 100 with re "M" gives "DN100 (" + socket label + ")". Any other re value
        // gives the spigot label. getRe must not be null.
        String headerTitle = "DN" + mPipeItem.getDn() + " ("
                + (mPipeItem.getRe().equals("M") ? getString(R.string.adapterfinder_choose_pipe_end_socket) : getString(R.string.adapterfinder_choose_pipe_end_spigot)) + ")";
        headerTitleView.setText(headerTitle);

        ImageView headerImageView = (ImageView) mView.findViewById(R.id.detail_image);
        Picasso
                .with(getActivity())
                .load("file:///android_asset/pipe-types/" + mPipeTypeItem.getImage())
                .fit()
                .noFade()
                .into(headerImageView);

        // Obtain ViewPager from layout
        initTabs();

        return mView;
    }

    private void initTabs() {

        mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new PipeDetailPagerAdapter(getChildFragmentManager()));

        TabLayout tabLayout = (TabLayout) mView.findViewById(R.id.sliding_tabs);
        // This runs after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(mViewPager);
    }
}
