package org.talsatra.common.utils;

import android.view.View;

public class ViewUtils {

	/**
	 * Measures a view that has not been laid out yet and returns the height its content needs.
	 */
	public static int measureViewHeight(View view) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		return view.getMeasuredHeight();
	}
}
