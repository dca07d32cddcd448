/*
 * A ListView with a pull-down refresh header and a pull-up load-more footer. onTouchEvent measures
 * vertical drags: at the top, the header's visible height grows by the drag divided by
 * OFFSET_RADIO, and at the bottom the footer pull adds up. On release, a header taller than its
 * natural height starts a refresh, and a footer pull over PULL_LOAD_MORE_DELTA starts loading;
 * each one calls IXListViewListener. The caller must end them with stopRefresh or stopLoadMore,
 * which clear the busy flags that block repeat triggers. onScroll keeps the total item count used
 * to detect the bottom.
 */
package com.example.bean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhuzhu.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 构造时加入了头部(下拉刷新)，所以列表项的position要减1。
 */
public class XListView extends ListView implements OnScrollListener {

	/** 拉动距离与头部增加高度的比例 */
	private final static float OFFSET_RADIO = 1.8f;
	/** 上拉超过这个距离(px)松开就加载更多 */
	private final static int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means there is no previous Y; it is reset on release so the next gesture starts fresh.
	 */
	private float mLastY = -1;
	/**
	 * May stay null; refresh and load-more then still change the UI but notify no one.
	 */
	private IXListViewListener mListViewListener;
	/**
	 * Includes the header and footer rows, so the bottom is reached when the last visible position
	 * equals this count minus one.
	 */
	private int mTotalItemCount;

	// 头部：mHeaderView包着布局xlistview_header，布局的高度就是露出的高度
	private LinearLayout mHeaderView;
	private View mHeaderContainer;
	private View mHeaderArrow;
	private View mHeaderProgressBar;
	private TextView mHeaderHintTextView;
	private TextView mHeaderTimeView;
	/**
	 * The natural height of the header content; a visible height above it arms the refresh.
	 */
	private int mHeaderViewHeight;
	/**
	 * While true, further pulls still resize the header but change neither the hint nor start
	 * another refresh.
	 */
	private boolean mPullRefreshing = false;

	// 尾部：加载更多
	private View mFooterView;
	private View mFooterContent;
	private View mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Makes sure the footer is added only once, even when setAdapter is called several times.
	 */
	private boolean mIsFooterReady = false;
	/**
	 * Upward drag so far in px, already divided by OFFSET_RADIO; it never goes below 0 and is
	 * cleared on DOWN and on release.
	 */
	private float mFooterPull;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// Registers through super so this class always receives onScroll and keeps mTotalItemCount
		// current.
		super.setOnScrollListener(this);
		LayoutInflater inflater = LayoutInflater.from(context);

		// 初始化头部，开始时高度为0
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		// Keeps the container anchored to the wrapper's bottom edge while its height changes.
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderContainer = inflater.inflate(R.layout.xlistview_header, null);
		View content = mHeaderContainer
				.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = mHeaderContainer
				.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintTextView = (TextView) mHeaderContainer
				.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderContainer
				.findViewById(R.id.xlistview_header_time);
		mHeaderProgressBar.setVisibility(View.INVISIBLE);
		// 头部内容的高度：布局里写了就用它，否则量出来并固定下来，露出一部分时不被压扁
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		if (lp != null && lp.height > 0) {
			mHeaderViewHeight = lp.height;
		} else {
			// measure(0, 0) passes UNSPECIFIED specs in both directions, so the content reports
			// its natural height.
			content.measure(0, 0);
			mHeaderViewHeight = content.getMeasuredHeight();
			if (lp != null) {
				lp.height = mHeaderViewHeight;
			}
		}
		// The container starts at height 0, so the header is hidden; setVisibleHeight changes this
		// same height later.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, and it takes position 0, so adapter items start at position 1.
		addHeaderView(mHeaderView, null, false);

		// 初始化尾部，在第一次setAdapter时加入
		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView
				.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = mFooterView
				.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView
				.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterProgressBar.setVisibility(View.GONE);
		// Tapping the footer also loads more, behind the same enable and busy guards as a pull.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，并且要在setAdapter之前
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** 启用或禁用加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Only the inner content is hidden; the footer row itself stays in the list.
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** 停止刷新，头部恢复并收起 */
	public void stopRefresh() {
		mPullRefreshing = false;
		mHeaderHintTextView.setText(R.string.xlistview_header_hint_normal);
		mHeaderProgressBar.setVisibility(View.INVISIBLE);
		mHeaderArrow.setVisibility(View.VISIBLE);
		// Collapses the header right away, with no animation.
		setVisibleHeight(0);
	}

	/** 停止加载更多 */
	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterHintView.setVisibility(View.VISIBLE);
		mFooterHintView.setText(R.string.xlistview_footer_hint_normal);
	}

	/** 设置上次刷新的时间 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private int getVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// Negative results clamp to 0; for example, a visible height of 10 plus a delta of -30
		// gives 0.
		lp.height = height < 0 ? 0 : height;
		mHeaderContainer.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// The delta is already scaled; for example, a 90 px finger drag reaches here as 50 and
		// makes the header 50 px taller.
		setVisibleHeight((int) delta + getVisibleHeight());
		if (!mPullRefreshing) {
			// 拉过头部高度后松开就刷新
			if (getVisibleHeight() > mHeaderViewHeight) {
				mHeaderHintTextView.setText(R.string.xlistview_header_hint_ready);
			} else {
				mHeaderHintTextView.setText(R.string.xlistview_header_hint_normal);
			}
		}
		// Pins the list to its top so the header grows into view instead of the list scrolling.
		setSelection(0);
	}

	private void updateFooter(float delta) {
		// The max keeps the pull at 0 when the finger comes back down past where it started.
		mFooterPull = Math.max(0, mFooterPull + delta);
		if (mEnablePullLoad && !mPullLoading) {
			mFooterHintView.setText(mFooterPull > PULL_LOAD_MORE_DELTA
					? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	private void startLoadMore() {
		// Stops a second onLoadMore while one is pending, and any load while loading is disabled.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHintView.setVisibility(View.INVISIBLE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If a MOVE arrives with no DOWN seen, its Y becomes the start point so the first delta is
		// 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Also handles upward drags while the header is partly shown, so pushing back up
			// shrinks it.
			if (getFirstVisiblePosition() == 0
					&& (getVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉，头部露出
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 在底部上拉
				updateFooter(-deltaY / OFFSET_RADIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only when the header was pulled past its natural height and
				// none is running.
				if (!mPullRefreshing && getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderHintTextView.setText(R.string.xlistview_header_hint_loading);
					mHeaderArrow.setVisibility(View.INVISIBLE);
					mHeaderProgressBar.setVisibility(View.VISIBLE);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// 刷新时只留出头部的高度，否则收起
				if (!mPullRefreshing) {
					setVisibleHeight(0);
				} else if (getVisibleHeight() > mHeaderViewHeight) {
					setVisibleHeight(mHeaderViewHeight);
				}
			}
			// Example: a 100 px upward drag gives 100 / 1.8 ≈ 55.6, above the 50 threshold, so
			// loading starts.
			if (mFooterPull > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			mFooterPull = 0;
			break;
		}
		// super still runs for every event, so normal scrolling and fling continue alongside the
		// pull handling.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 记下总项数，用来判断是否到了底部
		mTotalItemCount = totalItemCount;
	}

	/** 刷新和加载更多的回调 */
	public interface IXListViewListener {
		/**
		 * Called on the UI thread from onTouchEvent; the implementer must call stopRefresh when
		 * done.
		 */
		public void onRefresh();

		/**
		 * Called from a pull release or a footer tap; the implementer must call stopLoadMore when
		 * done.
		 */
		public void onLoadMore();
	}
}
