/*
 * Screen for choosing a user name before recording a voice sample. The Next label starts disabled,
 * and a text watcher enables it only while the name field holds text. Tapping Next opens
 * SignRecordActivity with the trimmed name, isSign set to true and the incoming extrlInfo extra
 * passed through unchanged. A random-name label asks the server for a suggestion and, on success,
 * writes it into the field, which in turn fires the watcher. When the screen is launched with
 * isSign true, the step caption is swapped and the phone label is hidden.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.ui.baseUI.BaseNormalUi;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class SignNameActivity extends BaseNormalUi {
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.tvNext)
    TextView mTvNext;
    @BindView(R.id.tv_Phone)
    TextView mTvPhone;
    @BindView(R.id.etName)
    EditText mEtName;
    @BindView(R.id.tvRandomName)
    TextView mTvRandomName;

    @BindView(R.id.tv_Step)
    TextView mTvStep;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_perfect_name;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Matches the empty field at start; only afterTextChanged turns it back on.
        mTvNext.setEnabled(false);
    }

    @Override
    protected void initData() {
        boolean isSign = getIntent().getBooleanExtra("isSign", false);
        // Without the extra, isSign defaults to false, and the layout's own caption and phone
        // label stay as they are.
        if (isSign) {
            mTvStep.setText(getString(R.string.sign_second_userName));
            mTvPhone.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        // The enable check counts untrimmed length, so a name made only of spaces enables Next and
        // is sent here as an empty string.
        mTvNext.setOnClickListener(v -> startActivity(new Intent(SignNameActivity.this, SignRecordActivity.class)
                .putExtra("name", mEtName.getText().toString().trim()).putExtra("isSign", true)
                .putExtra("extrlInfo", getIntent().getStringExtra("extrlInfo"))));
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Alpha 1 marks Next usable and 0.3 dims it, kept in step with the enabled flag on
                // every edit.
                if (s.length() > 0) {
                    mTvNext.setEnabled(true);
                    mTvNext.setAlpha(1);
                } else {
                    mTvNext.setEnabled(false);
                    mTvNext.setAlpha(0.3f);
                }
            }
        });

        // This screen's override of request does not read the flag passed to it.
        mTvRandomName.setOnClickListener(v -> request(0));
    }

    // Fetches a random user name suggestion
    @Override
    protected void request(int flag) {
        // GET with no parameters. On success, setText triggers the watcher and the cursor moves to
        // the end of the suggested name. Empty names, failures and error states leave the field
        // untouched.
        mHelper.NetObject(Request.Method.GET, "https://api.voiceapp.example/rand_name?device=android", null, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                if (!TextUtils.isEmpty(data.getData().getName())) {
                    mEtName.setText(data.getData().getName());
                    mEtName.setSelection(data.getData().getName().length());
                }
            }

            @Override
            public void onFailed(Exception e) {

            }

            @Override
            public void onStateError(BaseRespData resp) {

            }
        });
    }
}
