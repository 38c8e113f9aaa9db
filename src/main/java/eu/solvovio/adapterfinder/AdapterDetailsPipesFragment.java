/*
 * Lists the pipes that fit one adapter under section headers and opens a pipe's detail screen when
 * a row is tapped. getMatchingPipes asks AdapterFinderMatcher for the pipes, sorts them by title
 * and hands them to PipesHelper. PipesHelper returns the list to show and is passed mSections,
 * which the code then uses as the sections. initRecyclerView wraps the row adapter in a
 * SimpleSectionedRecyclerViewAdapter with those sections. The AdapterItem comes from the
 * "adapterItem" argument and the Realm from the host BaseActivity.
 */
package eu.solvovio.adapterfinder;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import eu.solvovio.R;
import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.model.PipeType;
import eu.solvovio.pipedict.PipeDetailFragment;
import eu.solvovio.pipedict.data.PipeItem;
import eu.solvovio.pipedict.data.PipeTypeItem;
import eu.solvovio.ui.BaseActivity;
import eu.solvovio.ui.DividerItemDecoration;
import eu.solvovio.ui.SimpleSectionedRecyclerViewAdapter;
import eu.solvovio.util.AdapterFinderMatcher;
import eu.solvovio.util.PipesHelper;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdapterDetailsPipesFragment extends Fragment {

  private Context mContext;

  private View mView;

  private AdapterItem mAdapterItem;

  /**
   * Created only as a side effect of getMatchingPipes and null until that call.
   */
  List<SimpleSectionedRecyclerViewAdapter.Section> mSections;

  public static AdapterDetailsPipesFragment newInstance(AdapterItem adapterItem) {
    Bundle b = new Bundle();
    AdapterDetailsPipesFragment fragment = new AdapterDetailsPipesFragment();
    b.putSerializable("adapterItem",adapterItem);
    fragment.setArguments(b);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    if(bundle == null || bundle.get("adapterItem") == null) {
      throw new IllegalStateException("Should provide adapterItem");
    }
    mAdapterItem = (AdapterItem) getArguments().getSerializable("adapterItem");
    // The host activity is kept as context; the click handler later casts it to BaseActivity.
    mContext = getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    mView = inflater.inflate(R.layout.adapterfinder_adapter_details_pipes_fragment, container, false);

    initRecyclerView();

    return mView;
  }

  private void initRecyclerView() {
    RecyclerView rv = (RecyclerView) mView.findViewById(R.id.rv);
    rv.setHasFixedSize(true);
    rv.setLayoutManager(new LinearLayoutManager(getActivity()));
    rv.addItemDecoration(new DividerItemDecoration(getActivity(), null));

    // getMatchingPipes must run here, before the next line, because it creates mSections; reading
    // its size earlier would hit null.
    AdapterPipesAdapter adapter = new AdapterPipesAdapter(getMatchingPipes());

    // An array of exactly the right size lets toArray fill it rather than allocate another.
    SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[mSections.size()];

    SimpleSectionedRecyclerViewAdapter sectionedAdapter = new
      SimpleSectionedRecyclerViewAdapter(getActivity(),R.layout.section,R.id.section_text,adapter);
    sectionedAdapter.setSections(mSections.toArray(dummy));

    rv.setAdapter(sectionedAdapter);

  }

  private List<PipeItem> getMatchingPipes() {
    mSections = new ArrayList<>();

    Realm realm = ((BaseActivity)getActivity()).getRealm();
    AdapterFinderMatcher matcher = new AdapterFinderMatcher(mAdapterItem, realm);
    List<PipeItem> pipeList = matcher.getPipes();

    // Sorting by title before grouping means the grouping receives the pipes in alphabetical
    // order.
    Collections.sort(pipeList, new Comparator<PipeItem>() {
      @Override
      public int compare(PipeItem o1, PipeItem o2) {
        return o1.getTitle().compareTo(o2.getTitle());
      }
    });

    return PipesHelper.buildSectionedPipesList(PipesHelper.groupPipesByCatId(pipeList),mSections, realm);
  }

  /**
   * Caches the image, title and subtitle views of one pipe row.
   */
  private static class PipeViewHolder extends RecyclerView.ViewHolder {

    public ImageView mItemImage;
    public TextView mItemTitleText;
    public TextView mItemSubTitleText;

    public PipeViewHolder(View v) {
      super(v);
      mItemImage = (ImageView) v.findViewById(R.id.list_item_image);
      mItemTitleText = (TextView) v.findViewById(R.id.list_item_title);
      mItemSubTitleText = (TextView) v.findViewById(R.id.list_item_sub_title);
    }
  }

  private class AdapterPipesAdapter extends RecyclerView.Adapter<PipeViewHolder> {

    private List<PipeItem> mList;

    public AdapterPipesAdapter(List<PipeItem> list) {
      mList = list;
    }

    @Override
    public int getItemCount() {
      return mList.size();
    }

    @Override
    public PipeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapterfinder_adapter_details_pipes_item, parent, false);
      return new PipeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(PipeViewHolder holder, int position) {

      final PipeItem pi = mList.get(position);
      // An end code of "S" means spigot and any other value shows as socket. getRe() must not be
      // null here. Example: DN 100 with "S" gives "DN100 (" plus the spigot label plus ")".
      String endType = pi.getRe().equals("S") ? getString(R.string.adapterfinder_choose_pipe_end_spigot)
        : getString(R.string.adapterfinder_choose_pipe_end_socket);
      String subTitle = "DN" + pi.getDn() + " (" + endType + ")";
      holder.mItemTitleText.setText(pi.getPipeTypeTitle());
      holder.mItemSubTitleText.setText(subTitle);

      Picasso.with(mContext).load("file:///android_asset/pipe-types/"
        + pi.getTypeImage()).noFade().fit().into(holder.mItemImage);

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reads the Realm at click time and finds the PipeType by the pipe's type id. It then
          // opens that type's detail fragment, together with the tapped pipe, through the host's
          // fragment transaction.
          Realm realm = ((BaseActivity)mContext).getRealm();
          PipeType pt = realm.where(PipeType.class).equalTo("id", pi.getTypeId()).findFirst();
          PipeDetailFragment f = PipeDetailFragment.newInstance(new PipeTypeItem(pt), pi);
          ((BaseActivity)mContext).performFragmentTransaction(f, "asd");
        }
      });

    }
  }
}
