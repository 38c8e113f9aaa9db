/*
 * Binds a list of pipe types to rows that show a title and an asset image, and opens a detail
 * screen when a row is tapped. Each row's click listener swaps a PipeTypeDetailFragment into the
 * activity's fragment container. It pushes that change onto the back stack, so Back returns to the
 * list. The context given to the constructor must be a BaseActivity, because it is cast to one to
 * reach the fragment manager.
 */
package eu.solvovio.pipedict;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import eu.solvovio.R;
import eu.solvovio.pipedict.data.PipeTypeItem;
import eu.solvovio.ui.BaseActivity;

import java.util.List;

public class PipeTypesListAdapter extends RecyclerView.Adapter<PipeTypesListAdapter.PipeTypesHolder> {

  private Context mContext;
  private List<PipeTypeItem> mList;

  public static class PipeTypesHolder extends RecyclerView.ViewHolder {

    public ImageView mItemImage;
    public TextView mItemTitleText;

    public PipeTypesHolder(View itemView) {
      super(itemView);
      mItemImage = (ImageView) itemView.findViewById(R.id.list_item_image);
      mItemTitleText = (TextView) itemView.findViewById(R.id.list_item_title);
    }
  }

  public PipeTypesListAdapter(List<PipeTypeItem> list, Context context) {
    mContext = context;
    mList = list;
  }


  @Override
  public PipeTypesListAdapter.PipeTypesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).
            inflate(R.layout.pipedict_pipe_types_list_item, parent, false);
    PipeTypesHolder listHolder = new PipeTypesHolder(view);
    return listHolder;
  }

  @Override
  public void onBindViewHolder(PipeTypesHolder holder, int position) {
    // Final so the click listener below captures this row's item. The listener is replaced on
    // every bind, so a recycled row opens the item it now shows.
    final PipeTypeItem pti = mList.get(position);

    holder.mItemTitleText.setText(pti.getTitle());

    Picasso.with(mContext)
            .load("file:///android_asset/pipe-types/" + pti.getImage())
            .fit()
            .noFade()
            .into(holder.mItemImage);

    holder.itemView.setTag(holder);

    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        PipeTypeDetailFragment fragment = PipeTypeDetailFragment.newInstance(pti);

        FragmentTransaction ft = ((BaseActivity) mContext).getSupportFragmentManager().beginTransaction();

        // Enter and exit animations for the forward move, followed by the pop-enter and pop-exit
        // animations that play when Back reverses it.
        ft.setCustomAnimations(R.anim.appear_from_right, R.anim.disappear_to_left,
                R.anim.appear_from_left, R.anim.disappear_to_right);

        ft.replace(R.id.fragment_container, fragment);
        ft.addToBackStack("asd");
        ft.commit();
      }
    });
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }
}
