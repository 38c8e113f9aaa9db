/*
 * Lists the installation steps of one adapter in a RecyclerView; each step has an image from the
 * installations/ asset folder, a text and a numbered header. onCreate reads the AdapterItem from
 * the "adapter" argument and fills mManualSteps from the matching Realm Adapter record. The list
 * is therefore complete before onCreateView builds the RecyclerView, and the inner adapter reads
 * mManualSteps directly. The Realm comes from the host BaseActivity.
 */
package eu.solvovio.adapterfinder;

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
import eu.solvovio.model.Adapter;
import eu.solvovio.model.AdapterManual;
import eu.solvovio.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdapterDetailsManualFragment extends Fragment {

  private View mView;

  private AdapterItem mAdapter;

  private List<ManualStep> mManualSteps = new ArrayList<>();

  public static AdapterDetailsManualFragment newInstance(AdapterItem adapterItem) {
    Bundle b = new Bundle();
    b.putSerializable("adapter", adapterItem);
    AdapterDetailsManualFragment fragment = new AdapterDetailsManualFragment();
    fragment.setArguments(b);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // Without the argument the fragment stops at once with a clear message instead of failing
    // later on a null item.
    if (bundle == null || bundle.get("adapter") == null) {
      throw new IllegalStateException("Should provide adapterItem");
    }
    mAdapter = (AdapterItem) getArguments().getSerializable("adapter");
    // Runs in onCreate, where getActivity() already returns the attached host that supplies the
    // Realm.
    getManual();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    mView = inflater.inflate(R.layout.adapterfinder_adapter_details_manuals_fragment, container, false);

    initRecyclerView();

    return mView;
  }

  private void getManual() {
    // Each AdapterManual row becomes one ManualStep, in the order of the stored list.
    Adapter adapter = ((BaseActivity)getActivity()).getRealm().where(Adapter.class).equalTo("id", mAdapter.getId())
      .findFirst();
    for (AdapterManual am : adapter.getManual()) {
      mManualSteps.add(new ManualStep(am.getImage(), am.getText()));
    }
  }

  /**
   * Parses the item's type manual as a JSON array of objects with "image" and "text" keys. A
   * malformed entry stops parsing with a printed stack trace and keeps the steps added before it.
   */
  private void getManualFromJson() {

    try {
      JSONArray arr = new JSONArray(mAdapter.getTypeManual());
      for (int i=0;i<arr.length();i++) {
        JSONObject jsonObject = arr.getJSONObject(i);

        mManualSteps.add(new ManualStep(jsonObject.getString("image"), jsonObject.getString("text")));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  private void initRecyclerView() {
    RecyclerView rv = (RecyclerView) mView.findViewById(R.id.rv);
    // setHasFixedSize tells RecyclerView that item changes do not alter its own size, so it can
    // skip relayout.
    rv.setHasFixedSize(true);
    rv.setLayoutManager(new LinearLayoutManager(getActivity()));

    AdapterManualAdapter adapter = new AdapterManualAdapter();
    rv.setAdapter(adapter);

  }

  /**
   * Holds one step's image file name and text.
   */
  private class ManualStep {
    public String image;
    public String text;

    public ManualStep(String image, String text) {
      this.image = image;
      this.text = text;
    }
  }

  public class AdapterManualAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Override
    public int getItemCount() {
      return mManualSteps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.adapterfinder_adapter_details_manuals_item, parent, false);
      return new ManualViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Position 0 gets the problem header. Later positions get the solution header with the
      // position over a fixed 4; e.g. position 2 shows the solution label followed by " 2/4".
      String text = mManualSteps.get(position).text;
      String header;

      if (position == 0) {
        header = getString(R.string.functionality_header_problem);
      } else {
        header = getString(R.string.functionality_header_solution) + " " + String.valueOf(position) + "/" + 4;
      }

      ManualViewHolder mvh = (ManualViewHolder) holder;
      mvh.mTextView.setText(text);
      mvh.mHeader.setText(header);
      String image = mManualSteps.get(position).image;
      Picasso.with(getActivity()).load("file:///android_asset/installations/" + image)
        .fit().noFade().into(mvh.mImageView);
    }
  }

  /**
   * Caches the image, text and header views of a step row so binding avoids repeated lookups.
   */
  private static class ManualViewHolder extends RecyclerView.ViewHolder {

    public ImageView mImageView;
    public TextView mTextView;
    public TextView mHeader;

    public ManualViewHolder(View v) {
      super(v);
      mImageView = (ImageView) v.findViewById(R.id.list_item_image);
      mTextView = (TextView) v.findViewById(R.id.list_item_title);
      mHeader = (TextView) v.findViewById(R.id.list_item_header);
    }
  }

}
