/*
 * Lists every pipe of one pipe type and opens a pipe's detail screen on tap. The constructor
 * queries Realm once for Pipe rows with the type's id, sorted by id, and wraps each row in a
 * PipeItem. Binding shows "DN" plus the pipe-end label for each item. A click replaces the
 * activity's fragment container with a PipeDetailFragment, with slide animations and a back-stack
 * entry. The Context must be a BaseActivity, because the Realm and the fragment manager both come
 * from it.
 */
package eu.solvovio.pipedict;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.solvovio.R;
import eu.solvovio.model.Pipe;
import eu.solvovio.pipedict.data.PipeItem;
import eu.solvovio.pipedict.data.PipeTypeItem;
import eu.solvovio.ui.BaseActivity;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class PipeTypeDetailPipesPageAdapter extends RecyclerView.Adapter<PipeTypeDetailPipesPageAdapter.PipesHolder> {

    private Realm mRealm;
    private Context mContext;
    private PipeTypeItem mPipeTypeItem;
    private List<PipeItem> mList;

    public static class PipesHolder extends RecyclerView.ViewHolder {
        public TextView mItemTitleText;

        public PipesHolder(View view) {
            super(view);
            mItemTitleText = (TextView) view.findViewById(R.id.list_item_title);
        }
    }

    public PipeTypeDetailPipesPageAdapter(PipeTypeItem pipeTypeItem, Context context) {
        this.mContext = context;
        this.mPipeTypeItem = pipeTypeItem;
        this.mRealm = ((BaseActivity) context).getRealm();

        // The list is built once here, so later Realm changes do not appear until a new adapter is
        // created.
        mList = getListItems();
    }

    private List<PipeItem> getListItems() {

        List<PipeItem> list = new ArrayList<>();
        // This matches typeId against the type's id and sorts by id ascending; if nothing matches,
        // the list is empty and no rows are shown.
        List<Pipe> dbList = mRealm
                .where(Pipe.class)
                .equalTo("typeId", mPipeTypeItem.getId())
                .sort("id")
                .findAll();

        // Wrap each Realm Pipe in a PipeItem
        for (Pipe pipe : dbList) {

            // Each PipeItem built here is the object later handed to PipeDetailFragment as a
            // serializable argument.
            PipeItem pi = new PipeItem(pipe);
            list.add(pi);
        }
        return list;
    }

    @Override
    public PipeTypeDetailPipesPageAdapter.PipesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pipedict_pipe_type_pipes_item, parent, false);
        PipeTypeDetailPipesPageAdapter.PipesHolder vh = new PipeTypeDetailPipesPageAdapter.PipesHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final PipeTypeDetailPipesPageAdapter.PipesHolder holder, final int position) {

        // Get PipeItem element from the list at this position
        final PipeItem pi = mList.get(position);

        // Update text view with PipeTitle string
        holder.mItemTitleText.setText("DN" + pi.getDn() + " ("
                + (pi.getRe().equals("M") ? mContext.getString(R.string.adapterfinder_choose_pipe_end_socket) : mContext.getString(R.string.adapterfinder_choose_pipe_end_spigot)) + ")");

        // Setup click handling
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PipeDetailFragment newFragment = PipeDetailFragment.newInstance(mPipeTypeItem, pi);
                FragmentTransaction transaction =
                        ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction();

                // The four animations are for enter, exit, pop-enter and pop-exit, so pressing
                // Back slides the screens the opposite way.
                transaction.setCustomAnimations(
                        R.anim.appear_from_right, R.anim.disappear_to_left,
                        R.anim.appear_from_left, R.anim.disappear_to_right);

                transaction.replace(R.id.fragment_container, newFragment);
                // Adding to the back stack makes Back return to this list instead of leaving the
                // activity.
                transaction.addToBackStack("asd");
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
