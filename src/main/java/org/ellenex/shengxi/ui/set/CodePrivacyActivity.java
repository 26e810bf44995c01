/*
 * Lets the user enter a code of exactly four characters, or clear it, and hands the choice back to
 * the caller. BaseActivity's hooks set up the toolbar, fill the field from the incoming extra and
 * attach the two click handlers. Both buttons end in backWith, which sets the result and closes
 * the screen.
 */
package org.ellenex.shengxi.ui.set;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * 暗号设置：输入 4 位数字暗号，或选择不设置。The current code comes in as the "code" extra; the
 * choice goes back with RESULT_OK as "code" ("" when cleared), and PrivacyActivity posts it.
 */
public class CodePrivacyActivity extends BaseActivity {
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.et_Code)
    EditText mEtCode;
    @BindView(R.id.tv_Sub)
    View mTvSub;
    @BindView(R.id.tv_NoCode)
    View mTvNoCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_privacy;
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
        String code = getIntent().getStringExtra("code");
        if (code != null) {
            mEtCode.setText(code);
            // Places the cursor after the filled-in code, for example after the fourth character
            // of a four-character code, so typing continues at the end.
            mEtCode.setSelection(code.length());
        }
    }

    @Override
    protected void initEvent() {
        mTvSub.setOnClickListener(v -> {
            String code = mEtCode.getText().toString().trim();
            // The length is counted after trim, and only the length is checked. For example, " 12
            // 34" trims to "12 34", which is five characters and is refused with a toast. Any four
            // characters pass.
            if (code.length() != 4) {
                showToast(getString(R.string.screen_code_four));
            } else {
                backWith(code);
            }
        });
        // Clearing still returns RESULT_OK, with an empty string, rather than leaving without a
        // result.
        mTvNoCode.setOnClickListener(v -> backWith(""));
    }

    private void backWith(String code) {
        // Back navigation never reaches this method, so it leaves Android's default cancelled
        // result in place.
        setResult(RESULT_OK, new Intent().putExtra("code", code));
        finish();
    }

    @Override
    protected void request(int flag) {

    }
}
