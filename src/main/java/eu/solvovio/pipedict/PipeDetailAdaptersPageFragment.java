/*
 * Shows the adapters page for one pipe. The pipe and its type arrive as serialized arguments, and
 * onCreate checks that both are present. onCreateView builds a RecyclerView whose adapter is a
 * PipeDetailAdaptersPageAdapter wrapped in a SimpleSectionedRecyclerViewAdapter with three
 * headers. The header positions come from the inner adapter's start-position getters, so they can
 * only be read after the inner adapter's constructor has filled its list. onResume turns off the
 * drawer indicator and shows the pipe type's title.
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
import eu.solvovio.pipedict.data.PipeItem;
import eu.solvovio.pipedict.data.PipeTypeItem;
import eu.solvovio.ui.BaseActivity;
import eu.solvovio.ui.DividerItemDecoration;
import eu.solvovio.ui.SimpleSectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class PipeDetailAdaptersPageFragment extends Fragment {

    private View mView;

    private PipeItem mPipeItem;
    private PipeTypeItem mPipeTypeItem;

    public static PipeDetailAdaptersPageFragment newInstance(PipeItem pipeItem, PipeTypeItem pipeTypeItem) {
        PipeDetailAdaptersPageFragment fragment = new PipeDetailAdaptersPageFragment();
        Bundle args = new Bundle();
        args.putSerializable("pipeItem", pipeItem);
        args.putSerializable("pipeTypeItem", pipeTypeItem);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Both keys are required, and a missing one throws, even though the message names only
        // pipeTypeItem.
        if(bundle == null || bundle.get("pipeItem") == null || bundle.get("pipeTypeItem") == null) {
            throw new IllegalStateException("Should provide pipeTypeItem");
        }

        mPipeItem = (PipeItem) bundle.get("pipeItem");
        mPipeTypeItem = (PipeTypeItem) bundle.get("pipeTypeItem");
    }

    @Override
    public void onResume() {
        ((BaseActivity) getActivity()).mToggle.setDrawerIndicatorEnabled(false);

        // The screen title is the pipe type's title, not the pipe's.
        getActivity().setTitle(mPipeTypeItem.getTitle());
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.pipedict_pipe_adapters_page, container, false);

        initRecyclerView();

        return mView;
    }

    private void initRecyclerView() {

        RecyclerView rv = (RecyclerView) mView.findViewById(R.id.rv);
        rv.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(llm);

        DividerItemDecoration divideItemDecoration = new DividerItemDecoration(getActivity(), null);
        rv.addItemDecoration(divideItemDecoration);

        // specify an adapter
        PipeDetailAdaptersPageAdapter adapter = new PipeDetailAdaptersPageAdapter(mPipeItem, getActivity());

        List<SimpleSectionedRecyclerViewAdapter.Section> sections =
                new ArrayList<>();

        // Section positions index the inner adapter's list. For example, if there are no inside
        // adapters, the inside and outside headers both sit at position 0.
        sections.add(new SimpleSectionedRecyclerViewAdapter.Section(
                adapter.getInsideAdaptersStartPosition(), getString(R.string.inside_adapters)));
        sections.add(new SimpleSectionedRecyclerViewAdapter.Section(
                adapter.getOutsideAdaptersStartPosition(), getString(R.string.outside_adapters)));
        sections.add(new SimpleSectionedRecyclerViewAdapter.Section(
                adapter.getSpecialAdaptersStartPosition(), getString(R.string.special_adapters)));

        //Add your adapter to the sectionAdapter
        SimpleSectionedRecyclerViewAdapter.Section[] dummy = new SimpleSectionedRecyclerViewAdapter.Section[sections.size()];
        SimpleSectionedRecyclerViewAdapter sectionedAdapter =
                new SimpleSectionedRecyclerViewAdapter(getActivity(), R.layout.section, R.id.section_text, adapter);
        sectionedAdapter.setSections(sections.toArray(dummy));

        // The RecyclerView receives the sectioned wrapper; the inner adapter is reached only
        // through it.
        rv.setAdapter(sectionedAdapter);
    }
}
