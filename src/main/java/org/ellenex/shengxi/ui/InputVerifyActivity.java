/*
 * Screen where the user types the SMS code sent to a phone number that arrives in the intent.
 * initData fills one shared form map with the token, mobile number and national code. The text
 * watcher adds the code and sends a request once six characters have been typed. The "isSign"
 * extra picks which request runs: flags 0 and 1 for login, and flags 2 and 3 for sign-up.
 * request(int) shows a progress overlay and posts the map through mHelper.NetObject, and each
 * callback either restores the content or moves on to the next screen.
 */
package org.ellenex.shengxi.ui;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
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
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.VerifyData;
import org.ellenex.shengxi.ui.baseUI.BaseNormalUi;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/*
 *  输入验证码界面
 * */
public class InputVerifyActivity extends BaseNormalUi {

    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.tv_Phone)
    TextView mTvPhone;
    @BindView(R.id.et_Code)
    EditText mEtCode;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.tv_ReSend)
    TextView mTvReSend;
    /**
     * This form body is shared by every request. Its token, mobile and national keys exist only
     * after initData. verifyCode is added only after a six-character entry, so a resend sent
     * before that carries no code, and one sent after still carries the last one.
     */
    private Map<String, String> mMap = new HashMap<>();
    private String mNational, mPhone;
    /**
     * Comes from the "isSign" extra and defaults to false. When true it routes to the register
     * requests (2 and 3) instead of the login requests (1 and 0).
     */
    private boolean mIsSign;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_verify;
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
        mNational = getIntent().getStringExtra("national");
        mPhone = getIntent().getStringExtra("phone");
        mIsSign = getIntent().getBooleanExtra("isSign", false);
        // The label keeps the national code as passed in, for example with its leading "+", unlike
        // the form value set below.
        mTvPhone.setText(getString(R.string.sign_received_code) + mNational + mPhone);
        mMap.put("_token", App.s_Token);
        mMap.put("mobile", mPhone);
        // Only the "+" is removed, so a national code such as "+44" is sent as "44".
        mMap.put("national", mNational.replace("+", ""));
    }

    @Override
    protected void initEvent() {
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, so a request goes out each time the length becomes
                // exactly 6. That includes deleting from 7 characters back to 6, which sends the
                // code again.
                if (s.length() == 6) {
                    mMap.put("verifyCode", mEtCode.getText().toString().trim());
                    if (mIsSign) {
                        request(2);
                    } else {
                        request(1);
                    }
                }
            }
        });
        mTvReSend.setOnClickListener(v -> {
            if (mIsSign) {
                request(3);
            } else {
                request(0);
            }
        });
    }

    @Override
    protected void request(int flag) {
        // Every callback restores the content view except onSuccess for flags 1 and 2, which leave
        // the screen instead.
        mTransLayout.showProgress();
        if (flag == 0) {
            // Flag 0 resends the code on the login path and shows the message inside the
            // VerifyData payload.
            mHelper.NetObject(Request.Method.POST, "https://api.app-backend.example/verify_mobile?device=android", mMap, VerifyData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    VerifyData data = (VerifyData) o;
                    showToast(data.getData().getMessage());
                    mTransLayout.showContent();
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
            // Flag 1 logs in. The UserData result is not read here. On success it opens
            // MainActivity, passes the "extrlInfo" extra through, and finishes this screen along
            // with LoginActivity's static instance if one is set, so Back does not return to
            // login.
            mHelper.NetObject(Request.Method.POST, "https://api.app-backend.example/login?device=android", mMap, UserData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    startActivity(new Intent(InputVerifyActivity.this, MainActivity.class)
                            .putExtra("extrlInfo", getIntent().getStringExtra("extrlInfo")));
                    if (LoginActivity.sLoginActivity != null) {
                        LoginActivity.sLoginActivity.finish();
                    }
                    finish();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    showToast(resp.getMsg());
                    mTransLayout.showContent();
                }
            });
        } else if (flag == 2) {
            // Flag 2 checks the code for sign-up, and on success it moves on to SignNameActivity
            // with the same "extrlInfo" extra.
            mHelper.NetObject(Request.Method.POST, "https://api.app-backend.example/register_verify?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    startActivity(new Intent(InputVerifyActivity.this, SignNameActivity.class).putExtra("extrlInfo", getIntent().getStringExtra("extrlInfo")));
                    finish();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    showToast(resp.getMsg());
                    mTransLayout.showContent();
                }
            });
        } else if (flag == 3) {
            // Flag 3 resends the code on the sign-up path. Its success and error callbacks both
            // show the server's msg text.
            mHelper.NetObject(Request.Method.POST, "https://api.app-backend.example/send_code?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    BaseRespData data = (BaseRespData) o;
                    showToast(data.getMsg());
                    mTransLayout.showContent();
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
