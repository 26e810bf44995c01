/*
 * Lets the user bind a phone number to the stored account, or change it, in two network steps.
 * initData reads the saved user profile to choose the bound or unbound header. Tapping the binding
 * button opens the number panel, and submitting a number posts a send-code request. On success a
 * code panel replaces the number panel, and submitting the code posts the update. Both requests
 * send mMap, which gathers the token, mobile, national and verifyCode across taps, so the code
 * step sends whatever number and prefix the number step last stored. The country picker's result
 * rewrites the prefix in both the label and the map.
 */
package org.ellenex.shengxi.ui.set;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.ui.CountryActivity;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class PhoneBindActivity extends BaseActivity {
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.linearUnBind)
    LinearLayout mLinearUnbind;
    @BindView(R.id.Iv_bindState)
    ImageView mIvBindState;
    @BindView(R.id.tv_BindHint)
    TextView mTvBindHint;
    @BindView(R.id.tv_Binding)
    TextView mTvBinding;
    @BindView(R.id.relative_Operate)
    RelativeLayout mRelativeOperate;
    @BindView(R.id.tv_operateHint)
    TextView mTvOperateHint;
    @BindView(R.id.number)
    EditText mEtNumber;
    @BindView(R.id.tv_OperateBind)
    TextView mTvOperateBind;
    @BindView(R.id.tv_ReSend)
    TextView mTvResend;
    @BindView(R.id.tv_ChangedPhone)
    TextView mTvChangedPhone;
    @BindView(R.id.et_Code)
    EditText mEtCode;
    @BindView(R.id.tv_VerifyCode)
    TextView mTvVerifyCode;
    @BindView(R.id.relativeVerify)
    RelativeLayout mRelativeVerify;
    @BindView(R.id.tvNational)
    TextView mTvNational;
    /**
     * Saved user profile loaded in initData; stays null when no "userInfo" object was stored.
     */
    private UserData mUserData;
    /**
     * Set only in initData; decides whether the number panel's hint also shows the current number.
     */
    private boolean hasMobile;
    /**
     * Parameters for both requests, shared across taps; each put overwrites its key, so submitting
     * a second number replaces the first rather than adding to it.
     */
    private Map<String, String> mMap = new HashMap<>();
    /**
     * Request code that onActivityResult matches to recognise the country picker's result.
     */
    private static final int REQUEST_COUNTRY = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        // Must run before setSupportActionBar, since mTintToobar stays null until ButterKnife
        // fills the annotated fields.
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
        // The token is read once here, so a later change to App.s_Token does not reach this map.
        mMap.put("_token", App.s_Token);
        mUserData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        // With no stored user, hasMobile stays false and the layout's default image and hint remain.
        if (mUserData != null) {
            // An empty or null mobile counts as unbound and gets the "none" image.
            if (TextUtils.isEmpty(mUserData.getData().getMobile())) {
                mIvBindState.setImageResource(R.mipmap.img_phone_none_cyan);
                hasMobile = false;
            } else {
                hasMobile = true;
                mIvBindState.setImageResource(R.mipmap.img_phone_cyan);
                // The number is appended directly after the string resource, with no separator
                // added here.
                mTvBindHint.setText(getResources().getString(R.string.bindPhoneCurrent) + mUserData.getData().getMobile());
                mTvBinding.setText(getString(R.string.bindPhoneChangeBind));
            }
        }
    }

    @Override
    protected void initEvent() {
        // Swaps the status panel for the number-entry panel.
        mTvBinding.setOnClickListener(v -> {
            mLinearUnbind.setVisibility(View.GONE);
            mRelativeOperate.setVisibility(View.VISIBLE);
            // Reached only when hasMobile is true, which implies mUserData is non-null.
            if (hasMobile) {
                mTvOperateHint.setText(getString(R.string.string_bind_good_way) + "\n" + getString(R.string.current_Phone) + mUserData.getData().getMobile());
            } else {
                mTvOperateHint.setText(getString(R.string.string_bind_good_way));
            }
        });
        mTvOperateBind.setOnClickListener(v -> {
            // Shows a toast instead of sending when AppTools.isEmptyEt reports the number field as
            // empty.
            if (AppTools.isEmptyEt(mEtNumber, 0)) {
                showToast(getString(R.string.sign_put_phone));
            } else {
                // Trimmed before storing, so " 13800000000 " is saved as "13800000000".
                mMap.put("mobile", mEtNumber.getText().toString().trim());
                request(0);
            }
        });
        mTvVerifyCode.setOnClickListener(v -> {
            if (AppTools.isEmptyEt(mEtCode, 0)) {
                showToast(getString(R.string.sign_put_code));
            } else {
                mMap.put("verifyCode", mEtCode.getText().toString().trim());
                request(1);
            }
        });
        // Resend does not re-read the number field; it sends the "mobile" already in the map,
        // which is the number last submitted.
        mTvResend.setOnClickListener(v -> request(0));
        // Opens the country picker; its choice comes back through onActivityResult with
        // REQUEST_COUNTRY.
        mTvNational.setOnClickListener(v -> startActivityForResult(new Intent(this, CountryActivity.class), REQUEST_COUNTRY));
    }

    // flag 0 sends a verification code, flag 1 binds the number with that code
    @Override
    protected void request(int flag) {
        // Progress is shown before either branch, and each callback below calls showContent to
        // hide it again.
        mTransLayout.showProgress();
        if (flag == 0) {
            // The prefix is taken from the label with the plus removed, so "+86" is sent as "86".
            mMap.put("national", mTvNational.getText().toString().trim().replace("+", ""));
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/send_code?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    BaseRespData data = (BaseRespData) o;
                    showToast(data.getMsg());
                    mTransLayout.showContent();
                    // On success the verify panel replaces the number panel.
                    mRelativeVerify.setVisibility(View.VISIBLE);
                    mRelativeOperate.setVisibility(View.GONE);
                    // Shows the number the code was sent to, taken from the map rather than from
                    // the edit field.
                    mTvChangedPhone.setText(getString(R.string.string_phone_number) + "：" + mMap.get("mobile"));
                }

                @Override
                public void onFailed(Exception e) {
                    // A transport failure only hides the progress, with no message to the user.
                    mTransLayout.showContent();
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mTransLayout.showContent();
                    showToast(resp.getMsg());
                }
            });
        } else if (flag == 1) {
            // The whole map goes out, including the token, mobile, national and verifyCode
            // collected earlier.
            mHelper.NetObject(Request.Method.POST, "https://api.voiceapp.example/update_user?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // Returns to the status panel, now showing the bound image and the new number.
                    mRelativeVerify.setVisibility(View.GONE);
                    mRelativeOperate.setVisibility(View.GONE);
                    mLinearUnbind.setVisibility(View.VISIBLE);
                    mIvBindState.setImageResource(R.mipmap.img_phone_cyan);
                    // The new number comes from the map, as stored when it was last submitted.
                    mTvBindHint.setText(getResources().getString(R.string.bindPhoneCurrent) + mMap.get("mobile"));
                    mTransLayout.showContent();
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, missing data and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_COUNTRY && null != data) {
            String id = data.getStringExtra("id");
            // The label gets a "+" prefix while the map keeps the bare id, the same form that
            // request(0) produces by stripping the plus.
            mTvNational.setText("+" + id);
            mMap.put("national", id);
        }
    }
}
