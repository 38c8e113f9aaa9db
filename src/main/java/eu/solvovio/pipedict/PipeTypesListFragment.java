/*
 * Builds the top-level pipe dictionary list: every pipe type from Realm, sorted by title, each
 * with a count of its pipes, grouped by category under section headers. getAllPipeTypes returns
 * the flat item list and also fills mSections. initRecyclerView then passes both to a
 * SimpleSectionedRecyclerViewAdapter that wraps PipeTypesListAdapter. The hosting activity must be
 * a BaseActivity, because it is cast to one for its Realm and its drawer toggle.
 */
package eu.solvovio.pipedict;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.solvovio.R;
import eu.solvovio.model.Pipe;
import eu.solvovio.model.PipeType;
import eu.solvovio.pipedict.data.PipeTypeItem;
import eu.solvovio.ui.BaseActivity;
import eu.solvovio.ui.DividerItemDecoration;
import eu.solvovio.ui.SimpleSectionedRecyclerViewAdapter;
import eu.solvovio.util.PipesHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class PipeTypesListFragment extends Fragment {

  private View mView;

  /**
   * Header positions for the sectioned adapter; null until getAllPipeTypes runs.
   */
  List<SimpleSectionedRecyclerViewAdapter.Section> mSections;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    ((BaseActivity) getActivity()).mToggle.setDrawerIndicatorEnabled(true);
    getActivity().setTitle(R.string.title_activity_pipe_dictionary);
    super.onResume();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    mView = inflater.inflate(R.layout.pipedict_pipe_types_list_fragment, container, false);
    initRecyclerView();
    return mView;
  }

  private void initRecyclerView() {
    // Configure the recycler view.
    RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv);
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));

    // getAllPipeTypes creates and fills mSections, so this call must come before mSections is read
    // below. Moving it after the array allocation would hit a null mSections.
    PipeTypesListAdapter pipeTypesListAdapter = new PipeTypesListAdapter(getAllPipeTypes(), getActivity());

    // Sized exactly to mSections, so toArray fills this array instead of allocating a new one.
    SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[mSections.size()];

    SimpleSectionedRecyclerViewAdapter sectionedAdapter =
            new SimpleSectionedRecyclerViewAdapter(
                    getActivity(),
                    R.layout.section,
                    R.id.section_text,
                    pipeTypesListAdapter);


    sectionedAdapter.setSections(mSections.toArray(dummy));

    recyclerView.setAdapter(sectionedAdapter);
  }

  private List<PipeTypeItem> getAllPipeTypes() {
    Realm realm = ((BaseActivity) getActivity()).getRealm();

    mSections = new ArrayList<>();

    List<PipeTypeItem> pipeTypeItemsList = new ArrayList<PipeTypeItem>();
    RealmResults<PipeType> pipeTypes = realm.where(PipeType.class).sort("title").findAll();
    for (PipeType pt : pipeTypes) {

      PipeTypeItem pipeTypeItem = new PipeTypeItem(pt);

      // One count query per pipe type, matching pipes whose typeId equals the type's id; the
      // result is narrowed to int for the item.
      long pipesCount = realm.where(Pipe.class)
              .equalTo("typeId", pipeTypeItem.getId())
              .count();

      pipeTypeItem.setPipesCount((int) pipesCount);

      pipeTypeItemsList.add(pipeTypeItem);
    }

    // Fills mSections while building the flat list grouped by category.
    return PipesHelper.buildSectionedPipeTypesList(PipesHelper.groupPipeTypesByCatId(pipeTypeItemsList), mSections, realm);
  }
}
