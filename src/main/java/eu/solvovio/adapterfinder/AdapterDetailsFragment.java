/*
 * Shows the detail screen for one adapter product: a title, a product image and a tabbed ViewPager
 * of child fragments for specifications, installation manual and matching pipes. The AdapterItem
 * arrives serialized in the fragment arguments through newInstance and is read back in onCreate,
 * so onResume and onCreateView both depend on it. The pager's tab count decides which of the three
 * fixed-position pages appear. It uses the item's category and type ids and a Realm lookup of the
 * adapter's manual steps.
 */
package eu.solvovio.adapterfinder;

import android.content.res.Resources;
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

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import eu.solvovio.R;
import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.model.Adapter;
import eu.solvovio.model.AdapterType;
import eu.solvovio.ui.BaseActivity;

import io.realm.Realm;

public class AdapterDetailsFragment extends Fragment {

  public static final String ARG_ADAPTER_ITEM = "ADAPTER_ITEM";

  private View mView;

  private ViewPager mViewPager;

  private AdapterItem mAdapterItem;

  public AdapterDetailsFragment() {
    // Required empty public constructor
  }

  /**
   * Use this factory rather than the bare constructor, since onCreate expects the item under
   * ARG_ADAPTER_ITEM in the arguments set here.
   */
  public static AdapterDetailsFragment newInstance(AdapterItem adapterItem) {
    Bundle args = new Bundle();
    args.putSerializable(AdapterDetailsFragment.ARG_ADAPTER_ITEM, adapterItem);
    AdapterDetailsFragment fragment = new AdapterDetailsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mAdapterItem = (AdapterItem) getArguments().getSerializable(ARG_ADAPTER_ITEM);
  }

  @Override
  public void onResume() {
    ((BaseActivity)getActivity()).mToggle.setDrawerIndicatorEnabled(false); // hide the drawer toggle icon
    getActivity().setTitle(mAdapterItem.getTitle());
    super.onResume();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    mView = inflater.inflate(R.layout.adapterfinder_adapter_details_fragment, container, false);
    ((TextView)mView.findViewById(R.id.detail_title)).setText(mAdapterItem.getName());
    final ImageView iv = (ImageView) mView.findViewById(R.id.detail_image);
    // Looks first in products/. If that file fails to load, onError retries the same file name
    // under product-types/.
    Picasso.with(getActivity()).load("file:///android_asset/products/" + mAdapterItem.getImage())
      .fit().noFade().into(iv, new Callback() {
      @Override
      public void onSuccess() {
      }

      @Override
      public void onError() {
        Picasso.with(getActivity()).load("file:///android_asset/product-types/" + mAdapterItem.getImage())
          .fit().noFade().into(iv);
      }
    });

    initTabs();

    return mView;
  }

  private void initTabs() {
    // Get the ViewPager and set its PagerAdapter so that it can display items
    mViewPager = (ViewPager) mView.findViewById(R.id.viewpager);
    // Uses the child fragment manager so the tab pages are owned by this fragment rather than by
    // the activity.
    mViewPager.setAdapter(new AdapterDetailsPagerAdapter(getChildFragmentManager()));

    // Give the TabLayout the ViewPager
    TabLayout tabLayout = (TabLayout) mView.findViewById(R.id.sliding_tabs);
    tabLayout.setupWithViewPager(mViewPager);
  }

  private class AdapterDetailsPagerAdapter extends FragmentPagerAdapter {

    final int PAGE_COUNT = 3;

    private String tabTitles[];

    public AdapterDetailsPagerAdapter(FragmentManager fm) {
      super(fm);
      Resources res = getResources();
      tabTitles = res.getStringArray(R.array.adapterfinder_adapter_details_tab_titles);
    }

    /**
     * Pages keep fixed positions (0 specs, 1 manual, 2 pipes), so the count trims from the end. It
     * is 3 when the category is 1467, 1468 or 1469 and the type is none of the three excluded,
     * else 2 when the adapter has manual steps, else 1. Example: category 1468 with any other type
     * shows all three tabs, even when its manual is empty.
     */
    @Override
    public int getCount() {
      // the pipes tab is shown only for these categories
      if ((mAdapterItem.getCatId() == 1467
            || mAdapterItem.getCatId() == 1468
            || mAdapterItem.getCatId() == 1469)
        && mAdapterItem.getTypeId() != AdapterType.ADAPTER_TYPE_SCHLAUCHADAPTER_2B_PLUS // avoid pipe filters for fittings listed below
        && mAdapterItem.getTypeId() != 1479
        && mAdapterItem.getTypeId() != AdapterType.ADAPTER_TYPE_ROHRREPARATURMANSCHETTE) {
        return PAGE_COUNT;
      } else if (hasManual()) {
        return PAGE_COUNT - 1;
      } else {
        return PAGE_COUNT - 2;
      }
    }

    @Override
    public Fragment getItem(int position) {
      switch(position) {

        case 0:
          return AdapterDetailsSpecsFragment.newInstance(mAdapterItem);
        case 1:
          return AdapterDetailsManualFragment.newInstance(mAdapterItem);
        case 2:
          return AdapterDetailsPipesFragment.newInstance(mAdapterItem);
        default:
          return null;
      }
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // tabTitles must list titles in the same order as the getItem positions.
      return tabTitles[position];
    }

    private Boolean hasManual() {
      Realm realm =  ((BaseActivity)getActivity()).getRealm();
      // Looks up the stored Adapter by the item's id and reports whether its manual list has any
      // entries.
      Adapter adapter = realm.where(Adapter.class).equalTo("id", mAdapterItem.getId()).findFirst();
      if (!adapter.getManual().isEmpty()) {
        return true;
      }
      return false;
    }
  }



}
