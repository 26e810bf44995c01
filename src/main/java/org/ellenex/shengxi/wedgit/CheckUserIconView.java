/*
 * A BaseAnimLayout sheet for changing the user's avatar. The camera, photos and save buttons pass
 * the tapped view to the listener given to setOnClickListener, so it can check the id. Cancel
 * toggles the sheet closed through show().
 */
package org.ellenex.shengxi.wedgit;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import org.ellenex.shengxi.R;

/**
 * 描述：修改用户头像布局
 */

public class CheckUserIconView extends BaseAnimLayout {

	private View mLinearPhoto;

	public CheckUserIconView(@NonNull Context context) {
		this(context, null);
	}

	public CheckUserIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		// Runs after the base constructor has inflated the layout, so the buttons can be found
		// here.
		initView();
	}

	private void initView() {

		findViewById(R.id.tv_Camera).setOnClickListener(v -> {
			// The listener is read at tap time, so it may be set after construction; with none set
			// the tap is ignored.
			if (mClickListener != null) {
				mClickListener.onClick(v);
			}
		});

		findViewById(R.id.tv_Photos).setOnClickListener(v -> {
			if (mClickListener != null) {
				mClickListener.onClick(v);
			}
		});

		findViewById(R.id.tv_Save).setOnClickListener(v -> {
			if (mClickListener != null) {
				mClickListener.onClick(v);
			}
		});

		findViewById(R.id.tvCancel).setOnClickListener(v -> show());
		mLinearPhoto = findViewById(R.id.linearPhoto);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_check_user_icon;
	}

	public void hideCameraAndAlbum() {
		mLinearPhoto.setVisibility(GONE);
	}
}
