/*
 * Adapts a list of items to RecyclerView rows that all inflate one layout, with an optional empty
 * view taking a single row while the list is empty. onCreateViewHolder builds holders and wires
 * the row click, and onBindViewHolder hands each data row to the subclass's convert. The
 * ViewHolder helpers let convert fill views and route child clicks back through the adapter's
 * childClickListener. setNewData and setEmptyView notify after replacing their value, but a list
 * changed in place through getData needs the caller's own notify.
 */
package com.selveria.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of one row layout: subclasses fill a row in convert; the empty view shows
 * while the list is empty.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseQuickAdapter.ViewHolder> {
    /**
     * View type of the lone empty-view row; every data row reports 0.
     */
    public static final int EMPTY_VIEW = 0x10000555;

    /** A click on a row's child view that the row registered with addOnClickListener. */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** A click on a whole row. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public int layoutResId;
    public List<T> data;
    public OnItemChildClickListener childClickListener;
    public OnItemClickListener itemClickListener;
    public View emptyView;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // A null list becomes an empty ArrayList so getItemCount and onBindViewHolder never meet
        // null; a given list is kept as is, not copied, so the caller's later changes show after a
        // notify.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public abstract void convert(ViewHolder holder, T item);

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no items and an empty view the count is 1 for that view, and with no items and no
        // empty view it is 0; otherwise it is data.size(), so the empty view never shows beside
        // data.
        return data.isEmpty() && emptyView != null ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount: position 0 is the empty row only in that one case.
        return data.isEmpty() && emptyView != null ? EMPTY_VIEW : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            // A View can have only one parent, and every empty holder reuses this same emptyView
            // object, so it is detached from its old parent before RecyclerView adds it again.
            if (emptyView.getParent() != null) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            return new ViewHolder(emptyView, this);
        }
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false), this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so a row that moved reports its current
                // index; NO_POSITION means the holder was removed or is being updated, and the
                // click is dropped.
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The empty row has no item behind it because data is empty, so convert is skipped rather
        // than calling data.get(0) on an empty list.
        if (getItemViewType(position) != EMPTY_VIEW) {
            convert(holder, data.get(position));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public BaseQuickAdapter adapter;

        public ViewHolder(View itemView, BaseQuickAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
        }

        /**
         * The generic cast is unchecked, so a wrong V only fails with a ClassCastException where
         * the caller uses the result; an id that is not found returns null.
         */
        public <V extends View> V getView(int id) {
            return itemView.findViewById(id);
        }

        public ViewHolder setText(int id, CharSequence text) {
            ((TextView) getView(id)).setText(text);
            // Returning the holder lets calls chain, such as setText(...).addOnClickListener(...).
            return this;
        }

        /** Sends clicks on that child view to the adapter's child-click listener. */
        public ViewHolder addOnClickListener(int id) {
            getView(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is the same NO_POSITION guard as the row click, and the listener is
                    // read at click time, so a listener set after binding still receives clicks.
                    if (adapter.childClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        adapter.childClickListener.onItemChildClick(adapter, v, getAdapterPosition());
                    }
                }
            });
            return this;
        }
    }
}
