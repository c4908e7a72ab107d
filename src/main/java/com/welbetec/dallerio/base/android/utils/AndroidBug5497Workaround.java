package com.welbetec.dallerio.base.android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏时软键盘挡住输入框（Android issue 5497）：可见区域变化时把内容高度调整为可见高度
 */
public class AndroidBug5497Workaround {

	public static void assistActivity(Activity activity) {
		assistActivity((FrameLayout) activity.findViewById(android.R.id.content));
	}

	public static void assistActivity(FrameLayout content) {
		new AndroidBug5497Workaround(content);
	}

	private final View mChildOfContent;
	private int usableHeightPrevious;

	private AndroidBug5497Workaround(FrameLayout content) {
		mChildOfContent = content;
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				possiblyResizeChildOfContent();
			}
		});
	}

	private void possiblyResizeChildOfContent() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		int usableHeightNow = r.bottom - r.top;
		if (usableHeightNow != usableHeightPrevious && usableHeightNow > 0) {
			mChildOfContent.getLayoutParams().height = usableHeightNow;
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}
}
