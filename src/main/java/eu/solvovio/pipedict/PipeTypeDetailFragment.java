/*
 * Detail screen for one pipe type. It shows a header with the type's title and image, and two tabs
 * (pipes list and specs) backed by a FragmentPagerAdapter on the child fragment manager. The
 * single PipeTypeItem argument is checked in onCreate and passed on to both tab fragments.
 * onResume turns off the drawer indicator and sets the activity title to the type's material
 * category.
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
import eu.solvovio.pipedict.data.PipeTypeItem;
import eu.solvovio.ui.BaseActivity;

public class PipeTypeDetailFragment extends Fragment {

    private View mView;
    private ViewPager mViewPager;

    private PipeTypeItem mPipeTypeItem;

    private class PipeTypeDetailPagerAdapter extends FragmentPagerAdapter {

        final int PAGE_COUNT = 2;
        private String tabTitles[];

        public PipeTypeDetailPagerAdapter(FragmentManager fm) {
            super(fm);

            // getPageTitle indexes this array directly, so it needs at least PAGE_COUNT entries.
            tabTitles = getResources().getStringArray(R.array.pipedict_pipetype_details_tab_titles);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is the pipes list and 1 is the specs page. The null return is not reached
            // for the two positions getCount allows.
            if (position == 0) {
                return PipeTypeDetailPipesPageFragment.newInstance(mPipeTypeItem);
            } else if (position == 1) {
                return PipeTypeDetailSpecsPageFragment.newInstance(mPipeTypeItem);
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

    public static PipeTypeDetailFragment newInstance(PipeTypeItem pipeTypeItem) {
        PipeTypeDetailFragment fragment = new PipeTypeDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("pipeTypeItem", pipeTypeItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle == null || bundle.get("pipeTypeItem") == null) {
            throw new IllegalStateException("Should provide pipeTypeItem");
        }

        mPipeTypeItem = (PipeTypeItem) bundle.get("pipeTypeItem");
    }

    @Override
    public void onResume() {
        ((BaseActivity) getActivity()).mToggle.setDrawerIndicatorEnabled(false);
        // The activity title is the material category, while the header below shows the type's own
        // title.
        getActivity().setTitle(mPipeTypeItem.getMaterialCat());
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.pipedict_pipe_type_detail_fragment, container, false);

        // Set title
        TextView headerTitleView = (TextView) mView.findViewById(R.id.detail_title);
        headerTitleView.setText(mPipeTypeItem.getTitle());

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
        // The child fragment manager is used because the tab pages are nested inside this
        // fragment.
        mViewPager.setAdapter(new PipeTypeDetailPagerAdapter(getChildFragmentManager()));

        TabLayout tabLayout = (TabLayout) mView.findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(mViewPager);
    }
}
