/*
 * A pager over image files that lets the user tick images into a selection of limited size.
 * initData builds mImgs from either the media store or one directory, attaches an adapter that
 * loads each page with Glide, and shows the starting page. initEvent then keeps the counter and
 * check box in step with paging and clicks. mSelected is the list read from the "selected" extra.
 * It is edited in place and sent back as the result.
 */
package org.ellenex.shengxi.ui.toolUI;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.ui.baseUI.BaseActivity;
import org.ellenex.shengxi.wedgit.tintView.TintToobar;

/**
 * 功能描述：相册大图预览。Pages through the images of one folder ("imgList", a directory path) or,
 * without one, of the whole album, starting at "current". Images can be selected up to "allow";
 * the selection ("selected" in) goes back as "select": RESULT_OK on "use", RESULT_CANCELED on back.
 */
public class Act_Img_PreView extends BaseActivity {
    @BindView(R.id.tintToolbar)
    TintToobar mTintToobar;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tv_Index)
    TextView mTvIndex;
    @BindView(R.id.cb_Select)
    CheckBox mCbSelect;
    @BindView(R.id.tv_Commit)
    TextView mTvCommit;

    /**
     * Absolute file paths, one per page. A pager position is an index into this list.
     */
    private List<String> mImgs = new ArrayList<>();
    /**
     * Read from the extra without a null check, so the caller must pass a list. Every handler
     * below reads it.
     */
    private ArrayList<String> mSelected;
    /**
     * Largest allowed size of mSelected. It is 3 when the "allow" extra is absent.
     */
    private int mAllow;

    @Override
    protected int getLayoutId() {
        return R.layout.act_img_preview;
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
        mSelected = (ArrayList<String>) getIntent().getSerializableExtra("selected");
        mAllow = getIntent().getIntExtra("allow", 3);
        String dir = getIntent().getStringExtra("imgList");
        // Same lists and order as the grid of Act_SelectPicList, so "current" points at the
        // tapped image.
        if (dir == null) {
            // The query asks the media store for JPEG, PNG and GIF rows sorted by DATE_MODIFIED
            // ascending. Inserting each row at index 0 reverses that order, so the newest image
            // becomes page 0. For example, rows A (oldest), B, C (newest) end up as [C, B, A].
            Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png", "image/gif"}, MediaStore.Images.Media.DATE_MODIFIED);
            // When query returns null, mImgs stays empty and the pager shows no pages.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    mImgs.add(0, cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                }
                cursor.close();
            }
        } else {
            // Filters only on the file-name ending, case-sensitively, so "a.JPG" is skipped. Pages
            // follow File.list's order, which is not guaranteed to be sorted.
            String[] names = new File(dir).list((file, s) -> s.endsWith("png") || s.endsWith("jpg") || s.endsWith("jpeg") || s.endsWith("gif"));
            // File.list returns null when dir is not a readable directory, which leaves no pages.
            if (names != null) {
                for (String name : names) {
                    mImgs.add(dir + "/" + name);
                }
            }
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the ImageView itself, so identity is the right match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(Act_Img_PreView.this).load(Uri.parse("file://" + mImgs.get(position))).fitCenter().into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page's view when the pager drops it, so only cached pages stay
                // attached.
                container.removeView((View) object);
            }
        });
        // The page-change listener is not attached in initData, so the counter and check box for
        // the first page are filled in by hand.
        int current = getIntent().getIntExtra("current", 0);
        mViewPager.setCurrentItem(current);
        showPage(current);
        showSelected();
    }

    @Override
    protected void initEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        mCbSelect.setOnClickListener(v -> {
            // Toggles the current page's path: it is removed if present, otherwise added unless
            // the limit is reached. For example, with allow 3 and three already chosen, ticking a
            // fourth shows the toast and leaves the list unchanged.
            String path = mImgs.get(mViewPager.getCurrentItem());
            if (mSelected.contains(path)) {
                mSelected.remove(path);
            } else if (mSelected.size() >= mAllow) {
                showToast(String.format(getString(R.string.string_max_photo_count), mAllow + ""));
            } else {
                mSelected.add(path);
            }
            // The CheckBox flips itself on every click, so its state is reset from the list. In
            // the refused case this unticks it again.
            mCbSelect.setChecked(mSelected.contains(path));
            showSelected();
        });
        mTvCommit.setOnClickListener(v -> {
            // Pressing use with nothing chosen only shows a warning, and the screen stays open.
            if (mSelected.size() == 0) {
                showToast(getString(R.string.string_selectPhoto));
            } else {
                // This replaces the cancelled result that showSelected set, because only the last
                // setResult before finish is delivered.
                setResult(RESULT_OK, new Intent().putExtra("select", mSelected));
                finish();
            }
        });
    }

    private void showPage(int position) {
        // This guard covers an empty folder or album, where mImgs.get would throw. Otherwise,
        // position 2 of ten images reads "3/10".
        if (mImgs.size() > 0) {
            mTvIndex.setText((position + 1) + "/" + mImgs.size());
            mCbSelect.setChecked(mSelected.contains(mImgs.get(position)));
        }
    }

    /**
     * Counts the selection on "use", and leaves it as the cancel result, so back or the toolbar's
     * home hands it back too.
     */
    private void showSelected() {
        if (mSelected.size() == 0) {
            mTvCommit.setText(getString(R.string.string_use_photo));
        } else {
            mTvCommit.setText(getString(R.string.string_use_photo) + "(" + mSelected.size() + ")");
        }
        setResult(RESULT_CANCELED, new Intent().putExtra("select", mSelected));
    }

    @Override
    protected void request(int flag) {

    }
}
