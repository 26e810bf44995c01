/*
 * Shows a user's profile page. On every resume it fetches the profile for the "Uid" extra, then
 * fills in the avatar, name, counts and album thumbnails, and shows either the own-profile
 * controls or the follow, chat and more controls. Click handlers start other screens or send POST
 * requests through the inherited mHelper, and they share one lazily built parameter map, mMap,
 * that holds the token and the target uid. The voice clip plays through the inherited mPlayer,
 * either from a cache file or after a download, while the inner UpdateProgress handler polls the
 * playback position every 500 ms to move mVoiceProgress. Share results come back through
 * onActivityResult and are routed by shareNamer, the platform picked before the recording screen
 * was opened.
 */
package org.ellenex.shengxi.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.dialog.DialogEnterCode;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.dialog.DialogSubject;
import org.ellenex.shengxi.dialog.DialogUserDetails;
import org.ellenex.shengxi.dialog.DialogUserInvalid;
import org.ellenex.shengxi.dialog.Dialog_AddBlack;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.model.UserHomePageData;
import org.ellenex.shengxi.model.baseModel.BaseAnimBean;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.ShareTools;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.ui.set.SettingActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.ViewMoreGroupView;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

public class UserDetailActivity extends BaseActivity {

    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult; the values only
     * need to differ from each other.
     */
    private static final int REQUEST_PERMISSION = 0;
    private static final int REQUEST_SHARE = 1;
    private static final int REQUEST_ADDREMARK = 2;

    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.iv_UserLogo)
    ImageView mIvUserLogo;
    @BindView(R.id.tv_User)
    TextView mTvUserName;
    @BindView(R.id.tv_Id)
    TextView mTvId;
    @BindView(R.id.voiceAnimProgress)
    VoiceAnimaProgress mVoiceProgress;
    @BindView(R.id.iv_Other)
    ImageView mIvOther;
    @BindView(R.id.tv_Chat)
    TextView mTvChat;
    @BindView(R.id.tv_Follows)
    TextView mTvFollows;
    @BindView(R.id.viewUserHome)
    ViewMoreGroupView mViewUserHome;
    @BindView(R.id.viewUserFans)
    ViewMoreGroupView mViewFans;
    @BindView(R.id.viewUserConcerns)
    ViewMoreGroupView mViewConcerns;
    @BindView(R.id.iv_Qrcode)
    ImageView mIvQrcode;
    @BindView(R.id.tv_Invalidate)
    TextView mTvInvalidate;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.linearOperate)
    LinearLayout mLinearOperate;
    @BindView(R.id.linearAlbumContainer)
    LinearLayout mLinearContainer;
    @BindView(R.id.tv_Setting)
    TextView mTvSetting;
    @BindView(R.id.tv_Edit)
    TextView mTvEdit;
    @BindView(R.id.tv_Record)
    TextView mTvRecord;
    @BindView(R.id.relativeUserInfo)
    View mViewEdit;
    @BindView(R.id.reletive_Wave)
    View mViewWave;
    @BindView(R.id.linearPhoto)
    LinearLayout mLinearPhoto;

    /**
     * Id of the profile being shown, read from the "Uid" intent extra in initData. It is compared
     * as a string against the stored own uid to decide own-profile behaviour.
     */
    private String mUid;
    /**
     * The signed-in user's data, read from preferences under "userInfo". It may be null, and then
     * the own-profile actions in initEvent stay inactive.
     */
    private UserData mSelfData;
    /**
     * Last profile response. It is null until the first request(0) answers, and the more menu,
     * album, blacklist and share paths dereference it.
     */
    private UserHomePageData mUserData;
    private UpdateProgress mHandler;
    /**
     * POST parameters with the token and the target uid. It is created on first use by the follow,
     * chat and blacklist paths and then reused; the follow path adds and removes a temporary
     * "follow_key".
     */
    Map<String, String> mMap;
    /**
     * Platform name picked in the invalidate dialog, read back in onActivityResult to choose how
     * the result is shared.
     */
    private String shareNamer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_details;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // Making the toolbar the action bar lets its home arrow reach onOptionsItemSelected, which
        // finishes the screen; the default title is hidden.
        setSupportActionBar(mTintToobar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

    }

    @Override
    protected void initData() {
        // From API 23 storage access is a runtime permission, so the voice cache directory is
        // created here only if access is already granted; otherwise onRequestPermissionsResult
        // creates it once the user grants it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0动态权限的问题
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else {
                mkdirs();
            }
        } else {
            mkdirs();
        }
        mSelfData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        mUid = getIntent().getStringExtra("Uid");
        // One handler instance is kept so that start and stop from the click, completion and
        // onDestroy paths act on the same pending callback.
        mHandler = new UpdateProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The profile is reloaded on every resume, so changes made on screens opened from here
        // appear when the user comes back.
        request(0);
    }

    @Override
    protected void initEvent() {
        mViewEdit.setOnClickListener(v -> {
            // mUid is a string and getUid is numeric, hence the concatenation. The page opens only
            // on one's own profile, and not when no own user data is stored.
            if (mSelfData != null && mUid.equals(mSelfData.getData().getUid() + "")) {
                startActivity(new Intent(this, UserSelfInfoActivity.class));
            }
        });
        mViewWave.setOnClickListener(v -> {
            if (mSelfData != null && mUid.equals(mSelfData.getData().getUid() + "")) {
                startActivity(new Intent(this, RecordAcousticActivity.class));
            }
        });
        //聊天
        mTvChat.setOnClickListener(v -> request(1));
        //关注or已关注
        mTvFollows.setOnClickListener(v -> {
            // The map is built here because request(2) posts mMap without creating it.
            if (mMap == null) {
                mMap = new HashMap<>();
                mMap.put("_token", App.s_Token);
                mMap.put("uid", mUid);
            }
            // The selected state mirrors is_sub, so a selected button means the user is already
            // followed, and unfollowing must first be confirmed in DialogSubject.
            if (mTvFollows.isSelected()) {
                DialogSubject dialogSubject = new DialogSubject(this);
                dialogSubject.show();
                dialogSubject.setOnClicklistener(v1 -> request(2));
            } else {
                request(2);
            }
        });
        //用户中心
        mViewUserHome.setOnClickListener(v -> startActivity(new Intent(this, UserCenterActivity.class).putExtra("Uid", mUid)));
        //关注
        mViewConcerns.setOnClickListener(v -> startActivity(new Intent(this, ConcernsActivity.class).putExtra("Uid", mUid)));
        //粉丝
        mViewFans.setOnClickListener(v -> startActivity(new Intent(this, FansActivity.class).putExtra("Uid", mUid)));
        //其他
        mIvOther.setOnClickListener(v -> {
            // The blacklist flag of the loaded profile is passed to the dialog, so mUserData must
            // have loaded before this button is pressed.
            DialogUserDetails dialog = new DialogUserDetails(this);
            dialog.setIsBlack(mUserData.getData().getIs_black() == 1);
            dialog.setClickListener(v1 -> {
                if (v1.getId() == R.id.tv_Remark) {
                    /**
                     * 备注
                     */
                    startActivityForResult(new Intent(this, AddRemarkActivity.class).putExtra("Uid", mUid), REQUEST_ADDREMARK);
                } else if (v1.getId() == R.id.tv_AddBlack) {
                    /**
                     * 拉黑
                     */
                    if (mUserData.getData().getIs_black() == 1) {
                        // An already blacklisted user is toggled straight away; adding a user to
                        // the blacklist asks for confirmation through Dialog_AddBlack first.
                        addBlck();
                    } else {
                        Dialog_AddBlack dialog_addBlack = new Dialog_AddBlack(this);
                        dialog_addBlack.setClickListener(v2 -> addBlck());
                        dialog_addBlack.show();
                    }
                }
                // The menu is dismissed after any click inside it, including clicks that match
                // neither item.
                dialog.dismiss();
            });
            dialog.show();
        });
        mVoiceProgress.setOnClickListener(v -> {
            // A tap while this clip is playing stops it. Any other tap stops whatever the player
            // holds and plays the clip from the start.
            if (mPlayer.isPlaying() && mVoiceProgress.getData() != null && mVoiceProgress.getData().isPlaying()) {
                mPlayer.stop();
                mPlayer.reset();
                // The handler is stopped so that no progress update arrives after finish resets
                // the view.
                mHandler.stop();
                mVoiceProgress.getData().setPlaying(false);
                mVoiceProgress.finish();
            } else if (mUserData != null) {
                mPlayer.stop();
                mPlayer.reset();
                try {
                    // An empty voice path leaves nothing to play, so only a toast is shown and the
                    // player stays reset.
                    if (TextUtils.isEmpty(mUserData.getData().getVoice())) {
                        showToast(getString(R.string.string_Path_Error));
                        return;
                    }
                    // The cache name is AppTools.getSuffix of the voice URL inside the directory
                    // made by mkdirs, so a file already present there plays without a download.
                    File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache/" + AppTools.getSuffix(mUserData.getData().getVoice()));
                    if (file.exists()) {
                        mPlayer.setDataSource(file.getAbsolutePath());
                        mPlayer.prepareAsync();
                    } else {
                        // The downloaded path arrives as o, and null counts as failure. reset puts
                        // the player back into the idle state that setDataSource requires, because
                        // other playback may have started before the download finished.
                        mHelper.NetDownLoad(mUserData.getData().getVoice(), o -> {
                            try {
                                if (o == null) {
                                    showToast(getString(R.string.String_Fali_Play));
                                } else {
                                    mPlayer.stop();
                                    mPlayer.reset();
                                    mPlayer.setDataSource(o.toString());
                                    mPlayer.prepareAsync();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }, (VolleyError volleyError) -> showToast(getString(R.string.String_Fali_Play)));
                    }

                    // prepareAsync reports through a later callback, so listeners set after the
                    // call still receive the prepared and completion events.
                    mPlayer.setOnPreparedListener((MediaPlayer mp) -> {
                        mPlayer.start();
                        mHandler.start();
                        isPlaying = true;
                        mVoiceProgress.getData().setPlaying(true);
                        mVoiceProgress.start();
                    });
                    // On natural completion the progress polling ends and the view's playing flag
                    // is cleared, so the next tap takes the play branch.
                    mPlayer.setOnCompletionListener((MediaPlayer mp) -> {
                        mHandler.stop();
                        mVoiceProgress.getData().setPlaying(false);
                        mVoiceProgress.finish();
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        //相册详情
        mLinearPhoto.setOnClickListener(v -> {
            // The album screen opens only when the profile has at least one image.
            if (mUserData.getData().getImg().size() > 0)
                startActivity(new Intent(this, PhotoActivity.class).putExtra("Uid", mUid));
        });
        //二维码信息
        mIvQrcode.setOnClickListener(v -> startActivity(new Intent(this, QrcodeActivity.class).putExtra("Uid", mUid)));
        //使失效
        mTvInvalidate.setOnClickListener(v -> {
            // Each share option stores its platform and opens RecordAcousticActivity in invalidate
            // mode for a result. The sharing itself happens in onActivityResult under
            // REQUEST_SHARE.
            DialogUserInvalid dialog = new DialogUserInvalid(this);
            dialog.show();
            dialog.setOnClick(v1 -> {
                switch (v1.getId()) {
                    case R.id.share_QQ:
                        shareNamer = QQ.NAME;
                        startActivityForResult(new Intent(this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
                        break;
                    case R.id.share_WB:
                        shareNamer = SinaWeibo.NAME;
                        startActivityForResult(new Intent(this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
                        break;
                    case R.id.share_WX:
                        shareNamer = Wechat.NAME;
                        startActivityForResult(new Intent(this, RecordAcousticActivity.class).putExtra("isInvalidate", true), REQUEST_SHARE);
                        break;
                }
            });
        });
        //设置
        mTvSetting.setOnClickListener(v -> startActivity(new Intent(this, SettingActivity.class)));
        //查看图像
        mIvUserLogo.setOnClickListener(v -> {
            // isSelf compares numeric uids and is false when no own data is stored. This tells the
            // crop screen whether the avatar is the user's own.
            if (mUserData != null) {
                startActivity(new Intent(this, CropUserIconActivity.class)
                        .putExtra("isSelf", mSelfData != null && mSelfData.getData().getUid() == mUserData.getData().getUid())
                        .putExtra("img", mUserData.getData().getAvatar()));
            }
        });
    }


    /**
     * 拉黑方法
     */
    private void addBlck() {
        // The map is created here too, because blacklisting can run before either follow or chat
        // has built it.
        if (mMap == null) {
            mMap = new HashMap<>();
            mMap.put("_token", App.s_Token);
            mMap.put("uid", mUid);
        }
        // The server answers with the new is_black value, which is copied into mUserData so the
        // next menu open and the next toggle see the current state.
        mHelper.NetObject(Request.Method.POST, "https://api.app.example/blacklist?device=android", mMap, RespData.class, new OkHttpListener() {
            @Override
            public void onSuccess(Object o) {
                RespData data = (RespData) o;
                mUserData.getData().setIs_black(data.getData().getIs_black());
                // Blacklisting also resets the follow button to unfollowed. The fan count drops by
                // one if the user was following, so 12 fans with is_sub 1 shows 11, and with
                // is_sub 0 it stays 12.
                if (data.getData().getIs_black() == 1) {
                    showToast(getString(R.string.string_add_black));
                    mTvFollows.setSelected(false);
                    mTvFollows.setText("听之");
                    mViewFans.setMsgCount(mUserData.getData().getIs_sub() == 1 ? (mUserData.getData().getFans_num() - 1) + "" : mUserData.getData().getFans_num() + "");
                } else {
                    showToast(getString(R.string.string_remove_black));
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

    /**
     * Creates the voice cache directory on external storage that the playback handler looks in. It
     * is called only once storage permission is granted or not needed.
     */
    private void mkdirs() {
        File file = new File(Environment.getExternalStorageDirectory(), "shengxi/cache/voiceCache");
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    @Override
    protected void request(int flag) {
        // Every flag shows the progress overlay. Flags 1 and 2 switch back to content in each of
        // their callbacks; flag 0 does so only after a response with state 200.
        mTransLayout.showProgress();
        // Flag 0 loads the profile, flag 1 registers a chat with the server and then opens it, and
        // flag 2 toggles following.
        if (flag == 0) {
            mHelper.NetObject(Request.Method.GET, "https://api.app.example/user_home/" + mUid + "?device=android", null, UserHomePageData.class, o -> {
                mUserData = (UserHomePageData) o;
                if (mUserData.getState() == 200) {
                    Glide.with(this)
                            .load(mUserData.getData().getAvatar())
                            .error(R.mipmap.img_avatar_default)
                            .centerCrop()
                            .into(mIvUserLogo);
                    mVoiceProgress.setData(new BaseAnimBean(mUserData.getData().getVoice_length()));
                    mTvUserName.setText(mUserData.getData().getName());
                    mTvId.setText(getString(R.string.string_voice_Frequency) + mUserData.getData().getFrequency_id());
                    try {
                        // Own profile is detected by comparing numeric uids. If mSelfData is null
                        // the comparison throws, and the catch shows the other-user controls
                        // instead.
                        if (mUserData.getData().getUid() == mSelfData.getData().getUid()) {
                            mIvOther.setVisibility(View.GONE);
                            mTvChat.setVisibility(View.GONE);
                            mTvFollows.setVisibility(View.GONE);
                            mTvEdit.setVisibility(View.VISIBLE);
                            mTvRecord.setVisibility(View.VISIBLE);
                            mTvInvalidate.setVisibility(View.VISIBLE);
                            mTvSetting.setVisibility(View.VISIBLE);
                        } else {
                            mTvEdit.setVisibility(View.GONE);
                            mTvRecord.setVisibility(View.GONE);
                            mTvInvalidate.setVisibility(View.GONE);
                            mTvSetting.setVisibility(View.GONE);
                            mIvOther.setVisibility(View.VISIBLE);
                            mTvChat.setVisibility(View.VISIBLE);
                            mTvFollows.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        mTvEdit.setVisibility(View.GONE);
                        mTvRecord.setVisibility(View.GONE);
                        mTvInvalidate.setVisibility(View.GONE);
                        mTvSetting.setVisibility(View.GONE);
                        mIvOther.setVisibility(View.VISIBLE);
                        mTvChat.setVisibility(View.VISIBLE);
                        mTvFollows.setVisibility(View.VISIBLE);
                    }
                    // Button text and selected state both follow is_sub, which the follow click
                    // handler relies on to decide whether to confirm.
                    mTvFollows.setText(mUserData.getData().getIs_sub() == 1 ? getString(R.string.string_yi_guanzhu) : getString(R.string.follow));
                    mTvFollows.setSelected(mUserData.getData().getIs_sub() == 1);
                    mViewFans.setMsgCount(mUserData.getData().getFans_num() + "");
                    mViewConcerns.setMsgCount(mUserData.getData().getFollow_num() + "");
                    // Four square thumbnails fit in a row: the container width minus 24 dp (three
                    // 8 dp gaps) is divided by four and rounded. For example, 1080 px at 3x
                    // density gives (1080 - 72) / 4 = 252 px.
                    int width = mLinearContainer.getWidth();
                    int thumbSize = (int) (((width - AppTools.dp2px(this, 24)) * 1.0f / 4) + 0.5f);
                    // Old thumbnails are removed first because request(0) runs on every resume and
                    // would otherwise append duplicates.
                    mLinearContainer.removeAllViews();
                    if (mUserData.getData().getImg().size() > 0) {
                        for (int i = 0; i < mUserData.getData().getImg().size(); i++) {
                            ImageView imageView = new ImageView(this);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                            // Only images after the first get an 8 dp left margin, so the row
                            // starts flush with the container and the gaps match the 24 dp in the
                            // size formula.
                            if (i != 0)
                                params.setMargins(AppTools.dp2px(this, 8), 0, 0, 0);
                            String url = "";
                            try {
                                // Each img entry is a JSON array string whose first object carries
                                // "url". A parse failure is logged and the thumbnail is still
                                // added.
                                url = (String) ((JSONObject) JSONArray.parseArray(mUserData.getData().getImg().get(i)).get(0)).get("url");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Glide.with(imageView.getContext())
                                    .load(url)
                                    .asBitmap()
                                    .centerCrop()
                                    .error(R.mipmap.img_avatar_default)
                                    .into(imageView);
                            mLinearContainer.addView(imageView, params);
                        }
                    } else {
                        // With no images, the container is set to one thumbnail height plus 15 dp
                        // above and below.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, thumbSize);
                        params.setMargins(0, AppTools.dp2px(this, 15), 0, AppTools.dp2px(this, 15));
                        mLinearContainer.setLayoutParams(params);
                    }
                    mTransLayout.showContent();
                }
            });
        } else if (flag == 1) {
            // Same lazy creation as in the follow and blacklist paths, since chat may be the first
            // action on this screen.
            if (mMap == null) {
                mMap = new HashMap<>();
                mMap.put("_token", App.s_Token);
                mMap.put("uid", mUid);
            }
            mHelper.NetObject(Request.Method.POST, "https://api.app.example/chat_add?device=android", mMap, BaseRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    // The chat screen is keyed by the profile's uid as a string, and it opens only
                    // after the server accepts the chat.
                    startActivity(new Intent(UserDetailActivity.this, ChatActivity.class).putExtra("account", mUserData.getData().getUid() + ""));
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
        } else if (flag == 2) {
            // mMap is non-null here because the follow button handler builds it before calling
            // request(2).
            mHelper.NetObject(Request.Method.POST, "https://api.app.example/sub?device=android", mMap, RespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    RespData data = (RespData) o;
                    // follow_key is a code used for one retry, so each of the three callbacks
                    // removes it after the attempt.
                    if (!TextUtils.isEmpty(mMap.get("follow_key")))
                        mMap.remove("follow_key");
                    mTvFollows.setText(data.getData().getIs_sub() == 1 ? getString(R.string.string_yi_guanzhu) : getString(R.string.follow));
                    mTvFollows.setSelected(data.getData().getIs_sub() == 1);
                    mTransLayout.showContent();
                    if (data.getData().getIs_sub() == 1) {
                        // The fan count is adjusted locally from the text currently shown instead
                        // of being refetched, so 12 becomes 13 after following and 11 after
                        // unfollowing.
                        mViewFans.setMsgCount(Integer.parseInt(mViewFans.getText()) + 1 + "");
                    } else {
                        mViewFans.setMsgCount(Integer.parseInt(mViewFans.getText()) - 1 + "");
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                    mMap.remove("follow_key");
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    showToast(resp.getMsg());
                    mTransLayout.showContent();
                    showToast(resp.getMsg());
                    // State 408 asks for a code. The entered code is stored as follow_key and the
                    // follow request is sent again; the removal below runs right away, before any
                    // code is entered.
                    if (resp.getState() == 408) {
                        DialogEnterCode dialogEnterCode = new DialogEnterCode(UserDetailActivity.this);
                        dialogEnterCode.show();
                        dialogEnterCode.setOnClick(s -> {
                            mMap.put("follow_key", s);
                            request(2);
                        });
                    }
                    mMap.remove("follow_key");
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty grantResults means the request was cancelled, so the directory is made only
            // on an explicit grant.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mkdirs();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_ADDREMARK) {
                // Coming back from the remark screen with OK reloads the profile.
                request(0);
            } else if (requestCode == REQUEST_SHARE) {
                if (data != null) {
                    // The recording screen returns its result as a parcelable under "data". Its id
                    // and the profile uid form the shared path "id/uid".
                    RespData.DataBean resp = data.getParcelableExtra("data");
                    // Each platform first checks for an installed client. WeChat and QQ then offer
                    // a choice between a friend and their moments or zone target, while Weibo
                    // shares directly.
                    if (Wechat.NAME.equals(shareNamer)) {//微信分享
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        if (!wechat.isClientValid()) {
                            showToast("未安微信客戶端");
                        } else {
                            DialogShareDetails shareDetails = new DialogShareDetails(this, "wechat");
                            shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                                @Override
                                public void onFriendClick(boolean isQQ) {
                                    ShareTools.share(UserDetailActivity.this, Wechat.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(),
                                            resp.getName(), resp.getVoice(), true);
                                }

                                @Override
                                public void onCircleClicle(boolean isQQ) {
                                    ShareTools.share(UserDetailActivity.this, WechatMoments.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(),
                                            resp.getName(), resp.getVoice(), true);
                                }
                            });
                            shareDetails.show();
                        }
                    } else if (SinaWeibo.NAME.equals(shareNamer)) {//微博分享
                        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                        if (!weibo.isClientValid()) {
                            showToast("未安微博客戶端");
                        } else {
                            ShareTools.share(this, SinaWeibo.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(),
                                    resp.getName(), resp.getVoice(), true);
                        }
                    } else if (QQ.NAME.equals(shareNamer)) {//QQ分享

                        Platform qqClient = ShareSDK.getPlatform(QQ.NAME);
                        if (!qqClient.isClientValid()) {
                            showToast("未安QQ客戶端");
                        } else {
                            DialogShareDetails qq = new DialogShareDetails(this, "qq");
                            qq.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                                @Override
                                public void onFriendClick(boolean isQQ) {
                                    ShareTools.share(UserDetailActivity.this, QQ.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(),
                                            resp.getName(), resp.getVoice(), true);
                                }

                                @Override
                                public void onCircleClicle(boolean isQQ) {
                                    ShareTools.share(UserDetailActivity.this, QZone.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(),
                                            resp.getName(), resp.getVoice(), true);
                                }
                            });
                            qq.show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, so no item selection is passed on to the superclass.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending poll so the handler stops reading the player after the activity is
        // gone.
        mHandler.stop();
        if (mPlayer.isPlaying()) {
        }
    }

    /**
     * Polls playback progress: run sends an empty message and reschedules itself every 500 ms, and
     * handleMessage reads the player position into mVoiceProgress.
     */
    private class UpdateProgress extends Handler implements Runnable {
        public void start() {
            // Calling stop first removes any pending run, so repeated starts never leave two
            // polling loops running.
            stop();
            postDelayed(this, 500);
        }

        @Override
        public void handleMessage(Message msg) {
            int currentPosition = mPlayer.getCurrentPosition();
            mVoiceProgress.changeProgress(currentPosition);
        }

        public void stop() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // The message carries no data; the position is read only when handleMessage runs.
            sendEmptyMessage(0);
            postDelayed(this, 500);
        }
    }
}
