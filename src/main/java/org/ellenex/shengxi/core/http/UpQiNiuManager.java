package org.ellenex.shengxi.core.http;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.net.URI;
import java.util.UUID;

/**
 * Qiniu uploader: uploads the given local files one after another with the token from
 * /qiniu_voice or /qiniu_pic. Each file gets a new unique key that keeps the file's extension;
 * oneFinish hands that key (endTag) back so the caller can append it to the public base url,
 * success() follows the last file and fail() any failed one. The upload host is Qiniu's, mapped
 * by ApiHost, so with "shengxi.api" set the files go to that server instead.
 */
public class UpQiNiuManager {
    private static final String UP_HOST = "https://upload.qiniup.com";

    private final String mToken;
    private final LoadStateListener mListener;
    private final String[] mPaths;
    private final UploadManager mUploadManager;
    private int mPosition;

    public UpQiNiuManager(String token, LoadStateListener listener, String... paths) {
        mToken = token;
        mListener = listener;
        mPaths = paths;
        URI host = URI.create(ApiHost.map(UP_HOST));
        String domain = host.getPort() == -1 ? host.getHost() : host.getHost() + ":" + host.getPort();
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{domain}))
                .useHttps("https".equals(host.getScheme()))
                .build();
        mUploadManager = new UploadManager(config);
    }

    /**
     * Uploads the next file; once all are done, calls success().
     */
    public void next() {
        if (mPosition >= mPaths.length) {
            mListener.success();
            return;
        }
        final int position = mPosition;
        String path = mPaths[position];
        int dot = path.lastIndexOf('.');
        String suffix = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
        mUploadManager.put(path, UUID.randomUUID().toString().replace("-", "") + suffix, mToken, (key, info, response) -> {
            if (info.isOK()) {
                mListener.oneFinish(key, position);
                mPosition++;
                next();
            } else {
                mListener.fail();
            }
        }, null);
    }

    public interface LoadStateListener {
        void success();

        void fail();

        void oneFinish(String endTag, int position);
    }
}
