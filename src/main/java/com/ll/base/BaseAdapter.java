/*
 * Base RecyclerView adapter whose view holders are inner classes, so they can reach the adapter's
 * context and attached RecyclerView. The RecyclerView is known only between
 * onAttachedToRecyclerView and onDetachedFromRecyclerView. Binding hands the position to the
 * holder's onBindView and sets an item click handler that reports to the one registered listener.
 */
package com.ll.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 *    desc   : RecyclerView 适配器基类：条目布局、绑定和条目点击
 */
public abstract class BaseAdapter<VH extends BaseAdapter<?>.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mItemClickListener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.onBindView(position);
        // 监听器可能在绑定之后才设置，所以点击时再取
        holder.itemView.setOnClickListener(view -> {
            int layoutPosition = holder.getLayoutPosition();
            // NO_POSITION (-1) means the item is being removed or isn't laid out, so the click is
            // dropped.
            if (mItemClickListener != null && layoutPosition != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(mRecyclerView, view, layoutPosition);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept for inflation parents and for the click callback; it is null before attach and
        // after detach.
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    public abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@LayoutRes int layoutId) {
            // The attached RecyclerView serves only as parent for layout params, with no attach to
            // it. If a holder is built while none is attached, the parent is null and the root's
            // layout_ attributes are lost.
            super(LayoutInflater.from(BaseAdapter.this.mContext)
                    .inflate(layoutId, BaseAdapter.this.mRecyclerView, false));
        }

        public abstract void onBindView(int position);

        public View getItemView() {
            return itemView;
        }

        public <V extends View> V findViewById(@IdRes int id) {
            return itemView.findViewById(id);
        }
    }

    public interface OnItemClickListener {

        /**
         * 条目被点击
         */
        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
