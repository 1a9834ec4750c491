/*
 * Shows the user's liked videos in a three-column grid through the shared list fragment. The base
 * requests pages through getApi and passes each successful page to loadData. Tapping an item opens
 * the player with the tapped drama first, followed by every other drama in the list. After the
 * first successful load, loadSucceeded stops the proxy's request-start handling from running
 * again. The static update flag, set by MineFragment.exitLogin, forces one refresh on the next
 * resume.
 */
package com.ll.live.ui.mine;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallbackProxy;
import com.ll.base.BaseAdapter;
import com.ll.live.AppUtil;
import com.ll.live.R;
import com.ll.live.app.AppAdapter;
import com.ll.live.http.api.MyLoveApi;
import com.ll.live.http.bean.VideoWatchBean;
import com.ll.live.http.model.HttpListData;
import com.ll.live.ui.adapter.MyLoveAdapter;
import com.ll.live.ui.fragment.AppListFragment;
import com.ll.live.widget.SpacesItemDecoration;

import java.util.ArrayList;

import okhttp3.Call;

public class MyLoveFragment extends AppListFragment {

    private boolean loadSucceeded;
    /**
     * Static, so it is shared by all instances and can be set from outside before this fragment
     * resumes.
     */
    public static boolean update;

    public static MyLoveFragment newInstance() {
        return new MyLoveFragment();
    }

    @Override
    public IRequestApi getApi(int page, int size) {
        MyLoveApi api = new MyLoveApi();
        // Paging values are sent as strings: page 2 with size 10 becomes "2" and "10".
        api.pageNum = page +"";
        api.pageSize = size +"";
        return api;
    }

    @Override
    protected void initView() {
        super.initView();
        // Creating the view clears any reload request that was pending.
        update = false;
        int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        mRvList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvList.addItemDecoration(new SpacesItemDecoration(3, spacing));
    }

    /**
     * Kept as a field so the click listener can read items from the same adapter it was attached
     * to.
     */
    MyLoveAdapter myLoveAdapter;
    @Override
    public AppAdapter getAdapter() {
        myLoveAdapter = new MyLoveAdapter(getActivity());
        myLoveAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                VideoWatchBean bean = myLoveAdapter.getItem(position);
                // Clicked drama first, then the rest of the list without duplicates
                ArrayList<String> list = new ArrayList<>();
                list.add(bean.dramaId);
                // The tapped drama stays first and duplicates are skipped. For dramas [A, B, A, C]
                // with C tapped, the list becomes [C, A, B].
                for (int i = 0; i < myLoveAdapter.getCount(); i++) {
                    VideoWatchBean video = myLoveAdapter.getItem(i);
                    if (!list.contains(video.dramaId)) {
                        list.add(video.dramaId);
                    }
                }
                AppUtil.toVideo(getActivity(), list, bean.dramaName, 3, bean.videoId);
            }
        });
        return myLoveAdapter;
    }

    @Override
    public HttpCallbackProxy getHttpCallback() {
        return new HttpCallbackProxy<HttpListData<VideoWatchBean>>(this) {
            @Override
            public void onHttpSuccess(HttpListData<VideoWatchBean> result) {
                loadSucceeded = true;
                loadData(result.getData());
            }


            @Override
            public void onHttpStart(Call call) {
                // Before any success, request start goes to the default handling. Later requests,
                // such as pull-to-refresh, skip it, so the shown list is not replaced by that
                // start-of-request state.
                if (!loadSucceeded){
                    super.onHttpStart(call);
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        if (update){
            // The flag is cleared before refreshing, so one exitLogin causes one reload, not one
            // on every resume.
            update = false;
            onRefresh(null);
        }
    }

    @Override
    protected String getNoText() {
        return getString(R.string.not_data);
    }
}
