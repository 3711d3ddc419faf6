package com.dorlera.automobile.adapter;

import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlera.automobile.MyApplicationLike;
import com.dorlera.automobile.R;
import com.dorlera.automobile.common.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:
 * 列表基础Adapter，主要支持了上啦加载更多，
 * 列表Item点击响应事件，ViewHolder复用等
 */

public abstract class BaseRecyclerListAdapter<T,VH extends ViewHolder> extends Adapter {

    /**
     * Click listeners are attached to data rows only. Header and footer rows never get them.
     */
    private OnRecyclerViewItemClickListener itemClickListener;

    private OnRecyclerViewItemLongClickListener itemLongClickListener;

    private  boolean hasHeader=false;

    private boolean hasFooter =false;

    private FootViewHolder footViewHolder;

    /**
     * 列表数据Items
     */
    protected List<T> items = new ArrayList<>();

    /** The name the other subclasses read items under; setItems keeps both pointing at one list. */
    protected List<T> mDataList = items;

    /**
     * At most one header and one footer row wrap the data rows.
     */
    private int getHeaderCount() {
        return hasHeader ? 1 : 0;
    }

    private int getFooterCount() {
        return hasFooter ? 1 : 0;
    }

    /**
     * 创建数据Item的ViewHolder
     *
     * @param parent parent
     * @return VH
     */
    protected VH createViewHolder(ViewGroup parent) {
        return (VH) createItemViewHolder(parent);
    }

    /**
     * The other name subclasses use for {@link #createViewHolder(ViewGroup)}; override one of them.
     */
    protected ViewHolder createItemViewHolder(ViewGroup parent) {
        return onCreateItemViewHolder(parent);
    }

    protected ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        throw new IllegalAccessError("Please Override createViewHolder or createItemViewHolder");
    }

    /**
     * 创建Header的ViewHolder，默认抛出异常，需要Header时子类重写
     *
     * @param parent parent
     * @return ViewHolder
     */
    protected ViewHolder createHeaderViewHolder(ViewGroup parent) {
        return onCreateHeaderViewHolder(parent);
    }

    /** The other name subclasses use for {@link #createHeaderViewHolder(ViewGroup)}. */
    protected ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Reached when setHasHeader2(true) is used but this method is not overridden.
        throw new IllegalAccessError("Please Override this Method " +
                "if you want to add a 「Header」 to RecyclerView, " +
                "or you should not call setHasHeader(true)");
    }

    /**
     * 绑定数据到{@link ViewHolder} 中
     *
     * @param holder ViewHolder
     * @param position 位置
     */
    protected void onBindItem(VH holder, int position) {
        onBindItemViewHolder(holder, position);
    }

    /** The other name subclasses bind under; override one of them. */
    protected void onBindItemViewHolder(VH holder, int position) {
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setOnRecyclerViewItemLongClickListener(OnRecyclerViewItemLongClickListener l) {
        this.itemLongClickListener = l;
    }

    public List<T> getItems() {
        return items;
    }

    /** The names the screens call for setOnItemClickListener, getItems, getDataCount and setItems. */
    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener l) {
        setOnItemClickListener(l);
    }

    public List<T> getData() {
        return items;
    }

    public int getCount() {
        return getDataCount();
    }

    public void refreshViewByReplaceData(List<T> items) {
        setItems(items);
    }

    /**
     * Keeps the caller's list itself, not a copy. Later addItems calls add to that same list.
     */
    public void setItems(List<T> items) {
        this.items = this.mDataList = items;
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws everything. It needs a non-null items list.
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void refreshViewByAddData(List<T> items) {
        addItems(items);
    }

    /**
     * set has header so this adapter will add one more type of holder
     */
    public void setHasHeader(boolean hasHeader) {
        setHasHeader2(hasHeader);
    }

    public void setHasHeader2(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * set has footer so this adapter will add one more type of holder
     */
    public void setHasFooter(boolean hasFooter) {
        // Only a change of the value posts a notice: an insert or a removal of the footer row,
        // which sits after the header and the data rows.
        if (this.hasFooter == hasFooter)
            return;
        this.hasFooter = hasFooter;
        if (hasFooter)
            notifyItemInserted(getHeaderCount() + getDataCount());
        else
            notifyItemRemoved(getHeaderCount() + getDataCount());
    }


    /**
     * Always turns the footer on. The progress and text only change once a footer holder has been
     * created. Before then, nothing is shown.
     */
    public void setLoadingState(boolean showProcessBar, String text) {
        setHasFooter(true);
        // footViewHolder is the last footer holder created, not necessarily the one on screen.
        if (footViewHolder != null) {
            footViewHolder.mLoadingCellProgress.setVisibility(showProcessBar ? View.VISIBLE : View.GONE);
            footViewHolder.mLoadingCellTextView.setText(text);
        }
    }

    public void updataFooter(boolean showProcessBar, String text) {
        setLoadingState(showProcessBar, text);
    }

    /**
     * Treats a null item list as empty.
     */
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The footer ViewHolder
     */
    protected ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        return createFootViewHolder(parent);
    }

    protected  ViewHolder createFootViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading_footer, parent, false);
        // Width is fixed to the screen width.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(CommonUtil.getScreenWidth(MyApplicationLike.mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        footViewHolder = new FootViewHolder(view);
        return footViewHolder;
    }

    @Override
    public int getItemCount() {
        // With 5 items, a header and a footer, this is 7. Positions 1–5 hold data.
        return getDataCount() + getHeaderCount() + getFooterCount();
    }

    // view types: 1 = header, 2 = data, 3 = footer
    @Override
    public int getItemViewType(int position) {
        // Header wins at position 0. With no data and only a footer, position 0 is the footer.
        if (hasHeader && position == 0)
            return 1;
        else if (hasFooter && position == getItemCount() - 1)
            return 3;
        else
            return 2;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == 2) {
            // Converts an adapter position into an index in items, so subclasses bind by data
            // index.
            final int pos = position - getHeaderCount();
            onBindItem((VH) holder, pos);
            //item click 不可以在子类中去设置，称为「固定行为」
            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClickListener(holder.itemView, pos);
                    }
                });
            }

            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        itemLongClickListener.onItemLongClickListener(holder.itemView, pos);
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });

            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case 3:
                holder = createFootViewHolder(parent);
                break;
            case 1:
                holder = createHeaderViewHolder(parent);
                break;
            // Any type other than 1 or 3 gets a data holder.
            default:
                holder = createViewHolder(parent);
                break;
        }
        return holder;
    }

    public interface OnRecyclerViewItemClickListener {

        /**
         * item click callback
         *
         * @param view you can check view's id and other,then deal other business
         * @param position position
         */
        void onItemClickListener(View view, int position);
    }

    public interface OnRecyclerViewItemLongClickListener {
        void onItemLongClickListener(View view, int position);

    }

    class FootViewHolder extends ViewHolder {
        @BindView(R.id.loading_cell_progress)
        ProgressBar mLoadingCellProgress;
        @BindView(R.id.loading_cell_tv)
        TextView mLoadingCellTextView;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
