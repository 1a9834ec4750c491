/*
 * Shows the user's watch history in a three-column grid loaded from WatchHistoryApi, with a clear
 * action in the title bar. getApi builds the request for a page and getHttpCallback handles its
 * result: the success handler pads the list so today's, yesterday's and older entries each begin a
 * new row, then passes those group start positions to the adapter through setTag. Tapping an item
 * opens the video player with the drama ids of every listed item, the tapped one first. The clear
 * action confirms in a dialog, posts ClearWatchApi and empties the list on success.
 */
package com.ll.live.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.base.BaseAdapter;
import com.ll.base.BaseDialog;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.api.ClearWatchApi;
import com.ll.live.http.api.WatchHistoryApi;
import com.ll.live.http.bean.VideoWatchBean;
import com.ll.live.http.model.HttpData;
import com.ll.live.ui.adapter.WatchHistoryAdapter;
import com.ll.live.ui.dialog.AppDialog;
import com.ll.live.util.TimeUtil;
import com.ll.live.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WatchHistoryActivity extends AppListActivity{
    /**
     * Assigned in getAdapter; the item click, response and clear handlers all read this field
     * rather than a local copy.
     */
    WatchHistoryAdapter historyAdapter;
    @Override
    public IRequestApi getApi(int pageNum, int pageSize) {
        WatchHistoryApi api = new WatchHistoryApi();
        // Page values travel as strings, so the ints are concatenated with an empty string.
        api.pageNum = pageNum + "";
        api.pageSize = pageSize + "";
        return api;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("观看历史");
        int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        // Three columns here must match the span count given to SpacesItemDecoration and the
        // modulo 3 used when padding groups in onHttpSuccess.
        mRvList.setLayoutManager(new GridLayoutManager(getActivity(),3));
        mRvList.addItemDecoration(new SpacesItemDecoration(3, spacing));
        // Load more is off; the group positions computed in onHttpSuccess index the response list,
        // which matches adapter positions only when the adapter was empty before it.
        mRefreshLayout.setEnableLoadMore(false);
        mTitleBar.setRightTitle("清空");
        mTitleBar.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });

    }

    @Override
    public AppAdapter getAdapter() {
        historyAdapter = new WatchHistoryAdapter(this);
        historyAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // getItem can return null for the blank padding cells inserted in onHttpSuccess,
                // so a tap on one does nothing.
                VideoWatchBean bean = historyAdapter.getItem(position);
                if (bean == null){
                    return;
                }
                // Builds the play list: the tapped drama first, then every other drama id in
                // adapter order, skipping padding cells and ids already added. For items A, B,
                // null, A, C with C tapped the list is [C, A, B].
                ArrayList<String> ids = new ArrayList<>();
                ids.add(bean.dramaId);
                for (int i = 0; i < historyAdapter.getCount(); i++) {
                    VideoWatchBean data = historyAdapter.getItem(i);
                    if (data == null || ids.contains(data.dramaId)){
                        continue;
                    }
                    ids.add(data.dramaId);
                }
                AppUtil.toVideo(getActivity(),ids,bean.dramaName,6,bean.videoGather + "");
            }
        });
        return historyAdapter;
    }
    @Override
    public HttpCallbackProxy getHttpCallback() {
        return new HttpCallbackProxy<HttpData<List<VideoWatchBean>>>(this) {
            @Override
            public void onHttpSuccess(HttpData<List<VideoWatchBean>> result) {
                // Page 1 replaces what was shown; any other page appends.
                if (pageNum == 1){
                    historyAdapter.clearData();
                }
                int total;
                // Start index of each date group within the padded response list, or -1 when that
                // group is absent; today's start is fixed at 0 whenever any of today's items
                // exist.
                int position_today = -1;
                int position_yesterday = -1;
                int position_other = -1;

                // Dates are compared as yyyy/MM/dd text and matched with contains, so createDate
                // only has to include that text, e.g. a value with a time after the date still
                // matches.
                String todayDate = TimeUtil.getFormatTime("yyyy/MM/dd");
                Calendar calendar = Calendar.getInstance();
                // Yesterday is taken as the current date minus one calendar day, so month and year
                // boundaries roll over.
                calendar.add(Calendar.DATE,-1);
                String yestDate = TimeUtil.getFormatTime(calendar,"yyyy/MM/dd");
                // A null data list counts as zero items; the loop is skipped and updateUi(0) runs
                // below.
                if (result.getData() == null){
                    total = 0;
                } else {
                    total = result.getData().size();
                }

                // Pad with empty cells so each date group starts on a new grid row
                boolean yestadd = false;
                // yestadd and otheradd make each boundary padded at most once: at the first
                // non-today item and at the first older item.
                boolean otheradd = false;
                // total grows with each inserted null so the loop also reaches shifted items. For
                // today, today, yesterday, yesterday, older: at i=2 a null is inserted and the
                // yesterday item moves to 3, where position_yesterday becomes 3; at i=5 another
                // null moves the older item to 6, giving t t _ | y y _ | o with tags 0, 3, 6.
                for (int i = 0; i < total; i++) {
                    VideoWatchBean bean = result.getData().get(i);
                    if (bean == null){
                        continue;
                    }
                    if (bean.createDate.contains(todayDate)){
                        if (position_today == -1){
                            position_today = 0;
                        }

                    } else {
                        // The first non-today item closes the today group even when it is older
                        // than yesterday; it is padded here, and the older check later finds it at
                        // a column 0 index, so no second padding is added.
                        if (!yestadd){
                            yestadd = true;
                            // At column 2 one null fills out the row; at column 1 two nulls do,
                            // and the next pass meets the second null and skips it. Either way the
                            // bean is visited again at a multiple of 3 with yestadd already set.
                            // Column 0 needs no padding.
                            if (i % 3 == 2){
                                result.getData().add(i,null);
                                total ++;
                                continue;
                            } else if (i % 3 == 1){
                                result.getData().add(i,null);
                                result.getData().add(i,null);
                                total += 2;
                                continue;
                            }
                        }
                        // Only the first yesterday index is kept.
                        if (bean.createDate.contains(yestDate)){
                            if (position_yesterday == -1){
                                position_yesterday = i;
                            }
                        } else {
                            if (!otheradd){
                                otheradd = true;
                                if (i % 3 == 2){
                                    result.getData().add(i,null);
                                    total ++;
                                    continue;
                                } else if (i % 3 == 1){
                                    result.getData().add(i,null);
                                    result.getData().add(i,null);
                                    total += 2;
                                    continue;
                                }
                            }
                            // Only the first older item is examined: the loop stops here, so any
                            // items after it are added as they came, with no padding or date
                            // check.
                            position_other = i;
                            break;
                        }
                    }
                }
                // finishRefresh runs before the null check so the refresh indicator also stops
                // when the data is empty.
                mRefreshLayout.finishRefresh();
                // Tags are set even for an empty response, in which case all three are -1.
                historyAdapter.setTag(position_today,position_yesterday,position_other);
                if (result.getData() == null){
                    updateUi(0);
                    return;
                }
                historyAdapter.addData(result.getData());
                // updateUi receives the adapter count, which includes the padding cells.
                updateUi(historyAdapter.getCount());
            }
        };
    }

    private void showClearDialog() {
        // Reuses the logout confirm layout; its tv_name and tv_phone views carry the title and
        // message text.
        View view = getLayoutInflater().inflate(R.layout.dialog_confirm_logout, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText("确认清空？");
        ((TextView) view.findViewById(R.id.tv_phone)).setText("清空后，以往观看记录不再展示");
        AppDialog.Builder builder = new AppDialog.Builder(getActivity());
        builder.setCustomView(view)
                .setConfirm("确认")
                .setCancel(getString(R.string.common_cancel))
                .setListener(new AppDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The adapter is cleared and the empty state shown only inside
                        // onHttpSuccess; if the request fails the list is left as it was.
                        EasyHttp.post(WatchHistoryActivity.this)
                                .api(new ClearWatchApi())
                                .request(new HttpCallbackProxy<HttpData>(null){

                                    @Override
                                    public void onHttpSuccess(HttpData result) {
                                        super.onHttpSuccess(result);
                                        show("清除成功");
                                        historyAdapter.clearData();
                                        updateUi(0);
                                    }
                                });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();

    }

    @Override
    protected String getNoText() {
        return "暂无观看历史";
    }
}
