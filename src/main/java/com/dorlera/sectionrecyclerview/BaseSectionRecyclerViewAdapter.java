/*
 * Three parallel arrays map each adapter position to its type, group and child. They are built
 * lazily from the subclass counts on first access and discarded by refreshView. Every count, type
 * lookup, position lookup and bind goes through them, so after data changes a subclass must call
 * refreshView rather than only notifyDataSetChanged, or the stale map stays in use. Clicks on
 * group and child rows are routed to one OnItemClickListener.
 */
package com.dorlera.sectionrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter for an optional header followed by groups, each a group row and its
 * children. Subclasses give the counts and the holders; adapter positions are mapped to
 * (group, child) here.
 */
public abstract class BaseSectionRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_GROUP = 1;
    public static final int TYPE_CHILD = 2;

    private boolean hasHeader;
    private OnItemClickListener onItemClickListener;
    // per adapter position: item type, group index, child index (-1 for a group row)
    private int[] types;
    private int[] groups;
    private int[] children;

    public interface OnItemClickListener {
        void onGroupItemClickListener(View view, int groupPosition);

        void onChildItemClickListener(View view, int groupPosition, int childPosition);
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
        refreshView();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Rebuilds the position map from the current counts and redraws the list. */
    public void refreshView() {
        // Clearing types is enough to force a rebuild; groups and children are overwritten along
        // with it.
        types = null;
        notifyDataSetChanged();
    }

    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        // Reached only when the header is on; a subclass that enables the header must override
        // this.
        throw new IllegalStateException("setHasHeader(true) needs onCreateHeaderViewHolder");
    }

    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder) {
    }

    protected abstract RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup viewGroup);

    protected abstract RecyclerView.ViewHolder onCreateChildrenViewHolder(ViewGroup viewGroup);

    protected abstract int getGroupCount();

    protected abstract int getChildrenCount(int groupPosition);

    protected abstract void onBindGroupViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition);

    protected abstract void onBindChildViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int childPosition);

    private void buildIndex() {
        int groupCount = getGroupCount();
        // With the header on, group 0 having 2 children and group 1 having none, size is 1 + 3 + 1
        // = 5. types is H G C C G, groups is -1 0 0 0 1 and children is -1 -1 0 1 -1.
        int size = hasHeader ? 1 : 0;
        for (int g = 0; g < groupCount; g++) {
            size += 1 + getChildrenCount(g);
        }
        types = new int[size];
        groups = new int[size];
        children = new int[size];
        int p = 0;
        if (hasHeader) {
            types[p] = TYPE_HEADER;
            groups[p] = -1;
            children[p++] = -1;
        }
        for (int g = 0; g < groupCount; g++) {
            types[p] = TYPE_GROUP;
            groups[p] = g;
            children[p++] = -1;
            // getChildrenCount is called again here, so it must return the same value as in the
            // sizing loop; otherwise p runs past the arrays or stops short of filling them.
            for (int c = 0, n = getChildrenCount(g); c < n; c++) {
                types[p] = TYPE_CHILD;
                groups[p] = g;
                children[p++] = c;
            }
        }
    }

    private int[] types() {
        if (types == null) {
            buildIndex();
        }
        return types;
    }

    @Override
    public int getItemCount() {
        return types().length;
    }

    @Override
    public int getItemViewType(int position) {
        return types()[position];
    }

    public int getGroupPosition(int position) {
        // Builds the map first if needed, since groups may still be null or stale.
        types();
        return groups[position];
    }

    public int getChildPosition(int position) {
        types();
        return children[position];
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderViewHolder(parent);
            case TYPE_GROUP:
                return onCreateGroupViewHolder(parent);
            default:
                // Child holders come from here for TYPE_CHILD and for any other type.
                return onCreateChildrenViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // getItemViewType builds the map if needed, so the groups and children arrays read below
        // are current.
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            onBindHeaderViewHolder(holder);
            // Header rows get no click listener.
            return;
        }
        if (type == TYPE_GROUP) {
            onBindGroupViewHolder(holder, groups[position]);
        } else {
            onBindChildViewHolder(holder, groups[position], children[position]);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a row that has moved since binding maps
                // to its current group and child. NO_POSITION means the row has left the adapter.
                int p = holder.getAdapterPosition();
                if (onItemClickListener == null || p == RecyclerView.NO_POSITION) {
                    return;
                }
                if (getItemViewType(p) == TYPE_GROUP) {
                    onItemClickListener.onGroupItemClickListener(v, groups[p]);
                } else {
                    onItemClickListener.onChildItemClickListener(v, groups[p], children[p]);
                }
            }
        });
    }
}
