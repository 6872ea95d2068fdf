package org.talsatra.pullable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ScrollView;

/**
 * @class Encapsulate content view and implements pulling event 
 */
class ContentFrameLayout extends FrameLayout implements PullStatusListener { 
	private View contentView;
	private View scrollableView;
	
	/** Pulling-status change handler implementation, used to listen
	 *  events every time pulling-status changes.
	 */
	private PullStatusListener pullingStatusListener;
	
	/**
	 * Constructor for creating a ContentFrameLayout object. Used only for internal purpose.
	 * 
	 * @param context 
	 * Application environment.
	 * 
	 * @param contentView
	 * Content-view containing its children. 
	 */
	public ContentFrameLayout(Context context, View contentView) {
		// View.NO_ID makes the content view itself the scrollable view.
		this(context, contentView, View.NO_ID, null);
	}
	
	public ContentFrameLayout(Context context, View contentView, PullStatusListener pullingStatusListener) {
		this(context, contentView, View.NO_ID, pullingStatusListener);
	}
	
	/**
	 * Constructor for creating a ContentFrameLayout object. Used only for internal purpose.
	 * 
	 * @param context 
	 * Application environment.
	 * 
	 * @param contentView
	 * Content-view containing its children. 
	 * 
	 * @param scrollableViewId
	 * Resource identifier for scrollable-view.
	 */
	public ContentFrameLayout(Context context, View contentView, int scrollableViewId) {
		// An id of View.NO_ID uses contentView itself. Any other id is looked up inside contentView.
		// If it is not found, the null fails the type check below and throws.
		this(context, contentView, (scrollableViewId == View.NO_ID ? contentView : contentView.findViewById(scrollableViewId)),
				null);
	}
	
	public ContentFrameLayout(Context context, View contentView, int scrollableViewId, PullStatusListener pullingStatusListener) {
		this(context, contentView, (scrollableViewId == View.NO_ID ? contentView : contentView.findViewById(scrollableViewId)),
				pullingStatusListener);
	}
	
	/**
	 * Constructor for creating a ContentFrameLayout object. Used only for internal purpose.
	 * 
	 * @param context
	 * Application environment.
	 * 
	 * @param contentView
	 * Content-view containing its children. 
	 * 
	 * @param scrollableView
	 * Scrollable-view. Accepted views are {@link AdapterView}, {@link ScrollView} and {@link WebView}.
	 */
	public ContentFrameLayout(Context context, View contentView, View scrollableView) {
		super(context);
		
		// Only these types are accepted because the pull checks know how to read their scroll
		// position. Any other view, or null, throws.
		if ((scrollableView instanceof AdapterView)
				|| (scrollableView instanceof WebView)
				|| (scrollableView instanceof ScrollView)) {
			this.contentView = contentView;
			this.scrollableView = scrollableView;
			
			// The content fills the frame in both directions.
			addView(contentView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			
			// This constructor always uses the default listener.
			this.pullingStatusListener = new ContentPullStatusListener();
		} else
			throw new IllegalArgumentException("Container view must be one of AdapterView, ScrollView or WebView");
	}
	
	public ContentFrameLayout(Context context, View contentView, View scrollableView,
			PullStatusListener pullingStatusListener) {
		super(context);
		
		if ((scrollableView instanceof AdapterView)
				|| (scrollableView instanceof WebView)
				|| (scrollableView instanceof ScrollView)) {
			this.contentView = contentView;
			this.scrollableView = scrollableView;
			
			addView(contentView, new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			
			// A null listener falls back to ContentPullStatusListener.
			if (pullingStatusListener == null)
				this.pullingStatusListener = new ContentPullStatusListener();
			else
				this.pullingStatusListener = pullingStatusListener;
		} else
			throw new IllegalArgumentException("Container view must be one of AdapterView, ScrollView or WebView");
	}
	
	/* (non-Javadoc)
	 * @return The content-view.
	 */
	public View getContentView() {
		return contentView;
	}
	
	/* (non-Javadoc)
	 * @return The scrollable-view.
	 */
	public View getScrollableView() {
		return scrollableView;
	}
	
	/** Return true if you can pull down, otherwise false. */
	public boolean isPullDownable(MotionEvent event) {
		// Stays false for any other view type, or when the first child is not laid out yet.
		boolean result = false;
		
		if (scrollableView instanceof AdapterView) {
			AdapterView<?> containerView = (AdapterView<?>) scrollableView;
			
			// An empty list can always be pulled down
			if (containerView.getCount() == 0)
				result = true;
			// First item is visible
			else if (containerView.getFirstVisiblePosition() == 0) {
				// The first item is top (of the list) if its top edge greater or equals to the top edge 
				// of the list's content, both in the list's own coordinates
				final View firstVisibleChild = containerView.getChildAt(0);
				if (firstVisibleChild != null)
					result = (firstVisibleChild.getTop() >= containerView.getPaddingTop());
			}
		} else if (scrollableView instanceof ScrollView) {
			ScrollView containerView = (ScrollView) scrollableView;
			
			// A ScrollView counts as at the top only when its offset is exactly 0.
			result = (containerView.getScrollY() == 0);
		} else if (scrollableView instanceof WebView) {
			// WebView uses the same test as ScrollView.
			result = (scrollableView.getScrollY() == 0);
		} else if (scrollableView instanceof GridView) {
		}

		return result;
	}

	/** Return true if you can pull up, otherwise false. */
	public boolean isPullUpable(MotionEvent event) {
		boolean result = false;
		
		if (scrollableView instanceof AdapterView<?>) {
			AdapterView<?> containerView = (AdapterView<?>) scrollableView;
			
			final int N = containerView.getCount();
			final int lastVisiblePosition = containerView.getLastVisiblePosition();

			// An empty adapter view can always be pulled up.
			if (N == 0)
				result = true;
			else if (lastVisiblePosition == N - 1) {
				// Child indexes start at the first visible position. With positions 10..14
				// visible, position 14 is child 4.
				final int childIndex = lastVisiblePosition - containerView.getFirstVisiblePosition();
				final View lastVisibleChild = containerView.getChildAt(childIndex);
				if (lastVisibleChild != null)
					result = (lastVisibleChild.getBottom() <= containerView.getHeight() - containerView.getPaddingBottom());
			}
		} else if (scrollableView instanceof ScrollView) {
			ScrollView containerView = (ScrollView) scrollableView;
			
			final View firstChild = containerView.getChildAt(0);
			// At the bottom when the offset plus the viewport height equals the single child's
			// height. For example, child 2000, viewport 800, scrollY 1200. The ScrollView must
			// have a child.
			result = (containerView.getScrollY() + containerView.getHeight() - firstChild.getHeight() == 0);
		} else if (scrollableView instanceof WebView) {
			// Only return true if the last content of the container view is fully displayed,
			// otherwise returns false
			WebView containerView = (WebView) scrollableView;
			// The content height is scaled to pixels first. Uses >= so any offset at or past the end
			// counts. With content 1500 at scale 2 and view 1000, scrollY of 2000 or more gives true.
			result = (containerView.getScrollY() >= ((int) (containerView.getContentHeight() * containerView.getScale())
					- containerView.getHeight()));
		}
		
		return result;
	}
	
	@Override
	public void onStatusChanged(PullableLinearLayout pullLayout, PullStatus lastStatus, PullStatus currentStatus) {
		// Pull events go to the listener chosen at construction.
		pullingStatusListener.onStatusChanged(pullLayout, lastStatus, currentStatus);
	}

	@Override
	public void onPulling(PullableLinearLayout pullLayout, PullStatus lastStatus, PullStatus currentStatus,
			int rawX, int rawY) {
		pullingStatusListener.onPulling(pullLayout, lastStatus, currentStatus, rawX, rawY);
	}
}
