/*
 * Supplies copy_item rows to a RecyclerView through the AppAdapter base, where each holder
 * inflates that layout and binds nothing per position.
 */
package com.ll.live.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ll.live.R;
import com.ll.live.app.AppAdapter;

/**
 *
 *  复制列表
 */
public final class CopyAdapter extends AppAdapter<String> {


    public CopyAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder();
    }

    /**
     * The count is fixed at ten, whatever strings have been added to the adapter.
     */
    @Override
    public int getItemCount() {
        return 10;
    }

    private final class ViewHolder extends AppAdapter<?>.ViewHolder {

        private ViewHolder() {
            super(R.layout.copy_item);
        }

        @Override
        public void onBindView(int position) {

        }

    }
}
