/*
 * A screen for composing a voice post: the user records a clip, can play it back with an animated
 * wave, picks up to three pictures in a three-column grid, and then sends. Recording and picture
 * picking happen in other activities, and their results come back through onActivityResult. A
 * returned recording enables Send and the back-key confirmation. Sending runs as a chain: get a
 * voice upload token and upload the clip, then get a picture token and upload the pictures, then
 * post a form to the send endpoint. mMap carries values between these steps, and mData holds the
 * picked paths plus a 相机 entry that serves as the add-picture tile.
 */
package org.ellenex.shengxi.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request.Method;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.ellenex.shengxi.R;
import org.ellenex.shengxi.core.App;
import org.ellenex.shengxi.core.adapter.BaseAdapterHelper;
import org.ellenex.shengxi.core.adapter.QuickAdapter;
import org.ellenex.shengxi.core.http.ApiHost;
import org.ellenex.shengxi.core.http.OkHttpListener;
import org.ellenex.shengxi.core.http.UpQiNiuManager;
import org.ellenex.shengxi.dialog.DialogCancelDeployDynamic;
import org.ellenex.shengxi.model.ActiveData;
import org.ellenex.shengxi.model.BaseRespData;
import org.ellenex.shengxi.model.RespData;
import org.ellenex.shengxi.model.baseModel.BaseAnimBean;
import org.ellenex.shengxi.model.baseModel.BaseCommentBean;
import org.ellenex.shengxi.model.baseModel.BaseImg;
import org.ellenex.shengxi.model.toolBean.QINiuRespData;
import org.ellenex.shengxi.observer.ProgressHelper;
import org.ellenex.shengxi.tools.AppTools;
import org.ellenex.shengxi.tools.SPUtils;
import org.ellenex.shengxi.tools.TimeUtils;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.ui.toolUI.Act_SelectPicList;
import org.ellenex.shengxi.wedgit.TransLayout;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;
import org.ellenex.shengxi.wedgit.voiceProgressView.VoiceAnimaProgress;

/**
 * 未发送的动态状态activity
 */
public class SendDyncmicActivity extends BaseActivity {


    /**
     * Kept apart from REQUEST_RECORD (0) so onActivityResult can tell a picture result from a
     * recording result.
     */
    private static final int REQUEST_PHOTO = 1;
    @BindView(R.id.tv_Record)
    View mTvRecord;
    @BindView(R.id.voiceAnimProgress)
    VoiceAnimaProgress mAnimaProgress;
    @BindView(R.id.tv_Send)
    TextView mTvSend;
    @BindView(R.id.imgRecycler)
    RecyclerView mImgRecycler;
    private static final int REQUEST_RECORD = 0;

    QuickAdapter mAdapter;
    /**
     * Picked picture paths, newest first, followed by one 相机 entry while fewer than three pictures
     * are held; the grid adapter renders this list directly.
     */
    List<BaseImg> mData;
    @BindView(R.id.transLayout)
    TransLayout mTransLayout;
    @BindView(R.id.ivBg)
    ImageView mIvBg;
    @BindView(R.id.toolbar)
    TintToobar mTintToobar;

    /**
     * Form values gathered across the upload steps: _token at start, activity_id on send, voice
     * and voice_length after the clip upload, img after the picture upload.
     */
    Map<String, String> mMap = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_dynamic;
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
        // Send stays disabled and dimmed until a recording comes back, and its enabled state also
        // decides whether leaving asks for confirmation.
        mTvSend.setEnabled(false);
        mTvSend.setAlpha(0.3f);

    }

    /**
     * Non-null only when the screen was opened with a "data" extra; it then shows the background
     * picture, adds activity_id to the post and triggers the extra refresh event after a
     * successful send.
     */
    ActiveData.DataBean activeData;

    @Override
    protected void initData() {
        activeData = getIntent().getParcelableExtra("data");
        if (activeData != null) {
            mIvBg.setVisibility(View.VISIBLE);
            Glide.with(this).load(activeData.getApp_pic()).centerCrop().into(mIvBg);
        }
        mMap.put("_token", App.s_Token);
        mData = new ArrayList<>();
        // The 相机 entry is the add-picture tile: tapping it opens the picker, and it has no delete
        // button.
        mData.add(new BaseImg("相机"));
        mAdapter = new QuickAdapter(this, R.layout.item_photo_select_pic, mData) {
            @Override
            protected void convert(BaseAdapterHelper helper, Object item) {
                BaseImg bean = (BaseImg) item;
                // The 相机 text is not an image path, so Glide falls back to the error image, which
                // draws the tile; real paths are decoded at 180x180 without the memory cache.
                Glide.with(SendDyncmicActivity.this).load(bean.getUrl()).asBitmap().centerCrop()
                        .error(R.mipmap.btn_post_photo).skipMemoryCache(true).override(180, 180)
                        .into(helper.getImageView(R.id.img));
                if ("相机".equals(bean.getUrl())) {
                    helper.getView(R.id.iv_Delete).setVisibility(View.GONE);
                } else {
                    helper.getView(R.id.iv_Delete).setVisibility(View.VISIBLE);
                }
                helper.getView(R.id.iv_Delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mData.remove(bean);
                        // Restores the tile after a delete from a full grid: three pictures with
                        // no tile, one deleted, leaves two pictures, so item 1 is not 相机 and the
                        // tile is appended.
                        if (mData.size() == 2 && !"相机".equals(mData.get(1).getUrl())) {
                            mData.add(new BaseImg("相机"));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }

        };
        mImgRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        mImgRecycler.setAdapter(mAdapter);
    }

    public void openPhoto(View view) {
        // The picker may return at most as many as fit: with only the tile, size is 1 and count is
        // 3; with two pictures plus the tile, count is 1.
        startActivityForResult(new Intent(SendDyncmicActivity.this, Act_SelectPicList.class).putExtra("count", 4 - mData.size()), REQUEST_PHOTO);
    }

    @Override
    protected void initEvent() {
        // Runs the whole chain from step 0; the activity id is added only here, so it is sent only
        // when the screen came from an activity.
        mTvSend.setOnClickListener(view -> {
            if (activeData != null)
                mMap.put("activity_id", activeData.getId() + "");
            request(0);
        });
        mTvRecord.setOnClickListener(view -> {
            startActivityForResult(new Intent(SendDyncmicActivity.this, RecordVoiceActivity.class).putExtra("isCancel", false), REQUEST_RECORD);
            overridePendingTransition(0, 0);
        });
        mAdapter.setOnItemClickListener((view, position) -> {
            if ("相机".equals(mData.get(position).getUrl())) {
                openPhoto(view);
            }
        });
        // Acts as a play/stop toggle: a tap while the clip plays stops it and resets the wave, and
        // any other tap starts playback from the beginning.
        mAnimaProgress.setOnClickListener(view -> {
            if (mAnimaProgress.getData() == null) {
                // The first tap after a recording may find no animation data, so one is built from
                // the clip length.
                mAnimaProgress.setData(new BaseAnimBean(mLength));
            }
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.reset();
                if (mAnimaProgress.getData().isPlaying()) {
                    // Stopped as at the clip's end: no longer playing, waves still, ticker off.
                    mAnimaProgress.getData().setPlaying(false);
                    mAnimaProgress.finish();
                    proHelper.stop();
                    return;
                }
            }
            // Resetting before setDataSource returns the player to its idle state, so a new source
            // can be set even after an earlier run.
            mPlayer.stop();
            mPlayer.reset();
            try {
                mPlayer.setDataSource(mFileName);
                mPlayer.prepareAsync();
                // Playback, the wave state and the progress ticker start only once asynchronous
                // preparation is done.
                mPlayer.setOnPreparedListener(mediaPlayer -> {
                    mPlayer.start();
                    isPlaying = true;
                    mAnimaProgress.getData().setPlaying(true);
                    proHelper.start();
                });
                mPlayer.setOnCompletionListener(mediaPlayer -> {
                    mAnimaProgress.getData().setPlaying(false);
                    mAnimaProgress.finish();
                    proHelper.stop();
                    try {
                        // mLength holds whole seconds, so "15" becomes 15000 ms for the hint text;
                        // a non-numeric length leaves the hint unchanged.
                        mAnimaProgress.setHintText(AppTools.parseTime2Str(Integer.parseInt(mLength) * 1000));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * While started, each message moves the wave to the player's current position in milliseconds.
     */
    ProgressHelper proHelper = new ProgressHelper() {
        @Override
        public void handleMessage(Message msg) {
            mAnimaProgress.changeProgress(mPlayer.getCurrentPosition());
        }
    };

    /**
     * flag 0 starts the send chain with the voice upload, and flag 2 is the picture upload it
     * calls next; both show the progress overlay first, and every failure path hides it again with
     * a toast.
     */
    @Override
    protected void request(int flag) {
        mTransLayout.showProgress();
        if (flag == 0) {
            mHelper.NetObject(Method.GET, "https://api.voiceapp.example/qiniu_voice?device=android", null, QINiuRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    QINiuRespData qiniuData = (QINiuRespData) o;
                    // Uploads only the recorded file; the returned token authorises the upload.
                    UpQiNiuManager manager = new UpQiNiuManager(qiniuData.getToken(), new UpQiNiuManager.LoadStateListener() {
                        private String pathName;

                        @Override
                        public void success() {
                            // pathName was set by oneFinish for the uploaded file, so the stored
                            // voice value is the token response's base URL plus the upload's end
                            // tag.
                            mMap.put("voice", pathName);
                            mMap.put("voice_length", mLength);
                            // mData still holds at least the tile here, so the picture step
                            // normally runs; with only the tile it uploads an empty path list.
                            if (mData.size() > 0) {
                                request(2);
                            } else {
                                handler.sendEmptyMessage(0);
                            }
                        }

                        @Override
                        public void fail() {
                            // The failure is routed through runOnUiThread because the overlay and
                            // toast must be touched on the main thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mTransLayout.showContent();
                                            showToast("录音上传失败");
                                        }
                                    });
                                }
                            }).start();

                        }

                        @Override
                        public void oneFinish(String endTag, int position) {
                            pathName = qiniuData.getUrl() + endTag;
                        }
                    }, mFileName);
                    manager.next();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                    showToast("录音上传失败");
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mTransLayout.showContent();
                    showToast(resp.getMsg());
                }
            });
        } else if (flag == 1) {
            mHelper.NetObject(Method.POST, "https://api.voiceapp.example/send?device=android", mMap, RespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    Log.d("DevLog", "声兮发布成功");
                    RespData data = (RespData) o;
                    EventBus.getDefault().post(new VoiceFragment.RefreshEvent());
                    EventBus.getDefault().post(new MainActivity.VoiceSendSuccess(data));
                    finish();
                }

                @Override
                public void onFailed(Exception e) {
                    showToast(e.getMessage());
                    Log.d("DevLog", e.getMessage());
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    showToast(resp.getMsg());
                }
            });
        } else if (flag == 2) {
            mHelper.NetObject(Method.GET, "https://api.voiceapp.example/qiniu_pic?device=android", null, QINiuRespData.class, new OkHttpListener() {
                @Override
                public void onSuccess(Object o) {
                    QINiuRespData qiniuData = (QINiuRespData) o;
                    // Each finished picture adds one {url, time} object to mJSONArray, and success
                    // stores the whole array as the img value.
                    UpQiNiuManager manager = new UpQiNiuManager(qiniuData.getToken(), new UpQiNiuManager.LoadStateListener() {
                        JSONArray mJSONArray = new JSONArray();

                        @Override
                        public void success() {
                            mMap.put("img", mJSONArray.toJSONString());
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void fail() {
                            runOnUiThread(() -> {
                                mTransLayout.showContent();
                                showToast("声兮发布失败");
                            });
                        }

                        @Override
                        public void oneFinish(String endTag, int position) {
                            JSONObject object = new JSONObject();
                            object.put("url", qiniuData.getUrl() + endTag);
                            // time is the current time at the moment each upload finishes,
                            // formatted by TimeUtils.
                            object.put("time", TimeUtils.getInstance().paserLong(System.currentTimeMillis()));
                            mJSONArray.add(object);
                        }
                    }, paserData());
                    // paserData changes mData by removing the tile before upload.
                    manager.next();
                }

                @Override
                public void onFailed(Exception e) {
                    mTransLayout.showContent();
                    showToast("声兮发布失败");
                }

                @Override
                public void onStateError(BaseRespData resp) {
                    mTransLayout.showContent();
                    showToast(resp.getMsg());
                }
            });

        }
    }

    private String[] paserData() {
        // Strips the trailing "相机" entry before upload and returns the remaining paths in list
        // order. It removes from mData itself, so a send repeated after a failed publish finds it
        // gone already: the last item is removed only when it is that entry.
        if (mData.size() < 3 && "相机".equals(mData.get(mData.size() - 1).getUrl())) {
            // With only the tile, size is 1, so it is removed and an empty path array is returned;
            // with two pictures plus the tile, size is 3 and the second branch removes it.
            mData.remove(mData.size() - 1);
        } else if (mData.size() == 3 && mData.get(2).getUrl().equals("相机")) {
            mData.remove(mData.size() - 1);
        }
        String[] paths = new String[mData.size()];
        for (int i = 0; i < mData.size(); i++) {
            paths[i] = mData.get(i).getUrl();
        }
        return paths;
    }

    /**
     * Created with the activity on the main thread, so the final post always starts from there,
     * whichever thread sent the message.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            OkHttpClient client = new OkHttpClient();
            // img defaults to "[]" and activity_id to an empty string when the earlier steps left
            // them unset; voice and voice_length come from the voice upload step.
            FormBody formBody = new FormBody.Builder()
                    .add("_token", App.s_Token)
                    .add("voice", mMap.get("voice"))
                    .add("img", TextUtils.isEmpty(mMap.get("img")) ? "[]" : mMap.get("img"))
                    .add("activity_id", TextUtils.isEmpty(mMap.get("activity_id")) ? "" : mMap.get("activity_id"))
                    .add("voice_length", mMap.get("voice_length"))
                    .build();
            // The stored Cookie preference is sent as the cookie header, and the language
            // parameter uses the language preference, then def_Language, then "cn".
            Request request = new Request.Builder().addHeader("cookie", SPUtils.getString(SendDyncmicActivity.this, "Cookie", ""))
                    .post(formBody).url(ApiHost.map("https://api.voiceapp.example/send?device=android&language=" + SPUtils.getString(SendDyncmicActivity.this, "language", SPUtils.getString(SendDyncmicActivity.this, "def_Language", "cn")))).build();
            Call call = client.newCall(request);
            call.enqueue(new okhttp3.Callback() {
                // OkHttp runs these callbacks on its own threads, so a failure's spinner and toast
                // go through runOnUiThread.
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTransLayout.showContent();
                            showToast("声兮发布失败");
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only state 200 is a published post. An error status or state is a failure:
                    // the screen stays, so send can be tapped again.
                    RespData data = response.isSuccessful() ? JSON.parseObject(new String(response.body().bytes()), RespData.class) : null;
                    // A non-2xx status leaves data null, which shows the generic failure toast; a
                    // parsed reply with another state shows the server's message.
                    if (data == null || data.getState() != 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTransLayout.showContent();
                                showToast(data == null ? "声兮发布失败" : data.getMsg());
                            }
                        });
                        return;
                    }
                    // The refresh and send-success events tell other screens to reload before this
                    // screen closes.
                    EventBus.getDefault().post(new VoiceFragment.RefreshEvent());
                    EventBus.getDefault().post(new MainActivity.VoiceSendSuccess(data));
                    if (activeData != null) {
                        EventBus.getDefault().post(new ActionActivity.RefreshActionEvent());
                    }
                    finish();
                }
            });
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecord(OnRecordEvent event) {
        // -128 switches back to the record button; any other value is shown as a time through the
        // same formatter the playback completion feeds with milliseconds.
        if (-128 == event.getProgress()) {
            mTvRecord.setVisibility(View.VISIBLE);
            mAnimaProgress.setVisibility(View.GONE);
        } else {
            mTvRecord.setVisibility(View.GONE);
            mAnimaProgress.setVisibility(View.VISIBLE);
            mAnimaProgress.setHintText(AppTools.parseTime2Str(event.getProgress()));
        }
    }

    private String mFileName;
    private String mLength;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK carries data; with any other code the intent is never read.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RECORD:
                    // fileName and length come from the recorder; storing them enables Send, and a
                    // later recording replaces the earlier one.
                    mFileName = data.getStringExtra("fileName");
                    mLength = data.getStringExtra("length");
                    mAnimaProgress.setData(new BaseCommentBean(mFileName, mLength));
                    mTvSend.setEnabled(true);
                    mTvSend.setAlpha(1f);
                    break;
                case REQUEST_PHOTO:
                    ArrayList<String> picked = data.getStringArrayListExtra("result");
                    // Each path is inserted at index 0, so the picks end up in reverse order ahead
                    // of the older pictures and the tile.
                    for (String path : picked) {
                        mData.add(0, new BaseImg(path));
                    }
                    // Trims to three cells: two pictures plus the tile, with one new pick, gives
                    // size 4, and index 3 is the tile, so the result is three pictures and no
                    // tile.
                    if (mData.size() >= 4) {
                        mData.remove(3);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // A cancelled recording restores the record button and hides the wave view.
            if (requestCode == REQUEST_RECORD) {
                mTvRecord.setVisibility(View.VISIBLE);
                mAnimaProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle;
        // Once a recording exists, Back opens the cancel dialog instead of closing, and returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mTvSend.isEnabled()) {
            DialogCancelDeployDynamic dialog = new DialogCancelDeployDynamic(this);
            dialog.show();
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow follows the same rule as Back; every item returns true as
            // handled.
            case android.R.id.home:
                if (mTvSend.isEnabled()) {
                    DialogCancelDeployDynamic dialog = new DialogCancelDeployDynamic(this);
                    dialog.show();
                } else {
                    finish();
                }
                break;
        }
        return true;
    }

    @Override
    public void finish() {
        // The exit plays operate_exit while the screen underneath gets no entry animation.
        super.finish();
        overridePendingTransition(0, R.anim.operate_exit);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player stops with the screen, and so does its progress ticker.
        proHelper.stop();
    }

    /**
     * Posted with a recording progress value and received by onRecord, which switches between the
     * record button and the wave view.
     */
    public static class OnRecordEvent {
        private int progress;

        public OnRecordEvent(int progress) {
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }
    }
}
