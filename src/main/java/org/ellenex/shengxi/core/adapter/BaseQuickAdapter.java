package org.ellenex.shengxi.core.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.ellenex.shengxi.R;
import org.ellenex.shengxi.observer.ObseverUPdate;

import java.util.List;

/**
 * RecyclerView adapter over a list, with an optional head view, an optional foot view and a
 * load-more view at the very end. Rows are laid out from one layout and bound in convert.
 * Adapter positions are: head, data rows, foot, load-more; item clicks report the index in the
 * data list.
 */
public abstract class BaseQuickAdapter<T, H extends BaseAdapterHelper> extends RecyclerView.Adapter<H> implements ObseverUPdate {
    private static final int TYPE_HEAD = -1;
    private static final int TYPE_FOOT = -2;
    private static final int TYPE_LOAD_MORE = -3;
    protected static final int TYPE_ITEM = 0;

    protected Context context;
    protected final int layoutResId;
    private final List<T> mList;
    private View mHeadView;
    private View mFootView;
    private View mLoadMoreView;
    private boolean mShowHead = true;
    private ELoadState mLoadState = ELoadState.READY;
    /**
     * True from the moment the load listener is called until the caller reports the result with
     * setLoadStatue, so one end-of-list scroll asks for one page only.
     */
    private boolean mLoading;
    private OnItemClickListener mItemClickListener;
    private OnLoadListener mLoadListener;
    /**
     * The load-more view's own text, shown again whenever the state returns to READY.
     */
    private CharSequence mLoadingText;

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data, View headView, View footView) {
        this.context = context;
        this.layoutResId = layoutResId;
        this.mList = data;
        this.mHeadView = headView;
        this.mFootView = footView;
    }

    protected abstract void convert(H helper, T item);

    protected abstract H createHelper(View view);

    /**
     * View type of a data row; a subclass with several row layouts returns its own types (>= 0).
     */
    protected int getDataViewType(int dataPosition) {
        return TYPE_ITEM;
    }

    protected int getDataLayoutId(int viewType) {
        return layoutResId;
    }

    protected boolean isItemClickable(int viewType) {
        return true;
    }

    protected T getDataItem(int dataPosition) {
        return mList.get(dataPosition);
    }

    private int headCount() {
        return mHeadView != null && mShowHead ? 1 : 0;
    }

    private int footCount() {
        return mFootView != null ? 1 : 0;
    }

    // GONE removes the load-more row altogether
    private int loadMoreCount() {
        return mLoadMoreView != null && mLoadState != ELoadState.GONE ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return headCount() + mList.size() + footCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headCount()) {
            return TYPE_HEAD;
        }
        int index = position - headCount();
        if (index < mList.size()) {
            return getDataViewType(index);
        }
        index -= mList.size();
        if (index < footCount()) {
            return TYPE_FOOT;
        }
        return TYPE_LOAD_MORE;
    }

    @Override
    public H onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEAD:
                return createSingleHelper(mHeadView);
            case TYPE_FOOT:
                return createSingleHelper(mFootView);
            case TYPE_LOAD_MORE:
                return createSingleHelper(mLoadMoreView);
            default:
                break;
        }
        final H helper = createHelper(LayoutInflater.from(context).inflate(getDataLayoutId(viewType), parent, false));
        if (isItemClickable(viewType)) {
            // The listener is read at click time, so it may be set after the rows exist.
            helper.itemView.setOnClickListener(v -> {
                int position = helper.getAdapterPosition() - headCount();
                if (mItemClickListener != null && position >= 0) {
                    mItemClickListener.onItemClick(v, position);
                }
            });
        }
        return helper;
    }

    /**
     * Head, foot and load-more are single view instances, so their holders are never recycled:
     * a dropped holder releases the view and the next one can take it again.
     */
    private H createSingleHelper(View view) {
        H helper = createHelper(view);
        helper.setIsRecyclable(false);
        return helper;
    }

    @Override
    public void onBindViewHolder(H helper, int position) {
        int type = helper.getItemViewType();
        if (type == TYPE_LOAD_MORE) {
            showLoadState();
        } else if (type != TYPE_HEAD && type != TYPE_FOOT) {
            // the row's tag holds its index in the data list (TalkListActivity reads it)
            helper.itemView.setTag(position - headCount());
            convert(helper, mList.get(position - headCount()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mLoadListener = listener;
    }

    /**
     * Adds loadMoreView as the last row. When the list is scrolled so that this row shows while the
     * state is READY and there is data, the load listener is called once.
     */
    public void setLoadMoreEnable(RecyclerView recyclerView, final LinearLayoutManager manager, View loadMoreView) {
        mLoadMoreView = loadMoreView;
        showLoadState();
        notifyDataSetChanged();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Also called with 0/0 after a layout that changes the visible range, so a short
                // page that leaves the load-more row on screen asks for the next one.
                if (mLoadState == ELoadState.READY && !mLoading && mLoadListener != null && mList.size() > 0
                        && manager.findLastVisibleItemPosition() == getItemCount() - 1) {
                    mLoading = true;
                    // Posted, as the listener may change the adapter and this can run inside a layout.
                    rv.post(() -> mLoadListener.onLoad());
                }
            }
        });
    }

    /**
     * Called by the screens when a page arrives (READY), when paging ends (EMPTY, or NULLDATA for a
     * list of one's own that has nothing) or on an error (GONE).
     */
    public void setLoadStatue(ELoadState state) {
        mLoadState = state;
        mLoading = false;
        if (mLoadMoreView != null) {
            showLoadState();
            notifyDataSetChanged();
        }
    }

    /**
     * Puts the state into the load-more view: its progress bars show only while READY; its first
     * text (other than the upload button) keeps the layout's own "loading" text while READY and
     * reads "no more" otherwise; an upload button (tv_UploadPhoto), if the view has one, shows
     * only for NULLDATA.
     */
    private void showLoadState() {
        boolean ready = mLoadState == ELoadState.READY;
        View upload = mLoadMoreView.findViewById(R.id.tv_UploadPhoto);
        if (upload != null) {
            upload.setVisibility(mLoadState == ELoadState.NULLDATA ? View.VISIBLE : View.GONE);
        }
        TextView hint = applyProgress(mLoadMoreView, upload, ready);
        if (hint != null) {
            if (mLoadingText == null) {
                mLoadingText = hint.getText();
            }
            hint.setText(ready ? mLoadingText : "没有更多了");
        }
    }

    /**
     * Shows or hides every ProgressBar under view and returns the first TextView that is not the
     * upload button.
     */
    private TextView applyProgress(View view, View upload, boolean ready) {
        if (view == upload) {
            return null;
        }
        if (view instanceof ProgressBar) {
            view.setVisibility(ready ? View.VISIBLE : View.GONE);
        } else if (view instanceof TextView) {
            return (TextView) view;
        } else if (view instanceof ViewGroup) {
            TextView hint = null;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = applyProgress(group.getChildAt(i), upload, ready);
                if (hint == null) {
                    hint = found;
                }
            }
            return hint;
        }
        return null;
    }

    /**
     * true shows the head view, false takes it out of the list (RecomentFragment hides the banner
     * when it fails to load).
     */
    public void removeHeard(boolean showHead) {
        mShowHead = showHead;
        notifyDataSetChanged();
    }

    /**
     * Play state changed: rebinds all rows. Screens that track their rows override it.
     */
    @Override
    public void changeStatue(boolean status) {
        notifyDataSetChanged();
    }

    @Override
    public void notifyParent(QuickAdapter adapter, boolean status) {
        changeStatue(status);
    }

    public enum ELoadState {
        READY, EMPTY, GONE, NULLDATA
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
