package org.ellenex.shengxi.ui.baseUI;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.ellenex.shengxi.core.http.HttpHelper;

/**
 * Base of the main-page fragments: inflates getLayout(), hands the root to initView(View), then
 * runs initData and initEvent. Gives mHelper, an own MediaPlayer mPlayer (stopped when the
 * fragment is destroyed) and showToast. The fragments with @Subscribe methods register with
 * EventBus themselves (onAttach/onDetach), so the base does not.
 */
public abstract class BaseFragment extends Fragment {

    public HttpHelper mHelper;
    public MediaPlayer mPlayer;
    public boolean isPlaying;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new HttpHelper(getActivity());
        mPlayer = new MediaPlayer();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        isPlaying = false;
    }

    public void showToast(String msg) {
        // Replies can arrive after the fragment has left its activity.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract int getLayout();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initEvent();

    protected abstract void request(int flag);
}
