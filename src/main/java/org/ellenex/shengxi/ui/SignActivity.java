/*
 * Screen where the user enters a country code and phone number to ask for a verification code
 * before signing up. The base class hooks build it: initView binds the views and sets the toolbar
 * with an up arrow, initData fills the country code and an optional phone from the launching
 * intent and seeds the token parameter, and initEvent wires the code button and the country
 * picker. The button posts the shared parameter map, and on success it opens the verify screen
 * with the phone, the code and extrlInfo carried forward. A country picked in CountryActivity
 * comes back through onActivityResult and rewrites the code label.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;

import java.util.HashMap;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class SignActivity extends BaseActivity {

    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.tvNational)
    TextView mTvNational;
    @BindView(R.id.et_Number)
    EditText mEtNumber;
    @BindView(R.id.btn_Code)
    Button mBtnCode;
    @BindView(R.id.iv_QQ)
    ImageView mIvQQ;
    @BindView(R.id.iv_Wechat)
    ImageView mIvWechat;
    @BindView(R.id.img_Weibo)
    ImageView mIvWeibo;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    /**
     * Request parameters shared across taps: _token is put once in initData, while national and
     * mobile are overwritten on every tap of the code button.
     */
    private Map<String, String> mMap = new HashMap<>();
    private static final int REQUEST_NATIONAL = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView() {
        // The bound fields stay null until this call, so it must precede any use of them.
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initData() {
        String national = getIntent().getStringExtra("national");
        mTvNational.setText(national);
        String phone = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            mEtNumber.setText(phone);
            // Places the cursor after the prefilled number.
            mEtNumber.setSelection(phone.length());
        }
        mMap.put("_token", App.s_Token);
    }

    @Override
    protected void initEvent() {
        mBtnCode.setOnClickListener(v -> {
            // The request goes out only when AppTools.isEmptyEt returns false for the number
            // field.
            if (!AppTools.isEmptyEt(mEtNumber, 0)) {
                // Trims the label, then drops the plus: "+44" is sent as "44".
                mMap.put("national", mTvNational.getText().toString().trim().replace("+", ""));
                mMap.put("mobile", mEtNumber.getText().toString().trim());
                request(0);
            }
        });
        // The chosen country returns in onActivityResult under REQUEST_NATIONAL.
        mTvNational.setOnClickListener(v -> startActivityForResult(new Intent(this, CountryActivity.class), REQUEST_NATIONAL));
    }

    @Override
    protected void request(int flag) {
        // Every callback below calls showContent to clear the progress state; a failure asks the
        // user to try again later.
        mTransLayout.showProgress();
        // Flag 0 is the send-code request started by the button.
        if (flag == 0) {
            mHelper.NetObject(Request.Method.POST, "https://api.app.example/send_code?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    mTransLayout.showContent();
                    // The national extra keeps its plus sign, unlike the value sent in the map.
                    startActivity(new Intent(SignActivity.this, InputVerifyActivity.class)
                            .putExtra("isSign", true)
                            .putExtra("phone", mEtNumber.getText().toString().trim())
                            .putExtra("national", mTvNational.getText().toString())
                            .putExtra("extrlInfo", getIntent().getStringExtra("extrlInfo")));
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                    showToast(getString(R.string.string_data_Exception));
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mTransLayout.showContent();
                    showToast(resp.getMsg());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null data intent leave the label unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_NATIONAL) {
            if (data != null) {
                String id = data.getStringExtra("id");
                // An id of "44" shows as "+44", which the button handler strips back to "44".
                mTvNational.setText("+" + id);
            }
        }
    }
}
