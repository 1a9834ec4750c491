/*
 * Lists MessageBean entries in item_message rows. Each holder resolves its text views once in
 * initView at construction, and onBindView copies the title, creation date and description for its
 * position into them.
 */
package com.ll.live.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ll.live.R;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.bean.MessageBean;

public class MessageAdapter extends AppAdapter<MessageBean> {

  public MessageAdapter(Context context) {
    super(context);
  }

  @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new ViewHolder();
  }

  private final class ViewHolder extends AppAdapter<?>.ViewHolder {
    private TextView mTvName;
    private TextView mTvTime;
    private TextView mTvContent;
    private TextView mTvWatch;

    private ViewHolder() {
      super(R.layout.item_message);
      // initView must run here, after super has inflated item_message, because the fields it fills
      // are read by onBindView.
      initView();
    }

    @Override public void onBindView(int position) {
      MessageBean item = getItem(position);
      mTvName.setText(item.getMsgTitle());
      mTvTime.setText(item.getCreateDate());
      mTvContent.setText(item.getMsgDesc());
    }

    private void initView() {
      mTvName = findViewById(R.id.tv_name);
      mTvTime = findViewById(R.id.tv_time);
      mTvContent = findViewById(R.id.tv_content);
      mTvWatch = findViewById(R.id.tv_watch);
    }

  }
}
