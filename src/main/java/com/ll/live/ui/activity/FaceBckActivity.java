/*
 * Builds a feedback form with a text field capped at 600 characters, a contact number, and a row
 * holding an add tile followed by photo tiles. Submitting validates the fields, then uploads each
 * chosen photo in turn and joins the returned server paths into a comma-separated string on a
 * FeedBackApi. Once no paths are left, it posts that request. mApi and mListImg carry this state
 * through the chain of network callbacks, so createParam must run before uploadFile.
 */
package com.ll.live.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallbackProxy;
import com.hjq.shape.view.ShapeEditText;
import com.ll.live.R;
import com.ll.live.app.AppActivity;
import com.ll.live.http.api.FeedBackApi;
import com.ll.live.http.api.UploadImgApi;
import com.ll.live.http.model.HttpData;
import com.ll.live.util.GlideUtil;
import com.ll.live.widget.PressAlphaButton;
import com.ll.widget.view.RegexEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FaceBckActivity extends AppActivity {

    private LinearLayout mLlUpload;
    private RegexEditText mEtPhone;
    private ShapeEditText mEtInput;
    private TextView mTvNum;
    private PressAlphaButton mBtCommit;
    /**
     * This count includes the add tile, so the row holds at most three photos.
     */
    private final int MORE_MAX = 4;
    private int mWidth;
    /**
     * Character limit for the feedback text, also used as the counter's denominator.
     */
    private int mMax = 600;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_face_back;
    }

    @Override
    protected void initView() {
        mLlUpload = findViewById(R.id.ll_upload);
        mEtPhone = findViewById(R.id.et_phone);
        mEtInput = findViewById(R.id.et_input);
        mTvNum = findViewById(R.id.tv_num);
        mBtCommit = findViewById(R.id.bt_commit);
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts anything past the limit, such as a long paste; the deletion fires this
                // watcher again with length 600, and that call updates the counter.
                if (s.length() > mMax) {
                    s.delete(mMax, s.length());
                } else {
                    mTvNum.setText(s.length() + "/" + mMax);
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle("意见反馈");

        mLlUpload.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Waits for the first layout pass with a real width, then unregisters so the add
                // tile is inserted only once.
                if (mLlUpload.getWidth() > 0) {
                    mLlUpload.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Four square tiles with three gaps between them: a 1000 px row with dp_16 at
                    // 48 px gives (1000 - 144) / 4 = 214 px per side.
                    mWidth = (mLlUpload.getWidth() - (getResources().getDimensionPixelOffset(R.dimen.dp_16) * 3)) / 4;
                    addAddedView();
                }
            }
        });


        setOnClickListener(mBtCommit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == mBtCommit) {
            // Checks run in the order content, photos, phone, and the first failure stops the
            // submit.
            if (TextUtils.isEmpty(mEtInput.getText().toString())) {
                show("请输入内容");
                return;
            }
            if (getImgData() == null) {
                show("请上传图片");
                return;
            }
            if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                show("请输入电话");
                return;
            }
            createParam();
        } else if (v == mLlUpload.getChildAt(0)) {
            // With three photos present nothing opens; otherwise the picker may return only as
            // many as still fit, e.g. one photo present gives 4 - 2 = 2.
            if (mLlUpload.getChildCount() >= MORE_MAX) {
                return;
            }
            ImageSelectActivity.start(this, MORE_MAX - mLlUpload.getChildCount(), new ImageSelectActivity.OnPhotoSelectListener() {
                @Override
                public void onSelected(List<String> data) {
                    if (data != null && data.size() != 0) {
                        for (String image : data) {
                            FaceBckActivity.this.addImageView(image);
                        }
                    }
                }
            });
        }
    }

    private void addAddedView() {
        View view = getLayoutInflater().inflate(R.layout.layout_upload_img_added, null);
        // The activity is the click listener, which routes taps on this tile to the getChildAt(0)
        // branch of onClick.
        view.setOnClickListener(this);
        mLlUpload.addView(view);
        view.findViewById(R.id.ll_img).getLayoutParams().width = mWidth;
        view.findViewById(R.id.ll_img).getLayoutParams().height = mWidth;
    }

    /**
     * 显示单张相片
     */
    private void addImageView(Object obj) {
        View view = getLayoutInflater().inflate(R.layout.layout_upload_img, null);
        // The tag keeps the photo's path, and getImgData reads it back from every tile after the
        // first.
        view.setTag(obj);
        mLlUpload.addView(view);
        view.findViewById(R.id.ll_img).getLayoutParams().width = mWidth;
        view.findViewById(R.id.ll_img).getLayoutParams().height = mWidth;
        ImageView delImg = view.findViewById(R.id.iv_del);
        ImageView imageView = view.findViewById(R.id.iv_icon);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.onLoadCorner(obj, imageView);
        // Removes the delete icon's parent view from the row, which also drops its path from later
        // submits.
        delImg.setOnClickListener(v -> mLlUpload.removeView((View) v.getParent()));
    }

    private List<String> getImgData() {
        // Index 0 is always the add tile, so one child or fewer means there are no photos;
        // returning null is how onClick detects that case.
        if (mLlUpload.getChildCount() <= 1) {
            return null;
        }
        List<String> lists = new ArrayList<>();
        for (int i = 1; i < mLlUpload.getChildCount(); i++) {

            Object img = mLlUpload.getChildAt(i).getTag();
            if (img != null) {
                lists.add(img + "");
            }
        }
        if (lists.size() == 0) {
            return null;
        }
        return lists;
    }

    private FeedBackApi mApi;
    private List<String> mListImg;


    private void createParam() {
        if (mListImg != null) {
            mListImg.clear();
        }
        // The dialog stays up through all the uploads and the final post.
        showDialog();
        // A fresh request is built on each submit, so image paths from an earlier attempt do not
        // accumulate.
        mApi = new FeedBackApi();
        mApi.setContactPhone(mEtPhone.getText().toString());
        mApi.setOpinionDesc(mEtInput.getText().toString());
        mListImg = getImgData();
        uploadFile();
    }

    private void uploadFile() {
        // Base case of the chain: once every path has been used, the collected request is sent.
        if (mListImg.size() == 0) {
            commit();
            return;
        }
        // Takes paths from the front, so uploads follow tile order and the list shrinks by one
        // each round.
        String url = mListImg.remove(0);
        UploadImgApi fileApi = new UploadImgApi();
        fileApi.file = new File(url);
        EasyHttp.post(this).api(fileApi).request(new HttpCallbackProxy<HttpData<UploadImgApi.UploadBean>>(this) {
            @Override
            public void onHttpSuccess(HttpData<UploadImgApi.UploadBean> data) {
                super.onHttpSuccess(data);

                // Joins the returned paths with commas, e.g. two uploads give "p1,p2".
                if (TextUtils.isEmpty(mApi.getOpinionImgs())) {
                    mApi.setOpinionImgs(data.getData().filePath);
                } else {
                    mApi.setOpinionImgs(mApi.getOpinionImgs() + "," + data.getData().filePath);
                }

                // The next upload starts only from this success callback, so files are sent one at
                // a time.
                uploadFile();
            }
        });
    }

    private void commit() {
        EasyHttp.post(this).api(mApi).request(new HttpCallbackProxy<HttpData>(this) {

            @Override
            public void onHttpSuccess(HttpData data) {
                super.onHttpSuccess(data);
                // Closes the screen after a successful post, which discards the form.
                show("提交成功");
                finish();
            }
        });
    }


}
