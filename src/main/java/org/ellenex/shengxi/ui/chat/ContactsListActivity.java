/*
 * Shows the recent-contacts list and the share buttons. initData loads the stored user, puts the
 * token into the shared request map and picks the share row by language. It then mounts a
 * RecentContactsFragment whose callback switches between the list and an empty view and, on a tap,
 * posts a chat-add request through request; a successful request opens ChatActivity. Each share
 * button stores its platform name in shareName and starts RecordAcousticActivity for a result.
 * onActivityResult then reads the returned DataBean and shares it to that platform through
 * ShareTools, with a friend-or-circle dialog for QQ and Wechat.
 */
package org.ellenex.shengxi.ui.chat;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.Request;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.HashMap;
import java.util.Map;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.dialog.DialogShareDetails;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.UserData;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.PreferenceTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.tools.ShareTools;
import org.ellenex.shengxi.ui.ChatActivity;
import org.ellenex.shengxi.ui.RecordAcousticActivity;
import org.ellenex.shengxi.ui.SearchActivity;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

public class ContactsListActivity extends BaseActivity {

    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.linear_Edit)
    LinearLayout mLinearEdit;

    @BindView(R.id.linearChina)
    View mLinearChina;
    @BindView(R.id.relative_FB)
    View mRelativeFb;

    @BindView(R.id.reletive_Weibo)
    View mShareWeibo;
    @BindView(R.id.relative_Wechat)
    View mShareWechat;
    @BindView(R.id.relative_QQ)
    View mShareQQ;


    /**
     * Parameters for every chat-add request: _token is put once in initData, and uid is
     * overwritten on each contact tap.
     */
    private Map<String,String> mMap = new HashMap<>();
    private static final int REQUEST_SHARE = 0x00;
    /**
     * Loaded from preferences in initData; its uid becomes the second half of every share link.
     */
    private UserData mUserData;
    /**
     * Set by a share button before its launch and read back in onActivityResult, because the
     * returned intent does not say which platform was picked.
     */
    private String shareName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        setSupportActionBar(mTintToobar);
        ActionBar supportActionBar = getSupportActionBar();
        if(supportActionBar!=null){
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void initData() {
        mUserData = PreferenceTools.getObj(this, "userInfo", UserData.class);
        mMap.put("_token", App.s_Token);
        // The language comes from the "language" preference, falling back to "def_Language" and
        // then "cn"; when AppTools.isChina accepts it, the China share row shows and Facebook
        // hides, otherwise the reverse.
        if(AppTools.isChina(SPUtils.getString(this, "language", SPUtils.getString(this, "def_Language", "cn")))){
            mLinearChina.setVisibility(View.VISIBLE);
            mRelativeFb.setVisibility(View.GONE);
        }else {
            mLinearChina.setVisibility(View.GONE);
            mRelativeFb.setVisibility(View.VISIBLE);
        }
        // Declared final so the callback below can remove and re-add this same instance.
        final RecentContactsFragment fragment = new RecentContactsFragment();
        fragment.setCallback(new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }
            @Override
            public void onUnreadCountChange(int unreadCount) {
            }
            @Override
            public void onItemClick(RecentContact recent) {
                // The uid goes into the shared map before the request, which keeps it for its
                // onSuccess, so a later tap does not change whose chat opens.
                mMap.put("uid",recent.getContactId());
                request(0);
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                return null;
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public void notifyContaceCount(int count) {
                // A count of 0 removes the list and shows the empty state; a later nonzero count
                // shows content and re-adds the fragment only if it is not attached, so repeated
                // nonzero counts do not commit again.
                if(count==0) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    mTransLayout.showEmpty();
                }else {
                    mTransLayout.showContent();
                    if(!fragment.isAdded()){
                        getSupportFragmentManager().beginTransaction().replace(R.id.frameContent,fragment).commit();
                    }
                }
            }
        });
        // Initial mount of the list; from then on, notifyContaceCount decides whether it stays
        // attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContent,fragment).commit();
    }

    @Override
    protected void initEvent() {
        mLinearEdit.setOnClickListener(view -> startActivity(new Intent(this,SearchActivity.class)));
        // Each share button follows the same pattern: record the platform, then open
        // RecordAcousticActivity with isInvalidate true under REQUEST_SHARE with no transition
        // animation.
        mShareWeibo.setOnClickListener(v -> {
            shareName = SinaWeibo.NAME;
            startActivityForResult(new Intent(this,RecordAcousticActivity.class).putExtra("isInvalidate",true), REQUEST_SHARE);
            overridePendingTransition(0,0);
        });

        mShareWechat.setOnClickListener(v -> {
            shareName = Wechat.NAME;
            startActivityForResult(new Intent(this,RecordAcousticActivity.class).putExtra("isInvalidate",true), REQUEST_SHARE);
            overridePendingTransition(0,0);
        });

        mShareQQ.setOnClickListener(v -> {
            shareName = QQ.NAME;
            startActivityForResult(new Intent(this,RecordAcousticActivity.class).putExtra("isInvalidate",true), REQUEST_SHARE);
            overridePendingTransition(0,0);
        });

        mRelativeFb.setOnClickListener(v -> {
            shareName = Facebook.NAME;
            startActivityForResult(new Intent(this,RecordAcousticActivity.class).putExtra("isInvalidate",true), REQUEST_SHARE);
            overridePendingTransition(0,0);
        });
    }

    /**
     * The flag is not used. Each outcome, including failure, restores the content view, and only
     * success opens ChatActivity for the uid mMap held when the request was sent.
     */
    @Override
    protected void request(int flag) {
     // Read here, when the request is sent, rather than inside the listener, so that onSuccess
     // uses this value.
     final String uid = mMap.get("uid");
     mHelper.NetObject(Request.Method.POST,"https://api.chat-service.example/chat_add?device=android", mMap, BaseRespData.class, new OkHttpListener() {
         @Override
         public void onSuccess(Object result) {
             startActivity(new Intent(ContactsListActivity.this, ChatActivity.class).putExtra("account", uid));
             mTransLayout.showContent();
         }

         @Override
         public void onFailed(Exception e) {
             mTransLayout.showContent();
         }

         @Override
         public void onStateError(BaseRespData respData) {
             showToast(respData.getMsg());
             mTransLayout.showContent();
         }
     });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a result intent there is no DataBean to share, so a null data is skipped along
        // with cancelled results.
        if(resultCode == RESULT_OK && requestCode==REQUEST_SHARE && data!=null ){
            RespData.DataBean resp = data.getParcelableExtra("data");
            if(QQ.NAME.equals(shareName)){
                Platform qqClient = ShareSDK.getPlatform(QQ.NAME);
                // Each platform's client is checked before sharing; when it is not installed, only
                // a toast is shown.
                if(!qqClient.isClientValid()){
                    showToast("未安装QQ客户端");
                }else {
                    DialogShareDetails qq = new DialogShareDetails(this, "qq");
                    qq.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                        @Override
                        public void onFriendClick(boolean isQQ) {
                            // The link key joins the returned item's id and the current user's uid
                            // with a slash, so id 42 and uid 7 give "42/7".
                            ShareTools.share(ContactsListActivity.this, QQ.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                        }
                        @Override
                        public void onCircleClicle(boolean isQQ) {
                            // In the QQ dialog the circle choice shares to QZone, just as the
                            // Wechat dialog's circle choice shares to WechatMoments.
                            ShareTools.share(ContactsListActivity.this, QZone.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                        }
                    });
                    qq.show();
                }
            }else if(SinaWeibo.NAME.equals(shareName)){
                // Weibo and Facebook share straight away, without the friend-or-circle dialog.
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                if(!weibo.isClientValid()){
                    showToast("未安装微博客户端");
                }else {
                    ShareTools.share(ContactsListActivity.this,SinaWeibo.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                }
            }else if(Wechat.NAME.equals(shareName)){
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                if(!wechat.isClientValid()){
                    showToast("未安装微信客户端");
                }else {
                    DialogShareDetails shareDetails = new DialogShareDetails(this, "wechat");
                    shareDetails.setOnShareClick(new DialogShareDetails.OnShareOnClickListener() {
                        @Override
                        public void onFriendClick(boolean isQQ) {
                            ShareTools.share(ContactsListActivity.this, Wechat.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                        }
                        @Override
                        public void onCircleClicle(boolean isQQ) {
                            ShareTools.share(ContactsListActivity.this, WechatMoments.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                        }
                    });
                    shareDetails.show();
                }
            }else if(Facebook.NAME.equals(shareName)){
                Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                if(!facebook.isClientValid()){
                    showToast("Not install Facebook");
                }else {
                    ShareTools.share(ContactsListActivity.this, Facebook.NAME, resp.getId() + "/" + mUserData.getData().getUid(), resp.getAvatar(), resp.getName(), resp.getVoice(), true);
                }
            }
        }
    }
}
