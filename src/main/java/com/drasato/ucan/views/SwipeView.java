/*
 * Frame layout that slides its content child left with ViewDragHelper to reveal the delete child
 * laid out just to its right. Dragging either child moves both by the same dx; contentLeft records
 * the content's left edge, and updateStatus derives Close, Open or Swiping from it and tells the
 * listener only when the status changes. Releasing, open and close start a settle animation that
 * computeScroll advances frame by frame.
 */
package com.drasato.ucan.views;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑删除行: 第 0 个子 View 是行内容, 第 1 个是藏在右边的删除按钮.
 * 向左滑把内容推开露出删除按钮, 松手后按位置/速度自动打开或关闭; 状态变化时通知监听者.
 */
public class SwipeView extends FrameLayout {

	public enum SwipeStatus {
		Open, Close, Swiping
	}

	public interface OnSwipeStatusChangeListener {
		void onOpen(SwipeView openedSwipeView);

		void onClose(SwipeView closedSwipeView);

		void onSwiping(SwipeView swipingSwipeView);
	}

	private View contentView;
	private View deleteView;
	private int deleteWidth;
	private ViewDragHelper dragHelper;
	private SwipeStatus currentStatus = SwipeStatus.Close;
	private OnSwipeStatusChangeListener onSwipeStatusChangeListener;
	/** 内容当前的左边位置(0 关闭, -deleteWidth 打开), 重新布局时保持 */
	private int contentLeft;
	private float downX;
	private float downY;

	public SwipeView(Context context) {
		this(context, null);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// callback is a field initialiser, so it is already set when this constructor body runs.
		dragHelper = ViewDragHelper.create(this, callback);
	}

	public void setOnSwipeStatusChangeListener(OnSwipeStatusChangeListener listener) {
		this.onSwipeStatusChangeListener = listener;
	}

	public SwipeStatus getCurrentStatuse() {
		return currentStatus;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child order is fixed: index 0 is the content and index 1 the delete button.
		contentView = getChildAt(0);
		deleteView = getChildAt(1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (contentView == null || deleteView == null) {
			return;
		}
		deleteWidth = deleteView.getMeasuredWidth();
		int width = contentView.getMeasuredWidth();
		int height = getMeasuredHeight();
		// Placing both children from contentLeft instead of from the layout bounds keeps an open
		// row open across relayout, with the delete view flush to the content's right edge.
		contentView.layout(contentLeft, 0, contentLeft + width, contentView.getMeasuredHeight());
		deleteView.layout(contentLeft + width, 0, contentLeft + width + deleteWidth, height);
	}

	/** 平滑打开 */
	public void open() {
		// smoothSlideViewTo returns true while movement remains; the invalidate then drives
		// computeScroll until settling ends.
		if (dragHelper.smoothSlideViewTo(contentView, -deleteWidth, contentView.getTop())) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/** 平滑关闭 */
	public void close() {
		if (dragHelper.smoothSlideViewTo(contentView, 0, contentView.getTop())) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	/** 立即关闭, 不要动画(行被复用时用) */
	public void fastClose() {
		// The running settle is cancelled first so it cannot move the views after they are reset;
		// updateStatus then reports Close if the row was open or swiping.
		dragHelper.abort();
		contentLeft = 0;
		if (contentView != null && deleteView != null) {
			int width = contentView.getWidth();
			contentView.layout(0, contentView.getTop(), width, contentView.getBottom());
			deleteView.layout(width, deleteView.getTop(), width + deleteView.getWidth(), deleteView.getBottom());
		}
		updateStatus();
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// 横向滑动时不让外面的列表拦截
				if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
		}
		// Every event also goes to the helper, and returning true keeps the rest of the gesture
		// coming to this view.
		dragHelper.processTouchEvent(event);
		return true;
	}

	private void updateStatus() {
		SwipeStatus status;
		if (contentLeft == 0) {
			status = SwipeStatus.Close;
		} else if (contentLeft == -deleteWidth) {
			status = SwipeStatus.Open;
		} else {
			status = SwipeStatus.Swiping;
		}
		if (status == currentStatus) {
			return;
		}
		currentStatus = status;
		if (onSwipeStatusChangeListener == null) {
			return;
		}
		switch (status) {
			case Open:
				onSwipeStatusChangeListener.onOpen(this);
				break;
			case Close:
				onSwipeStatusChangeListener.onClose(this);
				break;
			case Swiping:
				onSwipeStatusChangeListener.onSwiping(this);
				break;
		}
	}

	private final ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == contentView || child == deleteView;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A non-zero range lets ViewDragHelper treat horizontal movement as a drag, including
			// when the touch starts on a child that handles clicks.
			return deleteWidth;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (child == contentView) {
				// Content may travel between -deleteWidth and 0; with deleteWidth 200 and a 1080
				// px content width, the delete button is held between 880 and 1080.
				return Math.max(-deleteWidth, Math.min(0, left));
			}
			int width = contentView.getWidth();
			return Math.max(width - deleteWidth, Math.min(width, left));
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			// 内容和删除按钮一起移动
			if (changedView == contentView) {
				deleteView.offsetLeftAndRight(dx);
			} else {
				contentView.offsetLeftAndRight(dx);
			}
			// Read back after both children have moved, also during settling, so onLayout and
			// updateStatus see the live position.
			contentLeft = contentView.getLeft();
			updateStatus();
			invalidate();
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			// A left fling faster than 200 px/s opens and a right fling faster than 200 closes;
			// otherwise position decides, so with deleteWidth 200 the row opens when the content's
			// left edge is past -100.
			if (xvel < -200 || (xvel <= 200 && contentView.getLeft() < -deleteWidth / 2)) {
				open();
			} else {
				close();
			}
		}
	};
}
