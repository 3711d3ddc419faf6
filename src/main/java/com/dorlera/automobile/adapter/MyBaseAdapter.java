package com.dorlera.automobile.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over dataList: a row is inflated from getViewResourceId() once and filled by
 * bindView on every use.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected List<T> dataList = new ArrayList<>();

    protected abstract int getViewResourceId();

    protected abstract void bindView(View view, int position);

    /** Shows {@code data} in place of the current rows (null clears). */
    public void setData(List<T> data) {
        dataList = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void refreshUIByReplaceData(List<T> data) {
        setData(data);
    }

    /** Appends {@code data} (null adds nothing). */
    public void refreshUIByAddData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(getViewResourceId(), parent, false);
        }
        bindView(view, position);
        return view;
    }
}
