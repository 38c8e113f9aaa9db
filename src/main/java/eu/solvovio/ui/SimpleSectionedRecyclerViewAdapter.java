/*
 * Interleaves header rows into another RecyclerView adapter's list. setSections sorts the sections
 * by their first base position and stores each under its shifted position here; every later call
 * maps a position either to a header or, by subtracting the headers at or before it, to a base
 * position. View types are split the same way: 0 for headers, base types shifted up by one, so
 * both can share one recycler.
 */
package eu.solvovio.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Wraps a list adapter and shows a header row before the base adapter's item at each section's
 * first position. Every other row is handed on to the base adapter.
 */
public class SimpleSectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header view type; base types are passed on plus one, so a base type of 0 does not collide
     * with it.
     */
    private static final int SECTION_TYPE = 0;

    private final Context mContext;
    private final int mSectionResourceId;
    private final int mTextResourceId;
    private final RecyclerView.Adapter mBaseAdapter;
    /** Sections keyed by their position in this adapter, headers counted. */
    private final SparseArray<Section> mSections = new SparseArray<>();

    public SimpleSectionedRecyclerViewAdapter(Context context, int sectionResourceId, int textResourceId,
                                              RecyclerView.Adapter baseAdapter) {
        mContext = context;
        mSectionResourceId = sectionResourceId;
        mTextResourceId = textResourceId;
        mBaseAdapter = baseAdapter;
    }

    public static class Section {
        int firstPosition;
        int sectionedPosition;
        CharSequence title;

        public Section(int firstPosition, CharSequence title) {
            this.firstPosition = firstPosition;
            this.title = title;
        }
    }

    private static class SectionViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        SectionViewHolder(View view, int textResourceId) {
            super(view);
            title = (TextView) view.findViewById(textResourceId);
        }
    }

    /**
     * Sorts the caller's array in place. With sections at base positions 0 and 3, offsets 0 and 1
     * give sectionedPosition 0 and 4, so rows run header, items 0 to 2, header, item 3. Two
     * sections with the same first position give two headers in a row.
     */
    public void setSections(Section[] sections) {
        mSections.clear();
        Arrays.sort(sections, new Comparator<Section>() {
            @Override
            public int compare(Section o1, Section o2) {
                return Integer.compare(o1.firstPosition, o2.firstPosition);
            }
        });
        // Each header before a section shifts the rows after it by one.
        for (int offset = 0; offset < sections.length; offset++) {
            sections[offset].sectionedPosition = sections[offset].firstPosition + offset;
            // Keys arrive in ascending order, so append keeps the SparseArray sorted, which
            // sectionedPositionToPosition relies on to stop early.
            mSections.append(sections[offset].sectionedPosition, sections[offset]);
        }
        notifyDataSetChanged();
    }

    private boolean isSectionHeaderPosition(int position) {
        return mSections.get(position) != null;
    }

    /**
     * Counts the headers at or before the position and subtracts them. With headers at 0 and 4,
     * position 5 has two and maps to base item 3; position 2 has one and maps to item 1. It is
     * called only for non-header positions.
     */
    private int sectionedPositionToPosition(int sectionedPosition) {
        int offset = 0;
        for (int i = 0; i < mSections.size() && mSections.valueAt(i).sectionedPosition <= sectionedPosition; i++) {
            offset--;
        }
        return sectionedPosition + offset;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? SECTION_TYPE
                : mBaseAdapter.getItemViewType(sectionedPositionToPosition(position)) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(mSectionResourceId, parent, false);
            return new SectionViewHolder(view, mTextResourceId);
        }
        // Undoes the plus one from getItemViewType before the base adapter builds its holder.
        return mBaseAdapter.onCreateViewHolder(parent, viewType - 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isSectionHeaderPosition(position)) {
            ((SectionViewHolder) holder).title.setText(mSections.get(position).title);
        } else {
            mBaseAdapter.onBindViewHolder(holder, sectionedPositionToPosition(position));
        }
    }

    @Override
    public int getItemCount() {
        // Nothing here listens to the base adapter, so after its list changes setSections must run
        // again to move the headers and refresh.
        return mBaseAdapter.getItemCount() + mSections.size();
    }
}
