/*
 * Builds the rows of a three-level catalog browser from Realm: every category, the types of one
 * category, or the adapters of one type. Each constructor fills the list once. Each row is tagged
 * with the class-name string of its model, and that tag decides what the next level loads and what
 * a tap opens. Binding sets the texts and loads an image from assets, with a fallback folder. A
 * tap on a category or type row opens a nested BrowseAdaptersFragment for it, and a tap on an
 * adapter row opens AdapterDetailsFragment. The context must be a BaseActivity, since Realm and
 * the fragment manager are taken from it.
 */
package eu.solvovio.catalog;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import eu.solvovio.R;
import eu.solvovio.adapterfinder.AdapterDetailsFragment;
import eu.solvovio.adapterfinder.data.AdapterItem;
import eu.solvovio.catalog.data.BrowseAdaptersItem;
import eu.solvovio.model.Adapter;
import eu.solvovio.model.AdapterCategory;
import eu.solvovio.model.AdapterType;
import eu.solvovio.ui.BaseActivity;
import eu.solvovio.util.AdaptersHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BrowseAdaptersAdapter
        extends RecyclerView.Adapter<BrowseAdaptersAdapter.AdaptersHolder> {

    /**
     * Rows for the current level, filled only in the constructor; position lookups and
     * getItemCount read it directly.
     */
    private List<BrowseAdaptersItem> mList;
    private Context mContext;
    /**
     * Set only when the parent is a type, so the rows are adapters; it picks the row layout in
     * onCreateViewHolder.
     */
    private Boolean isAdapter = false;

    /**
     * Top level: one row per stored AdapterCategory, with no subtitle or span, tagged so that a
     * tap shows that category's types.
     */
    public BrowseAdaptersAdapter(Context context) {
        mList = new ArrayList<>();
        mContext = context;

        // The cast throws ClassCastException unless the context is a BaseActivity.
        Realm realm = ((BaseActivity)mContext).getRealm();

        RealmResults<AdapterCategory> cats = realm.where(AdapterCategory.class)
                                                    .findAll();
        for (AdapterCategory cat : cats) {
            mList.add(new BrowseAdaptersItem(
                    cat.getId(),
                    cat.getImage(),
                    cat.getTitle(),
                    null,
                    AdapterCategory.class.toString(),
                    null
            ));
        }
    }

    /**
     * The parent's tag picks the child query: a category parent yields its types matched on catId,
     * and a type parent yields its adapters matched on typeId. Any other tag throws, so an adapter
     * row must never be passed in as a parent.
     */
    public BrowseAdaptersAdapter(BrowseAdaptersItem parent, Context context) {
        mList = new ArrayList<>();
        mContext = context;

        Realm realm = ((BaseActivity)mContext).getRealm();

        if (parent.getClassName().equals(AdapterCategory.class.toString())) {
            RealmResults<AdapterType> types = realm.where(AdapterType.class)
                                                    .equalTo("catId", parent.getId())
                                                    .findAll();
            for (AdapterType type : types) {
                mList.add(new BrowseAdaptersItem(
                        type.getId(),
                        type.getImage(),
                        type.getTitle(),
                        null,
                        AdapterType.class.toString(),
                        null
                ));
            }
        }
        else if (parent.getClassName().equals(AdapterType.class.toString())) {
            isAdapter = true;

            // Realm's sort on one field orders ascending, so adapters appear from the smallest
            // span_a_from upward.
            RealmResults<Adapter> adapters = realm.where(Adapter.class)
                                                    .equalTo("typeId", parent.getId())
                                                    .findAll()
                                                    .sort("span_a_from");

            for (Adapter adapter : adapters) {
                // Each adapter's own type is queried once per row for its labels. Subtitle and
                // span become "label: value", so a label "Width" with value 12 gives "Width: 12".
                AdapterType type = realm.where(AdapterType.class)
                                                    .equalTo("id", adapter.getTypeId())
                                                    .findFirst();

                mList.add(new BrowseAdaptersItem(
                        adapter.getId(),
                        adapter.getImage(),
                        adapter.getTitle(),
                        type.getValueAtext() + ": " + adapter.getValueA(),
                        Adapter.class.toString(),
                        type.getValueBtext() + ": " + adapter.getValueB()
                ));
            }
        }
        else
            throw new IllegalStateException("Should only provide AdapterCat & AdapterType as parent items");
    }

    @Override
    public AdaptersHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts use the same holder class, so only the ids the holder reads differ in
        // effect; any id missing from a layout leaves that holder field null.
        if (isAdapter) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.catalog_browse_adapters_list_item, parent, false);
            AdaptersHolder vh = new AdaptersHolder(v);
            return vh;
        }
        else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.catalog_browse_adapters_list_type_fragment, parent, false);
            AdaptersHolder vh = new AdaptersHolder(v);
            return vh;
        }
    }

    @Override
    public void onBindViewHolder(final AdaptersHolder holder, int position) {
        // Subtitle and span are set only when non-null, which happens only for adapter rows, so
        // the category and type layout needs just the image and title views.
        final BrowseAdaptersItem item = mList.get(position);
        holder.mItemTitleText.setText(item.getTitle());

        if (item.getSubTitle() != null)
            holder.mItemSubTitleText.setText(item.getSubTitle());

        if (item.getSpan() != null)
            holder.mItemSpanText.setText(item.getSpan());

        // try the product type image first, fall back to the product image
        Picasso.with(mContext)
                .load("file:///android_asset/product-types/"+item.getImage())
                .fit()
                .noFade()
                .into(holder.mItemImage, new Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    // Runs only when the product-types asset fails; the second load from the
                    // products folder has no callback, so a second miss goes unhandled here.
                    @Override
                    public void onError() {
                        Picasso.with(mContext)
                                .load("file:///android_asset/products/"+item.getImage())
                                .fit()
                                .noFade()
                                .into(holder.mItemImage);
                    }
                });

        // The listener is replaced on every bind so it captures the item now shown at this
        // position, not one from an earlier use of the holder.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f;

                // The row holds only copied fields, so the adapter is fetched again by id and
                // merged with its type's fields before the details fragment receives it.
                if (item.getClassName().equals(Adapter.class.toString())) {
                    Realm realm = ((BaseActivity)mContext).getRealm();
                    AdapterItem adapterItem = new AdapterItem(
                            realm.where(Adapter.class)
                                    .equalTo("id",item.getId())
                                    .findFirst());
                    AdaptersHelper.mergeAdapterItemFieldsWithType(adapterItem, realm);
                    f = AdapterDetailsFragment.newInstance(adapterItem);
                }
                else
                    f = BrowseAdaptersFragment.newInstance(item);

                // Replacing the fragment and adding the transaction to the back stack lets Back
                // return to the previous level; the four animations are for entering and exiting,
                // forward and on pop.
                FragmentManager fm = ((BaseActivity)mContext).getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(
                        R.anim.appear_from_right, R.anim.disappear_to_left,
                        R.anim.appear_from_left, R.anim.disappear_to_right);
                ft.replace(R.id.fragment_container, f);
                ft.addToBackStack("asd");
                ft.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views, looked up once by id when the holder is created so that binding does
     * no lookups.
     */
    public static class AdaptersHolder extends RecyclerView.ViewHolder {
        public ImageView mItemImage;
        public TextView mItemTitleText;
        public TextView mItemSubTitleText;
        public TextView mItemSpanText;

        public AdaptersHolder(View v) {
            super(v);
            mItemImage = (ImageView) v.findViewById(R.id.list_item_image);
            mItemTitleText = (TextView) v.findViewById(R.id.list_item_title);
            mItemSubTitleText = (TextView) v.findViewById(R.id.list_item_sub_title);
            mItemSpanText = (TextView) v.findViewById(R.id.list_item_sub_span);
        }
    }
}
