/*
 * Shows the dramas the user follows in a three-column grid through the shared list fragment. It is
 * built the same way as the liked-videos page. Pages come from getApi and successful results go to
 * loadData. A tap opens the player with the tapped drama first, then the rest of the list.
 * loadSucceeded limits the request-start handling to loads before the first success. The static
 * update flag, set by MineFragment.exitLogin, triggers one refresh on the next resume.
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
import com.ll.live.http.api.RunApi;
import com.ll.live.http.bean.DramaBean;
import com.ll.live.http.model.HttpListData;
import com.ll.live.ui.adapter.RunAdapter;
import com.ll.live.ui.fragment.AppListFragment;
import com.ll.live.widget.SpacesItemDecoration;

import java.util.ArrayList;

import okhttp3.Call;

public class RunFragment extends AppListFragment {

    private boolean loadSucceeded;
    /**
     * Static, so MineFragment can request a reload without holding a reference to this fragment.
     */
    public static boolean update;

    public static RunFragment newInstance() {
        return new RunFragment();
    }

    @Override
    public IRequestApi getApi(int page, int size) {
        RunApi runApi = new RunApi();
        // Paging values go out as strings: page 1 with size 20 becomes "1" and "20".
        runApi.pageNum = page + "";
        runApi.pageSize = size + "";
        return runApi;
    }

    @Override
    protected void initView() {
        super.initView();
        // Creating the view clears any pending reload request.
        update = false;
        int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_16);
        mRvList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRvList.addItemDecoration(new SpacesItemDecoration(3, spacing));
    }

    @Override
    public AppAdapter getAdapter() {
        RunAdapter runAdapter = new RunAdapter(getActivity());
        runAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                DramaBean bean = runAdapter.getItem(position);
                // Clicked drama first, then the rest of the list without duplicates
                ArrayList<String> list = new ArrayList<>();
                list.add(bean.id);
                // Items here are dramas keyed by id. For ids [X, Y, X, Z] with Y tapped, the list
                // becomes [Y, X, Z].
                for (int i = 0; i < runAdapter.getCount(); i++) {
                    DramaBean video = runAdapter.getItem(i);
                    if (!list.contains(video.id)) {
                        list.add(video.id);
                    }
                }
                // Unlike the liked-videos page, no video id is passed, only the drama list, the
                // tapped drama's name and the mode value 4.
                AppUtil.toVideo(getActivity(), list, bean.dramaName, 4, null);
            }
        });
        return runAdapter;
    }

    @Override
    public HttpCallbackProxy getHttpCallback() {
        return new HttpCallbackProxy<HttpListData<DramaBean>>(this) {

            @Override
            public void onHttpStart(Call call) {
                // Request-start handling runs only until the first page arrives. Later refreshes
                // keep the current list on screen.
                if (!loadSucceeded) {
                    super.onHttpStart(call);
                }
            }

            @Override
            public void onHttpSuccess(HttpListData<DramaBean> result) {
                loadSucceeded = true;
                loadData(result.getData());
            }
        };
    }

    @Override
    protected String getNoText() {
        return getString(R.string.not_data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (update){
            // Cleared first so the reload happens once per exitLogin.
            update = false;
            onRefresh(null);
        }
    }
}
