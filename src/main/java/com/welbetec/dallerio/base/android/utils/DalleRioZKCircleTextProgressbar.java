package com.welbetec.dallerio.base.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 圆环倒计时进度条：外圈、内圆和进度弧围着文字绘制，start()后在设定的时长内走完一圈
 */
public class DalleRioZKCircleTextProgressbar extends TextView {

	/**
	 * COUNT：进度从0走到100
	 */
	public enum ProgressType {
		COUNT
	}

	private int outLineColor;
	private int outLineWidth;
	private int inCircleColor;
	private int[] progressColors = new int[0];
	private int progressLineWidth;
	private ProgressType progressType = ProgressType.COUNT;
	private long timeMillis;
	private int progress;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();

	private final Runnable progressChangeTask = new Runnable() {
		@Override
		public void run() {
			removeCallbacks(this);
			if (progress < 100) {
				progress++;
				invalidate();
				postDelayed(this, timeMillis / 100);
			}
		}
	};

	public DalleRioZKCircleTextProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOutLineColor(int outLineColor) {
		this.outLineColor = outLineColor;
	}

	public void setOutLineWidth(int outLineWidth) {
		this.outLineWidth = outLineWidth;
	}

	public void setInCircleColor(int inCircleColor) {
		this.inCircleColor = inCircleColor;
	}

	public void setProgressColors(int[] progressColors) {
		this.progressColors = progressColors;
	}

	public void setProgressLineWidth(int progressLineWidth) {
		this.progressLineWidth = progressLineWidth;
	}

	public void setProgressType(ProgressType progressType) {
		this.progressType = progressType;
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public int getProgress() {
		return progress;
	}

	/**
	 * 从0开始走进度
	 */
	public void start() {
		progress = 0;
		invalidate();
		post(progressChangeTask);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = size / 2f - outLineWidth;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(inCircleColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(outLineWidth);
		paint.setColor(outLineColor);
		canvas.drawCircle(cx, cy, radius, paint);
		if (progressColors.length > 0) {
			float r = radius - progressLineWidth / 2f;
			arcRect.set(cx - r, cy - r, cx + r, cy + r);
			paint.setStrokeWidth(progressLineWidth);
			paint.setColor(progressColors[0]);
			canvas.drawArc(arcRect, -90, 360 * progress / 100f, false, paint);
		}
		super.onDraw(canvas);
	}
}
