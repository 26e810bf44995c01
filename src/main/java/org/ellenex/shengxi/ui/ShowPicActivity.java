/*
 * Shows a list of pictures one per page and lets the user save the visible one or collect the
 * voice they belong to. initData fills mData once from the intent, installs a pager adapter that
 * reads mData by position, and sets the first "n/total" text; initEvent then keeps that text in
 * step with page changes and wires the save panel and the collect button. Saving goes through a
 * storage permission check, and if a request is needed, onRequestPermissionsResult resumes it.
 * request posts the collection change and updates mColStatus and the button text from the reply.
 */
package org.ellenex.shengxi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.baseModel.BaseImg;
import org.ellenex.shengxi.tools.DataHelper;
import org.ellenex.shengxi.tools.ImgSaveTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.HintSaveImgView;
import org.ellenex.shengxi.wedgit.TransLayout;

/**
 * 查看大图：左右翻页，tv_Index 显示 n/总数，点一下关闭，长按弹出保存图片（存到 shengxi/download）。
 * The pictures come as "data" (ArrayList&lt;BaseImg&gt;), through DataHelper ("bigData"), or as one
 * "path" ("file://..."), starting at "index". A voice's pictures ("id", "colStatus") can also
 * collect that voice; "isCol" false hides collecting.
 */
public class ShowPicActivity extends BaseActivity {
    /**
     * Request code that onRequestPermissionsResult matches to recognise the storage permission
     * answer.
     */
    private static final int PERMISSION_SAVE = 1;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.saveImgView)
    HintSaveImgView mHintSave;
    @BindView(R.id.tv_Index)
    TextView mTvIndex;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    /**
     * Found with findViewById in initView; initData and initEvent use it without a null check, so
     * the layout must contain tv_Collect.
     */
    private TextView mTvCollect;
    /**
     * Set once in initData and read by position in the adapter, the index text and save.
     */
    private List<BaseImg> mData;
    /**
     * Voice id taken only from the "id" extra; when it is null the collect button stays hidden.
     */
    private String mId;
    /**
     * Starts from the "colStatus" extra and is replaced by the reply of each successful collect
     * post.
     */
    private boolean mColStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_pic;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mTvCollect = (TextView) findViewById(R.id.tv_Collect);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The checks run in order, so "bigData" wins over "path" and "path" wins over "data"; an
        // intent with both "bigData" true and a "path" shows the DataHelper list.
        if (intent.getBooleanExtra("bigData", false)) {
            // A copy: the album clears DataHelper when it is destroyed.
            mData = new ArrayList<>(DataHelper.getInstance().getData());
        } else if (intent.hasExtra("path")) {
            mData = new ArrayList<>();
            mData.add(new BaseImg(intent.getStringExtra("path")));
        } else {
            // The callers' putExtra(String, ArrayList) stores the list as a Serializable.
            mData = (List<BaseImg>) intent.getSerializableExtra("data");
        }
        mId = intent.getStringExtra("id");
        mColStatus = intent.getBooleanExtra("colStatus", false);
        // isCol defaults to true, so the button shows whenever an id is present unless the caller
        // passed isCol false.
        if (intent.getBooleanExtra("isCol", true) && mId != null) {
            mTvCollect.setVisibility(View.VISIBLE);
            mTvCollect.setText(getString(mColStatus ? R.string.string_cancel_collect : R.string.string_collect));
        } else {
            mTvCollect.setVisibility(View.GONE);
        }
        // Builds one ImageView per page on demand; the pager removes pages it no longer keeps
        // through destroyItem.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                // fitCenter scales the whole picture into the page without cropping.
                Glide.with(ShowPicActivity.this).load(mData.get(position).getUrl()).fitCenter().into(imageView);
                // A tap closes the screen; the long press returns true to consume the gesture, so
                // it only opens the save panel and does not also finish.
                imageView.setOnClickListener(v -> finish());
                imageView.setOnLongClickListener(v -> {
                    mHintSave.setVisibility(View.VISIBLE);
                    return true;
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The index is 0-based and the label 1-based: index 2 of 5 pictures shows "3/5".
        int index = intent.getIntExtra("index", 0);
        mViewPager.setCurrentItem(index);
        // Set by hand because the page-change listener is only added in initEvent, after this
        // setCurrentItem.
        mTvIndex.setText((index + 1) + "/" + mData.size());
    }

    @Override
    protected void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Same 1-based format as the initial label, e.g. position 0 of 4 shows "1/4".
                mTvIndex.setText((position + 1) + "/" + mData.size());
            }
        });
        mHintSave.setOnSaveListener(v -> {
            // Storage permission is checked at runtime only above API 22; older versions and an
            // existing grant save at once, otherwise saving waits for the permission answer.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_SAVE);
            } else {
                save();
            }
        });
        // request ignores its flag and always sends the collect post.
        mTvCollect.setOnClickListener(v -> request(0));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is asked for, so the first result decides; a denial or an empty
        // array, as when the dialog is dismissed, saves nothing and the panel stays open.
        if (requestCode == PERMISSION_SAVE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            save();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the save panel.
        if (mHintSave.getVisibility() == View.VISIBLE) {
            mHintSave.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Saves the shown picture under shengxi/download, as CropUserIconActivity saves avatars.
     */
    private void save() {
        // Uses the pager's current item, which is the visible page whose long press opened the
        // panel.
        ImgSaveTools.save(this, mTransLayout, mData.get(mViewPager.getCurrentItem()).getUrl());
    }

    /**
     * Collects or un-collects the voice these pictures belong to.
     */
    @Override
    protected void request(int flag) {
        // The body holds only the token and the voice id, with no wanted state; the new state is
        // read from the reply.
        Map<String, String> map = new HashMap<>();
        map.put("_token", App.s_Token);
        map.put("from_id", mId);
        // The progress view stays until one of the three callbacks shows the content again.
        mTransLayout.showProgress();
        mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/collection?device=android", map, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData resp = (RespData) o;
                // col_status 1 means collected and any other value means not; the toast appears
                // only when the reply says collected.
                mColStatus = resp.getData().getCol_status() == 1;
                mTvCollect.setText(getString(mColStatus ? R.string.string_cancel_collect : R.string.string_collect));
                if (mColStatus) {
                    showToast(getString(R.string.string_collectoned));
                }
                mTransLayout.showContent();
            }

            @Override
            public void onFailed(Exception e) {
                // A failure leaves mColStatus and the button text as they were.
                mTransLayout.showContent();
            }

            @Override
            public void onStateError(BaseRespData resp) {
                mTransLayout.showContent();
                showToast(resp.getMsg());
            }
        });
    }
}
