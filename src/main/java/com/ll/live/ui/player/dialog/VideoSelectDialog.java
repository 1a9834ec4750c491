/*
 * Bottom dialog that lists videos in a six-column grid and reports the tapped item to a listener.
 * The builder sizes the window to full screen width and 42% of screen height, then wires the grid,
 * spacing and adapter. A tap passes the item and its position to the listener and then dismisses
 * the dialog. Callers fill the dialog with onSetData for the title and count, onNotifyData for the
 * list and onSelectId for the highlighted item. Each of these only updates a view or the adapter.
 */
package com.ll.live.ui.player.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ll.base.BaseAdapter;
import com.ll.base.BaseDialog;
import com.ll.live.R;
import com.ll.live.http.bean.VideoBean;
import com.ll.live.widget.SpacesItemDecoration;

import java.util.List;

public class VideoSelectDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder> {
        private TextView mNameTv;
        private TextView mNumTv;
        private RecyclerView mRv;
        private VideoSelectAdapter mAdapter;

        public Builder(Context context, VideoSelectDialogListener selectDialogListener) {
            super(context);
            setWidth(context.getResources().getDisplayMetrics().widthPixels);
            // The product is cast to int, which drops any fraction. For example, 2401 px * 0.42 =
            // 1008.42, which becomes 1008.
            setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.42));
            setGravity(Gravity.BOTTOM);
            setContentView(R.layout.dialog_drama_select);
            mNameTv = findViewById(R.id.dramaSelect_nameTv);
            mNumTv = findViewById(R.id.dramaSelect_numTv);
            mRv = findViewById(R.id.dramaSelect_rv);
            mRv.setLayoutManager(new GridLayoutManager(getActivity(), 6));
            // The 6 passed to the decoration must match the grid's span count of 6, so that
            // spacing is computed per column correctly.
            mRv.addItemDecoration(new SpacesItemDecoration(6, getResources().getDimensionPixelOffset(R.dimen.dp_14)));
            mAdapter = new VideoSelectAdapter(getActivity());
            mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                    // The listener runs before dismiss(), so it receives the item while the dialog
                    // is still showing.
                    selectDialogListener.onSelectVideo(mAdapter.getItem(position), position);
                    dismiss();
                }
            });
            mRv.setAdapter(mAdapter);
        }

        public void onSetData(String name, String num) {
            mNameTv.setText(name);
            // The count is wrapped into the form "更新至N集", so num "12" is shown as 更新至12集.
            mNumTv.setText("更新至" + num + "集");
        }

        public void onNotifyData(List<VideoBean> list) {
            mAdapter.setData(list);
        }

        public void onSelectId(String id) {
            // Setting the id here makes the adapter rebind every cell, so it can be called before
            // or after the list is supplied.
            mAdapter.setCurId(id);
        }

    }

    public interface VideoSelectDialogListener {
        void onSelectVideo(VideoBean videoBean, int position);
    }
}
