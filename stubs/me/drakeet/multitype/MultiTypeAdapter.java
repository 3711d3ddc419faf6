// Stand-in for MultiType 3.x (me.drakeet.multitype): a RecyclerView adapter (support library) whose
// rows are drawn by the ItemViewBinder registered for each item's class.
package me.drakeet.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Uses the TypePool index of each item's class, or of a registered supertype, as its view type,
 * and has that binder create and bind the row. Unlike MultiType, this stub offers no one-to-many
 * registration.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<?> items;
    private final TypePool typePool = new TypePool();

    public MultiTypeAdapter() {
        this(Collections.emptyList());
    }

    public MultiTypeAdapter(List<?> items) {
        this.items = items;
    }

    public <T> void register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        typePool.register(clazz, binder);
        binder.adapter = this;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public List<?> getItems() {
        return items;
    }

    public TypePool getTypePool() {
        return typePool;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        int index = typePool.firstIndexOf(item.getClass());
        if (index == -1) {
            throw new IllegalStateException("Do you have registered the binder for " + item.getClass().getName() + "?");
        }
        return index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return typePool.getItemViewBinder(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ItemViewBinder binder = typePool.getItemViewBinder(holder.getItemViewType());
        binder.onBindViewHolder(holder, items.get(position), payloads);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public long getItemId(int position) {
        ItemViewBinder binder = typePool.getItemViewBinder(getItemViewType(position));
        return binder.getItemId(items.get(position));
    }
}
