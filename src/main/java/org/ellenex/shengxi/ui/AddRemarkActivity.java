/*
 * Screen that either renames the current user's nickname or sets a remark on another user, chosen
 * by the "isName" intent extra. initData reads the extras and fills a request map with the
 * optional "uid" and the session token. The submit button adds "name" or "remark" to that map and
 * calls request with 1 or 0. request posts the map through mHelper and shows progress while it
 * waits. On success it finishes the screen, and on failure it restores the content.
 */
package org.ellenex.shengxi.ui;

import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class AddRemarkActivity extends BaseActivity {
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.tv_Sub)
    TextView mTvSub;
    @BindView(R.id.etMark)
    EditText mEtMark;
    @BindView(R.id.tv_Title)
    TextView mTvTitle;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;

    /**
     * Read once from the intent; it fixes both the screen's texts and which request submit sends.
     */
    private boolean mIsName;
    /**
     * Form fields sent with each request. Entries stay across submit clicks, so a retry after a
     * failed request overwrites the same key with the new text.
     */
    private Map<String, String> mMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_remark;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void initData() {
        // initData writes to mTvTitle and mEtMark, so initView's ButterKnife.bind must have run
        // first.
        String uid = getIntent().getStringExtra("Uid");
        mIsName = getIntent().getBooleanExtra("isName", false);
        String name = getIntent().getStringExtra("name");

        if (mIsName) {
            mTvTitle.setText(getString(R.string.change_username));
            mEtMark.setHint(getString(R.string.sign_nickname));
            mEtMark.setText(name);
            // Moves the cursor to the end of the prefilled name. If the "name" extra is missing,
            // name is null, and the NullPointerException is caught and logged.
            try {
                mEtMark.setSelection(name.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // "uid" is sent only when the extra is present and non-empty; the token is captured here
        // once, not re-read per request.
        if (!TextUtils.isEmpty(uid)) {
            mMap.put("uid", uid);
        }
        mMap.put("_token", App.s_Token);
    }

    @Override
    protected void initEvent() {
        mTvSub.setOnClickListener(v -> {
            if (mIsName) {
                // Only the nickname path checks the input. In remark mode the trimmed text is sent
                // even when empty, giving "remark" = "".
                if (AppTools.isEmptyEt(mEtMark, 0)) {
                    showToast("请输入昵称");
                } else {
                    mMap.put("name", mEtMark.getText().toString().trim());
                    request(1);
                }


            } else {
                mMap.put("remark", mEtMark.getText().toString().trim());
                request(0);
            }


        });
    }

    @Override
    protected void request(int flag) {
        // Progress is shown before either request starts. Each failure callback calls showContent
        // to undo it, while success finishes the activity instead.
        mTransLayout.showProgress();
        if (flag == 0) {

            mHelper.NetObject(Request.Method.POST, "https://api.voiceshare.example/sub_remark?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // Remark mode reports RESULT_OK so the caller that started this screen for a
                    // result can refresh. The name path returns no result code.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mTransLayout.showContent();
                    showToast(resp.getMsg());
                }
            });

        } else if (flag == 1) {
            mHelper.NetObject(Request.Method.POST, "https://api.voiceshare.example/update_user?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // The nickname change is announced on the default EventBus so UserFragment can
                    // refresh, rather than through an activity result.
                    EventBus.getDefault().post(new UserFragment.UserUpdateEvent());
                    finish();
                }

                @Override
                public void onFailed(Exception e) {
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
}
