/*
 * Shows one pipe type's data in a scrolling list through PipeTypeDetailPipesPageAdapter. The item
 * arrives as a serialized fragment argument set by newInstance and is read back in onCreate.
 * onCreateView then inflates the layout and hands the item to the adapter; onCreate runs before
 * onCreateView, so the item is set by then.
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
import eu.solvovio.pipedict.data.PipeTypeItem;
import eu.solvovio.ui.DividerItemDecoration;

public class PipeTypeDetailPipesPageFragment extends Fragment {

  private PipeTypeItem mPipeTypeItem;
  private View mView;

  /**
   * Create the fragment through this factory: a plain constructor leaves no arguments, and
   * onCreate then throws. The key here must match the one read in onCreate.
   */
  public static PipeTypeDetailPipesPageFragment newInstance(PipeTypeItem pipeTypeItem) {
    PipeTypeDetailPipesPageFragment fragment = new PipeTypeDetailPipesPageFragment();
    Bundle args = new Bundle();
    args.putSerializable("pipeTypeItem", pipeTypeItem);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle arguments = getArguments();
    // Fails at once when the argument is absent, so later code can use mPipeTypeItem without null
    // checks.
    if (arguments == null || arguments.get("pipeTypeItem") == null) {
      throw new IllegalStateException("Should provide pipeTypeItem");
    }
    mPipeTypeItem = (PipeTypeItem) arguments.get("pipeTypeItem");

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    mView = inflater.inflate(R.layout.pipedict_pipe_type_pipes_page, container, false);

    initRecyclerView();

    return mView;
  }

  private void initRecyclerView() {
    // Configure the recycler view.
    RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.rv);
    // Lets the RecyclerView skip resizing itself when the adapter contents change, because its own
    // size does not depend on the rows.
    recyclerView.setHasFixedSize(true);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
    PipeTypeDetailPipesPageAdapter pipeTypeDetailPipesPageAdapter = new PipeTypeDetailPipesPageAdapter(mPipeTypeItem, getActivity());
    recyclerView.setAdapter(pipeTypeDetailPipesPageAdapter);
  }

}
