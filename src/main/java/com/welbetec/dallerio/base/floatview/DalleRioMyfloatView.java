/*
 * Builds a draggable floating ball as a separate application window over the current Activity;
 * tapping it opens a popup row of menu icons, and each icon opens a web page in
 * DalleRioFloatWebview built from serverId and roleId. Touches on the ball drive dragging,
 * snapping to the nearest side edge and saving the position, while Handler and Timer tasks fade
 * the ball and slide it half off screen after it has been idle. Red-dot badges come from counts
 * held in RedPointInfo, which requestRedPointMsg fills from the server and showRedPoint maps onto
 * the dot views. The static mHandleView, handleTextViewHint and redPointList are shared by every
 * instance and by the static methods. Callers construct the view, call show() to add it to the
 * window and call removeView() to tear it down.
 */
package com.welbetec.dallerio.base.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.DalleRioUtil;
import com.welbetec.dallerio.base.android.constant.DalleRioHttpConstant;
import com.welbetec.dallerio.base.android.constant.GaeaUrlUtils;
import com.welbetec.dallerio.base.android.utils.DalleRioGaeaLanguageManage;
import com.welbetec.dallerio.base.android.utils.DalleRioNetUtil;
import com.welbetec.dallerio.base.android.utils.DalleRioRhelperUtil;
import com.welbetec.dallerio.base.sqlite.DalleRioSharedPreferencesUtil;
import com.welbetec.dallerio.lib.http.IHttpResultListener;
import com.welbetec.dallerio.lib.log.GaeaLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建浮动按钮和小控件
 */
@SuppressLint({ "NewApi", "ViewConstructor" })
public class DalleRioMyfloatView extends LinearLayout {
	private static final String TAG = "DalleRioMyfloatView";
	/*** 变为半透明后，过1秒隐藏半个球 **/
	private static final int CHANGE_HALF_TIME = 1000;
	/*** 5秒后变为半透明 **/
	private static final int CHANGE_TRANSLATE_TIME = 5000;

	// Reassigned for every menu entry in addMenuLayout, so it holds only the most recently built
	// row.
	private LinearLayout mMenuLayout;
	// Created once in createPopupView; hasMenuShow, closeMenu and showPopupWindow all go through
	// it.
	private PopupWindow popupWindow;
	private LinearLayout popupWindowLinearLayout;
	// Field initializers run after super(context), so getContext() already returns the context
	// here; 10dp is the size of every red dot.
	private int redPointWidth = DalleRioUtil.dip2px(getContext(), 10);
	private int redPointHeight = DalleRioUtil.dip2px(getContext(), 10);
	// Set only after the finger passes the drag threshold in ACTION_MOVE; ACTION_UP uses it to
	// decide whether to snap and save the position.
	boolean isMove = false; // 悬浮球所需成员变量
	// Returned by the touch listener: true consumes the event, false lets the click listener fire.
	boolean isMoveFlag = false;
	float startX = 0;
	float startY = 0;
	float lastX = 0;
	private int popupWidth = 0; // 弹出视图宽度
	// Left edge of the window in pixels; ACTION_UP sets it and the snap animation moves it to 0 or
	// screenWidth.
	int userPositionX; // 悬浮球在屏幕中的X轴位置
	int userPositionY; // 悬浮球在屏幕中的Y轴位置
	/*** 用户个人中心 **/
	public static final int KEY_USER_CENTER = 0;
	/*** 用户绑定 **/
	public static final int KEY_USER_BIND = 1;
	/*** 钱包 **/
	public static final int KEY_WALLET = 2;
	/*** 问题反馈 **/
	public static final int KEY_QUESTION_ASK = 3;

	// Maps a menu key to that row's red-dot view; addMenuLayout fills it, showRedPoint reads it
	// and removeView clears it. Being static, a later instance replaces the dots of an earlier
	// one.
	private static HashMap<Integer, TextView> redPointList;

	// 具有功能性的悬浮球
	WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();

	// Message code that makes myFloatViewHandler show the red dot on the ball.
	public static final int HAVEUSERCENTERHINT = 8001;
	// The dot on the ball itself; static so the static showRedPoint can reach it.
	static TextView handleTextViewHint;
	static RelativeLayout mHandleView;

	// The no-argument Handler binds to the looper of the constructing thread, so the view must be
	// built on a thread with a looper; it also runs the idle fade and half-hide runnables.
	Handler myFloatViewHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == HAVEUSERCENTERHINT)
				handleTextViewHint.setVisibility(View.VISIBLE);
		}
	};
	// Holds only the entries whose URL was non-empty when the view was built, keyed by the KEY_
	// constants.
	HashMap<Integer, DalleRioMenuData> dataList;

	// Side of the screen the ball rests on; it picks the popup's side and animation, the hint
	// margins and the snap direction.
	public enum Position {
		Left, Right
	}

	String serverId;
	String roleId;
	public Position mPosition;
	// Touch offset inside the ball, taken at ACTION_DOWN and subtracted from raw coordinates so
	// the ball does not jump under the finger.
	float mTouchX, mTouchY;
	// Raw screen coordinates of the latest touch event on the ball.
	public float x;
	float y;
	// The outer LinearLayout returned by creatHandleView; this, not the DalleRioMyfloatView
	// itself, is what gets added to the WindowManager.
	View mView;
	WindowManager windowManager;
	Context mContext;
	ArrayList<Integer> idList;
	// Order matters: mPosition must be set before creatHandleView, which places the hint dot by
	// side, and dataList must be filled before createPopupView reads it; field initializers also
	// need DalleRio.CONTEXT to hold an Activity.
	@SuppressLint("UseSparseArrays")
	public DalleRioMyfloatView(Context context, String serverId,
			String roleId, ArrayList<Integer> idList) {
		super(context);
		GaeaLog.i(TAG, "创建一个浮动按钮");
		mContext = context;
		this.serverId = serverId;
		this.roleId = roleId;
		isMove = false;
		screenheight = getContext().getResources()
				.getDisplayMetrics().heightPixels;
	
		mHandleViewWith = DalleRioUtil.dip2px(mContext, 40);
		// show() saves X as either 0 or screenWidth, so a stored 0 means the left edge and any
		// other value means the right edge.
		mPosition = DalleRioSharedPreferencesUtil.getFloatPoisitionX(mContext) == 0 ? Position.Left
				: Position.Right;
		this.idList = idList;
		windowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// Loads the language-dependent resource ids into DalleRioRescourceManage before the fields
		// below read them.
		DalleRioRescourceManage.addRescourceByLanguage(context);
		String userCenterWebUrl = DalleRioHttpConstant.PASSPORT_WEB_USERCENTER_URL;
		String walletWebUrl = DalleRioHttpConstant.WALLET_GAME_PURCHASE_URL;
		String questionAskWebUrl = DalleRioHttpConstant.PASSPORT_WEB_QUESTION_ASK_URL;
		String userBindWebUrl = DalleRioHttpConstant.PASSPORT_WEB_USER_BIND_URL;
		String customServiceCenterText = DalleRioGaeaLanguageManage
				.DalleRioLanguageManageFloatUserCenter(context);
		String floatForumText = DalleRioGaeaLanguageManage
				.DalleRioLanguageManageFloatForum(context);
		String customServiceAskQuestionText = DalleRioGaeaLanguageManage
				.DalleRioLanguageManageFloatAskQuestion(context);

		dataList = new HashMap<Integer, DalleRioMenuData>();

		// An entry is added only when its URL is non-empty; an absent entry means no popup row and
		// no red dot, and showRedPoint then zeroes that key's count.
		if (!userCenterWebUrl.equals("") && userCenterWebUrl != null) {
			// 个人中心
			dataList.put(KEY_USER_CENTER, addMenuData(KEY_USER_CENTER,
					DalleRioRescourceManage.userCenterResource,
					DalleRioRescourceManage.userCenterResource_press,
					userCenterWebUrl, customServiceCenterText));
		}
		if (!questionAskWebUrl.equals("") && questionAskWebUrl != null) {
			// 帮助中心
			dataList.put(KEY_QUESTION_ASK,
					addMenuData(KEY_QUESTION_ASK,
							DalleRioRescourceManage.customServiceAskQuestionResource,
							DalleRioRescourceManage.customServiceAskQuestionResource_press,
							questionAskWebUrl,
							customServiceAskQuestionText));
		}
		if (!walletWebUrl.equals("") && walletWebUrl != null) {
			// 钱包中心
			dataList.put(KEY_WALLET, addMenuData(KEY_WALLET,
					DalleRioRescourceManage.walletResource,
					DalleRioRescourceManage.walletResource_press, walletWebUrl,
					floatForumText));
		}
		if (!userBindWebUrl.equals("") && userBindWebUrl != null) {
			// 用户绑定
			dataList.put(KEY_USER_BIND, addMenuData(KEY_USER_BIND,
					DalleRioRescourceManage.userBindResource,
					DalleRioRescourceManage.userBindResource_press,
					userBindWebUrl, ""));
		}

		// The handle is built first; the popup rows it will show are then taken from dataList and
		// idList.
		mView = creatHandleView(mContext);
		createPopupView(mContext, this.idList);

	}

	// Packs one menu entry's key, normal and pressed icons, URL and label into a DalleRioMenuData.
	private DalleRioMenuData addMenuData(int key, int resourceId,
			int resourceId_press, String url, String text) {
		DalleRioMenuData data = new DalleRioMenuData();
		data.setKey(key);
		data.setResourceId(resourceId);
		data.setResourceId_press(resourceId_press);
		data.setUrl(url);
		data.setText(text);
		return data;
	}

	// Builds one popup row: a vertical layout with the icon, wrapped in a RelativeLayout with a
	// red dot placed over it, then appended to popupWindowLinearLayout, which must already exist.
	// The dot is registered in redPointList under the entry's key.
	private void addMenuLayout(Context context, final DalleRioMenuData data) {
		// 定义接下去需要用到的相对布局参数
		LayoutParams layoutlp;
		LayoutParams textlp;

		layoutlp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutlp.gravity = Gravity.CENTER;
		layoutlp.rightMargin = 0;
		layoutlp.leftMargin = 0;
		layoutlp.topMargin = 0;
		layoutlp.bottomMargin = 0;
		mMenuLayout = new LinearLayout(getContext());
		mMenuLayout.setLayoutParams(layoutlp);
		mMenuLayout.setOrientation(LinearLayout.VERTICAL);
		int padding_left = DalleRioUtil.dip2px(context, 6);
		mMenuLayout.setPadding(padding_left, 0, 0, 0);
		final ImageView floatImageView;
		floatImageView = new ImageView(getContext());
		int image_width = DalleRioUtil.dip2px(context, 37);
		int image_height = DalleRioUtil.dip2px(context, 30);
		textlp = new LayoutParams(image_width, image_height);
		textlp.rightMargin = 0;
		textlp.leftMargin = 0;
		textlp.topMargin = DalleRioUtil.dip2px(context, 6);
		textlp.bottomMargin = 0;

		floatImageView.setLayoutParams(textlp);
		floatImageView.setScaleType(ScaleType.FIT_CENTER);
		floatImageView.setPadding(0, 0, 0, 0);
		floatImageView.setImageResource(data.getResourceId());

		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
				redPointWidth, redPointHeight);
		imageLayout.rightMargin = DalleRioUtil.dip2px(context, 0);
		imageLayout.topMargin = DalleRioUtil.dip2px(context, 2);
		imageLayout.leftMargin = DalleRioUtil.dip2px(context, 30);

		final TextView textView;
		textView = new TextView(getContext());
		textView.setLayoutParams(imageLayout);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(DalleRioResourceUtil.getDrawableId(
				context, "com_dallerio_floatview_redpoint"));
		textView.setTextSize(9);
		textView.setTextColor(Color.WHITE);
		textView.getPaint().setFakeBoldText(true);
		textView.setVisibility(View.INVISIBLE);
		// Created lazily because removeView sets it to null; a duplicate key replaces the earlier
		// dot.
		if (redPointList == null)
			redPointList = new HashMap<Integer, TextView>();
		redPointList.put(data.getKey(), textView);

		// Clipping is turned off here and on the wrapper so the dot, set 30dp in from the left and
		// 2dp down, is not cut off at the row's bounds.
		mMenuLayout.setClipChildren(false);
		mMenuLayout.addView(floatImageView);

		RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout r = new RelativeLayout(getContext());
		r.setLayoutParams(relativeLayoutParams);
		r.addView(mMenuLayout);
		r.addView(textView);
		r.setClipChildren(false);
		r.setClipToPadding(false);

		// Closes the popup, opens the page in a DalleRioFloatWebview (mContext must be an Activity
		// for the cast), zeroes the count for this key and refreshes the dots, so a badge clears
		// as soon as its page is opened.
		mMenuLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GaeaLog.i(TAG, "mMenuView onClick,urlList.get(index)=" + data.getUrl());

				if (hasMenuShow()) {
					closeMenu(mPosition);
				}
				String webUrl = GaeaUrlUtils.getWebviewUrl(
						data.getUrl(), serverId,
						roleId);

				new DalleRioFloatWebview((Activity) mContext, webUrl).show();
				switch (data.getKey()) {
				case KEY_USER_CENTER:
					RedPointInfo.getInstance().setUserNum(0);
					break;
				case KEY_USER_BIND:
					RedPointInfo.getInstance().setBindNum(0);
					break;
				case KEY_WALLET:
					RedPointInfo.getInstance().setWalletNum(0);
					break;
				case KEY_QUESTION_ASK:
					RedPointInfo.getInstance().setKfNum(0);
					break;
				}
				showRedPoint();
			}

		});
		// Shows the pressed icon on DOWN and the normal icon on UP; returning false leaves the
		// event to the click listener.
		mMenuLayout.setOnTouchListener(new OnTouchListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					floatImageView.setImageResource(data.getResourceId_press());
				}
					break;
				case MotionEvent.ACTION_UP: {
					floatImageView.setImageResource(data.getResourceId());
				}
					break;
				case MotionEvent.ACTION_CANCEL:
					break;
				}// END switch
				return false;
			}
		});

		popupWindowLinearLayout.addView(r);

	}

	// Uses the field mPosition rather than the argument. After dismissing, it zeroes the side
	// margin facing the popup and zeroes the top or bottom margin when the last touch left the
	// ball within 10px of the top or bottom screen edge.
	final void closeMenu(Position position) {
		// close current menu
		if (popupWindow != null) {
			popupWindow.dismiss();
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHandleView
					.getLayoutParams();
			switch (mPosition) {

			case Left:
				lp.rightMargin = 0;
				break;
			case Right:
				lp.leftMargin = 0;
				break;
			default:
				break;
			}
			// Example: y = 40 and mTouchY = 35 give a ball top of 5px, which is at most 10, so
			// bottomMargin is reset.
			if (y - mTouchY <= 10) {
				lp.bottomMargin = 0;
			}
			if (y + mTouchY >= screenheight - 10) {
				lp.topMargin = 0;
			}
			mHandleView.setLayoutParams(lp);
		}
	}

	// Builds a 40dp square RelativeLayout (the ball) holding the hint dot, inside a horizontal
	// LinearLayout that is returned as mView. The same _params object is given to both layouts, so
	// margin changes made through mHandleView's params also show up on the outer layout's params.
	private View creatHandleView(Context context) {
		int _size = DalleRioUtil.dip2px(context, 40);
		LayoutParams _params = new LayoutParams(_size, _size);
		_params.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout _view = new LinearLayout(getContext());
		_view.setLayoutParams(_params);
		_view.setOrientation(LinearLayout.HORIZONTAL);
		mHandleView = new RelativeLayout(getContext());

		mHandleView.setLayoutParams(_params);
		mHandleView
				.setBackgroundResource(DalleRioRescourceManage.defaultResource);
		handleTextViewHint = new TextView(getContext());
		RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
				redPointWidth, redPointHeight);
		// The hint dot's margins depend on the side the ball starts on; ACTION_UP sets them again
		// after every drag.
		if (mPosition == Position.Left) {
			imageLayout.rightMargin = DalleRioUtil.dip2px(getContext(), 0);
			imageLayout.topMargin = DalleRioUtil.dip2px(getContext(), 0);
			imageLayout.leftMargin = DalleRioUtil.dip2px(getContext(), 30);
			imageLayout.bottomMargin = DalleRioUtil.dip2px(getContext(), 10);
		} else {
			if (mPosition == Position.Right) {
				imageLayout.rightMargin = DalleRioUtil.dip2px(getContext(), 30);
				imageLayout.topMargin = DalleRioUtil.dip2px(getContext(), 0);
				imageLayout.leftMargin = DalleRioUtil.dip2px(getContext(), 0);
				imageLayout.bottomMargin = DalleRioUtil.dip2px(getContext(), 0);
			}
		}
		handleTextViewHint.setLayoutParams(imageLayout);
		handleTextViewHint.setGravity(Gravity.CENTER);
		handleTextViewHint.setBackgroundResource(DalleRioResourceUtil
				.getDrawableId(context, "com_dallerio_floatview_redpoint"));

		handleTextViewHint.setTextSize(9);
		handleTextViewHint.setTextColor(Color.WHITE);
		handleTextViewHint.getPaint().setFakeBoldText(true);
		handleTextViewHint.setVisibility(View.INVISIBLE);
		mHandleView.addView(handleTextViewHint);

		// A tap that the touch listener did not consume toggles the popup.
		mHandleView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GaeaLog.i(TAG, "mHandleView onclick come in");
				GaeaLog.i(TAG, "mHandleView.setOnClickListener hasMenuShow="
						+ hasMenuShow());
				if (hasMenuShow()) {
					closeMenu(mPosition);
				} else {
					showMenu(mPosition);
				}
			}
		});
		mHandleView.setOnTouchListener(touchListener);
		_view.addView(mHandleView);
		return _view;
	}

	// Number of 1dp steps the half-hide has slid the ball, from 0 to 20.
	int margin = 0;
	// Slides the ball 1dp per 15ms tick off its edge by a negative side margin until 20dp of the
	// 40dp ball is hidden. The change is applied to mView on the UI thread because TimerTask runs
	// on the timer's thread. Example: tick 20 sets -20dp after about 100 + 19×15 = 385ms, and
	// margin goes back to 0.
	Runnable rHiddenHalfView = new Runnable() {

		@Override
		public void run() {
			if (mHandleView == null) {
				return;
			}
			GaeaLog.i(TAG, "rHiddenHalfView:5s后执行了显示半个球");

			final LayoutParams layoutParams = (LayoutParams) mHandleView.getLayoutParams();

			// Cancelling the shared task stops a fade that may still be running.
			if (timer == null) {
				timer = new Timer();
			}
			if (timerTask != null) {
				timerTask.cancel();
			}
			timerTask = new TimerTask() {

				@Override
				public void run() {
					margin = margin + 1;
					if (mPosition == Position.Left) {
						layoutParams.leftMargin = -DalleRioUtil.dip2px(
								DalleRio.CONTEXT, margin);
					}
					if (mPosition == Position.Right) {
						layoutParams.rightMargin = -DalleRioUtil.dip2px(
								DalleRio.CONTEXT, margin);
					}
					if (DalleRio.CONTEXT != null) {
						((Activity) DalleRio.CONTEXT)
								.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mView != null) {
											mView.setLayoutParams(layoutParams);
										}
									}
								});
					}
					GaeaLog.i(TAG, "margin=======>" + margin);
					if (margin == 20) {
						margin = 0;
						cancel();
						myFloatViewHandler.removeCallbacks(rHiddenHalfView);
					}
				}

			};
			timer.schedule(timerTask, 100, 15);
			// Drops any further pending posts of this runnable.
			myFloatViewHandler.removeCallbacks(this);
		}

	};

	// Ball opacity in tenths, 10 meaning fully opaque.
	int alpha = 10;
	// Runs after 5s without touches. If the popup is open it only closes it, and the dismiss
	// listener posts this runnable again 5s later. Otherwise it starts the fade and posts the
	// half-hide 1s later; the fade ends at about 100 + 5×50 = 350ms, before the half-hide cancels
	// the shared task.
	Runnable rChangeTranslateView = new Runnable() {

		@Override
		public void run() {
			if (mHandleView == null) {
				return;
			}
			GaeaLog.i(TAG, "rChangeTranslateView:5s后执行了显示半透明");
			if (hasMenuShow()) {
				closeMenu(mPosition);
				return;
			}
			if (timer == null) {
				timer = new Timer();
			}
			if (timerTask != null) {
				timerTask.cancel();
			}

			timerTask = new TimerTask() {

				@Override
				public void run() {
					// Alpha steps 10→9→…→5, giving view alpha 0.9 down to 0.5 every 50ms. The tick
					// that reaches 4 stops the task without applying it, so the ball rests at 0.5
					// and alpha is reset to 10 for the next fade.
					alpha = alpha - 1;
					GaeaLog.i(TAG, "alpha=" + alpha);
					if (alpha < 5) {// 最小半透明
						alpha = 10;
						cancel();
						myFloatViewHandler.removeCallbacks(rChangeTranslateView);
						return;
					}
					((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
						public void run() {
							if (mHandleView == null) {
								return;
							}
							mHandleView.setAlpha(alpha / 10f);
							GaeaLog.i(TAG, "alpha=" + alpha / 10f);
						}
					});
				}
			};
			timer.schedule(timerTask, 100, 50);
			myFloatViewHandler.removeCallbacks(rHiddenHalfView);
			myFloatViewHandler.postDelayed(rHiddenHalfView, CHANGE_HALF_TIME);

			myFloatViewHandler.removeCallbacks(this);
		}
	};

	// One Timer and one TimerTask are shared by the fade, the half-hide and the edge-snap
	// animations. Each starter cancels the previous task before scheduling its own, so only one
	// animation moves the ball at a time. A finishing task cancels only itself; the timer is
	// cancelled in removeView.
	Timer timer;
	TimerTask timerTask;
	int translateStep;
	// Screen height in pixels, set in the constructor and used by the near-edge tests in closeMenu
	// and ACTION_UP.
	int screenheight;
	// Field initializers run before the constructor body, so DalleRio.CONTEXT must already hold an
	// Activity when this view is created.
	int screenWidth = DalleRioUtil.getScreenWidth(((Activity) DalleRio.CONTEXT));
	// Horizontal offset given to the left-side popup; starts at 40dp and becomes the ball's
	// measured width on every touch.
	int mHandleViewWith;
	// On every event it first undoes the idle effects when the popup is closed (full alpha,
	// default background) and zeroes all margins, which pulls a half-hidden ball back into view,
	// then records the raw position.
	OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			GaeaLog.i(TAG, "mHandleView.OnTouchListener hasMenuShow="
					+ hasMenuShow());
			if (!hasMenuShow()) {
				if (mHandleView != null) {
					mHandleView.setAlpha(1f);
					mHandleView
							.setBackgroundResource(DalleRioRescourceManage.defaultResource);
				}
			}
			if (mHandleView == null) {
				return false;
			}
			LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) mHandleView
					.getLayoutParams();
			lps.leftMargin = 0;
			lps.rightMargin = 0;
			lps.topMargin = 0;
			lps.bottomMargin = 0;
			mHandleView.setLayoutParams(lps);
			mHandleViewWith = mHandleView.getWidth();
			x = event.getRawX();
			y = event.getRawY();

			switch (event.getAction()) {
			// Stores where inside the ball the finger landed and where on screen, and clears the
			// drag state for this gesture.
			case MotionEvent.ACTION_DOWN:
				mTouchX = event.getX();
				mTouchY = event.getY();
				startX = event.getRawX();
				startY = event.getRawY();
				isMove = false;
				GaeaLog.i(TAG, "startX:" + startX + "====startY:" + startY);
				GaeaLog.i(TAG, "mTouchX:" + mTouchX + "====mTouchY:" + mTouchY);
				break;
			// While the popup is open the ball cannot be dragged.
			case MotionEvent.ACTION_MOVE:
				if (hasMenuShow()) {

					isMove = false;
					isMoveFlag = false;
					return false;
				}
				GaeaLog.i(TAG, "startY:" + startY + "====y:" + y);

				// A drag starts once the finger is more than 35px from the down point on either
				// axis and more than 35px from that screen edge. Example: down at x = 200, move to
				// x = 240 gives 40 > 35, so the ball follows the finger.
				if ((x > 35 && Math.abs(startX - x) >  35) || 
						(y > 35 && Math.abs(startY - y) > 35)) {
					isMove = true;
					isMoveFlag = true;
					updateViewPosition();
				} else {
					isMoveFlag = false;
				}
				break;
			// When the gesture was a drag, the side is chosen by comparing raw x with half the
			// screen width; e.g. with width 1080 the center is 540, so x = 300 gives Left. It then
			// places the hint, starts the snap animation and saves the position.
			case MotionEvent.ACTION_UP:// 停止滑动
				GaeaLog.i(TAG, "捕获手指触摸离开动作MotionEvent.ACTION_UP " + "isMove = " + isMove);
				lastX = event.getRawX();
				boolean dragged = isMove;
				if (isMove) {
					isMove = false;
					// Integer division happens before the conversion to float.
					float screenCenter = screenWidth / 2;
					mHandleView
							.setBackgroundResource(DalleRioRescourceManage.defaultResource);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHandleView
							.getLayoutParams();			
					RelativeLayout.LayoutParams imageLayout = new RelativeLayout.LayoutParams(
							DalleRioUtil.dip2px(mContext, 10), DalleRioUtil.dip2px(mContext, 10));				
					if ((y - mTouchY) <= 10) {
						lp.bottomMargin = 0;
					}
					if (y + mTouchY >= screenheight - 10) {
						lp.topMargin = 0;
					}
					if (x <= screenCenter) {
						imageLayout.rightMargin = DalleRioUtil.dip2px(mContext, 0);
						imageLayout.topMargin = DalleRioUtil.dip2px(mContext, 0);
						imageLayout.leftMargin = DalleRioUtil.dip2px(mContext, 30);
						imageLayout.bottomMargin = DalleRioUtil.dip2px(mContext, 0);
						mPosition = Position.Left;
					} else {
						GaeaLog.i(TAG, "up:positionRight RightResource");						
						imageLayout.rightMargin = DalleRioUtil.dip2px(mContext, 30);
						imageLayout.topMargin = DalleRioUtil.dip2px(mContext, 0);
						imageLayout.leftMargin = DalleRioUtil.dip2px(mContext, 0);
						imageLayout.bottomMargin = DalleRioUtil.dip2px(mContext, 0);
						mPosition = Position.Right;
					}
					mHandleView.setLayoutParams(lp);
					handleTextViewHint.setLayoutParams(imageLayout);
					// The window origin is the raw finger position minus the offset inside the
					// ball; the snap animation starts from these values.
					userPositionX = (int) (x - mTouchX);
					userPositionY = (int) (y - mTouchY);

					customTranslateRemove();
					// 记录移动后的位置
					DalleRioSharedPreferencesUtil.setFloatPositonX(
							mContext,
							mPosition == Position.Left ? 0 : screenWidth);
					DalleRioSharedPreferencesUtil.setFloatPositonY(mContext,
							userPositionY);
				}

				// Offsets are cleared so the next closeMenu or drag starts from zero.
				mTouchX = mTouchY = 0.0f;
				// A touch that was not dragged and moved under 10px horizontally between down and
				// up counts as a tap and returns false so the click listener still fires;
				// otherwise it returns true and consumes the event.
				if (Math.abs(startX - lastX) < 10 && !dragged) {
					isMoveFlag = false;
				} else {
					isMoveFlag = true;
				}
				GaeaLog.i(TAG, "isMoveFlag:" + isMoveFlag);
				// Every finger-up restarts the 5s idle countdown to the fade.
				myFloatViewHandler.removeCallbacks(rChangeTranslateView);
				myFloatViewHandler.postDelayed(rChangeTranslateView,
						CHANGE_TRANSLATE_TIME);
				break;
			}
			return isMoveFlag;
		}
	};

	// Builds the horizontal popup row. With a null or empty idList every entry is added in HashMap
	// iteration order; otherwise rows follow idList's order and ids without an entry are skipped.
	@SuppressLint("SetJavaScriptEnabled")
	private View createPopupView(Context context, ArrayList<Integer> idList) {

		final LayoutParams lpsContainer;
		lpsContainer = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpsContainer.gravity = Gravity.CENTER;

		popupWindowLinearLayout = new LinearLayout(getContext());
		popupWindowLinearLayout.setLayoutParams(lpsContainer);
		popupWindowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		popupWindowLinearLayout.setPadding(0, 0, 0, 0);
		popupWindowLinearLayout.setClipChildren(false);
		popupWindowLinearLayout.setClipToPadding(false);
		if (idList == null || idList.size() == 0) {
			for (Map.Entry<Integer, DalleRioMenuData> entry : dataList
					.entrySet()) {
				DalleRioMenuData data = entry.getValue();
				if (data != null) {
					addMenuLayout(context, data);
				}

			}
		} else {
			for (int i = 0; i < idList.size(); i++) {
				int position = idList.get(i);
				DalleRioMenuData data = dataList.get(position);
				if (data != null)
					addMenuLayout(context, data);
			}
		}

		popupWindowLinearLayout
				.setBackgroundResource(DalleRioRescourceManage.rightMenuResource);
		// 40dp, the same height as the ball and its window.
		int windowHeight = DalleRioUtil.dip2px(context, 40);
		popupWindow = new PopupWindow(popupWindowLinearLayout,
				LayoutParams.WRAP_CONTENT, windowHeight, true);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Clipping is disabled so the popup may be placed partly outside the screen.
		popupWindow.setClippingEnabled(false);
		// Dismissing from any path restores the ball's background and restarts the idle countdown.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mHandleView
						.setBackgroundResource(DalleRioRescourceManage.defaultResource);
				myFloatViewHandler.removeCallbacks(rChangeTranslateView);
				myFloatViewHandler.postDelayed(rChangeTranslateView,
						CHANGE_TRANSLATE_TIME);
			}
		});
		// 测量弹出宽度
		popupWindow.getContentView().measure(
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		popupWidth = popupWindow.getContentView().getMeasuredWidth();
		GaeaLog.i(TAG, "popupMenu width=" + popupWidth);

		return popupWindowLinearLayout;
	}

	// Starts the snap animation that carries the ball from the drop point to its edge, first
	// cancelling any fade or half-hide task running on the shared timer.
	final void customTranslateRemove() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}
		translateStep = 1;
		GaeaLog.i(TAG, "customTranslateRemove  mPosition=" + mPosition);
		if (mPosition == Position.Left) {
			// Removes cancelled tasks from the timer's queue.
			timer.purge();

			timerTask = new TimerTask() {

				@Override
				public void run() {
					// The step grows 3, 5, 7, … each tick, so after n ticks the ball has moved n²
					// + 2n px. For example, from x = 285 it reaches 0 on the 16th tick, about 100
					// + 15×15 = 325ms. The position is then clamped to the edge and the task
					// stopped.
					translateStep = translateStep + 2;
					userPositionX = userPositionX - translateStep;
					((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
						public void run() {
							if (windowManager == null) {
								return;
							}
							GaeaLog.i(TAG, "userPositionX=" + userPositionX);
							windowManagerParams.x = userPositionX;
							windowManagerParams.y = userPositionY;
							windowManager.updateViewLayout(mView,
									windowManagerParams);
						}
					});
					if (userPositionX <= 0) {
						userPositionX = 0;
						cancel();
					}
				}
			};

		} else {// 设置执行task
			// Same accelerating steps toward screenWidth. Example: from x = 900 with width 1080,
			// 13 ticks move it 13² + 2×13 = 195px, past 1080, so it is clamped and stopped.
			timerTask = new TimerTask() {
				@Override
				public void run() {
					translateStep = translateStep + 2;
					userPositionX = userPositionX + translateStep;
					((Activity) DalleRio.CONTEXT).runOnUiThread(new Runnable() {
						public void run() {
							if (windowManager == null) {
								return;
							}
							GaeaLog.i(TAG, "userPositionX=" + userPositionX);
							windowManagerParams.x = userPositionX;
							windowManagerParams.y = userPositionY;
							windowManager.updateViewLayout(mView,
									windowManagerParams);
						}
					});
					if (userPositionX >= screenWidth) {
						userPositionX = screenWidth;
						cancel();
					}
				}
			};
		}
		timer.schedule(timerTask, 100, 15);
	}

	// True only while the popup exists and is on screen.
	final boolean hasMenuShow() {
		return (popupWindow != null) && popupWindow.isShowing();
	}

	// Posts the login token and channel, signed, to the red-dot endpoint. On retCode 0 it stores
	// the user, bind, kf and wallet counts in RedPointInfo and refreshes the dots on the UI
	// thread; any other code, including a missing retCode (-1), leaves the counts unchanged.
	public static void requestRedPointMsg() {
		Map<String, String> paramsMap = new TreeMap<String, String>();
		paramsMap.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
		paramsMap.put("channel", "gaea");

		DalleRioNetUtil.asyncRequest(DalleRioHttpConstant.PASSPORT_API_RED_DOT_URL,
				DalleRioNetUtil.signParams(paramsMap), "POST", new IHttpResultListener() {

					@Override
					public void onComplete(String response) {
						GaeaLog.i(TAG, "response==" + response);

						try {
							JSONObject responseJSON = new JSONObject(response);
							GaeaLog.i(TAG, "responseJSON==" + responseJSON);
							// retCode arrives as a string; a non-numeric value throws
							// NumberFormatException, which the outer catch of Exception handles.
							int retCode = -1;
							if (!responseJSON.isNull("retCode")) {
								retCode = Integer.parseInt(responseJSON
										.getString("retCode"));
							}
							if (retCode == 0) {
								JSONObject data = responseJSON.getJSONObject(
										"data");
								// All four counts are parsed before any is stored, so one bad
								// field leaves every previous count in place.
								try {
									int user = Integer.parseInt(data.getString(
											"user"));
									int bind = Integer.parseInt(data.getString(
											"bind"));
									int kf = Integer.parseInt(data.getString(
											"kf"));
									int wallet = Integer.parseInt(data.getString(
											"wallet"));
									RedPointInfo.getInstance().setUserNum(user);
									RedPointInfo.getInstance().setBindNum(bind);
									RedPointInfo.getInstance().setKfNum(kf);
									RedPointInfo.getInstance().setWalletNum(wallet);
									((Activity) DalleRio.CONTEXT)
											.runOnUiThread(new Runnable() {
												public void run() {
													showRedPoint();
												}
											});
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFileNotFoundException(
							FileNotFoundException e) {
						// Each network failure callback sends the same message code to
						// DalleRio.DalleRioHandler.
						Message msg = new Message();
						msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(msg);
					}

					@Override
					public void onIOException(IOException e) {
						Message msg = new Message();
						msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(msg);
					}

					@Override
					public void onMalformedURLException(
							MalformedURLException e) {
						Message msg = new Message();
						msg.what = 4;
						DalleRio.DalleRioHandler.sendMessage(msg);
					}

				});
	}

	// Switches the ball to the side's focus background and then shows the popup; once removeView
	// has set mHandleView to null, the resulting NullPointerException is caught and logged.
	final void showMenu(Position position) {
		try {
			if (position == Position.Left) {
				mHandleView
						.setBackgroundResource(DalleRioRescourceManage.focusLeftResource);
			} else {
				if (position == Position.Right) {
					mHandleView
							.setBackgroundResource(DalleRioRescourceManage.focusRightResource);
				}
			}
			showPopupWindow(position);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	// On the left the popup is offset by the ball's width so it starts beside the ball; on the
	// right it is offset by minus its measured width.
	private void showPopupWindow(Position position) {
		GaeaLog.e(TAG, "show popupwindow come in");
		if (Build.VERSION.SDK_INT > 21) {
			GaeaLog.i(TAG, "popupWindow.isAttachedInDecor() ========== "
					+ popupWindow.isAttachedInDecor());
			popupWindow.setAttachedInDecor(false);
		}
		switch (position) {
		case Left:
			popupWindowLinearLayout
					.setBackgroundResource(DalleRioRescourceManage.leftMenuResource);
			popupWindow
					.setAnimationStyle(DalleRioRhelperUtil.getStyleIdByName(
							mContext, "mypopwindow_anim_style_left"));
			popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY,
					mHandleViewWith, 0);
			break;
		case Right:
			popupWindowLinearLayout
					.setBackgroundResource(DalleRioRescourceManage.rightMenuResource);
			popupWindow
					.setAnimationStyle(DalleRioRhelperUtil.getStyleIdByName(
							mContext, "mypopwindow_anim_style_right"));
			popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, 0
					- popupWidth, 0);
			break;
		}
	}


	// Shows each row's dot when its count is above 0. When a key has no row, its count is reset to
	// 0, so the ball's hint reflects only menus that exist. Example: bind = 3 with no bind row and
	// every other count 0 leaves the hint hidden.
	static void showRedPoint() {
		if (mHandleView == null) {
			return;
		}
		try {
			TextView userCenterTextView = redPointList
					.get(KEY_USER_CENTER);
			TextView userBindTextView = redPointList
					.get(KEY_USER_BIND);
			TextView questionAskTextView = redPointList
					.get(KEY_QUESTION_ASK);
			TextView walletTextView = redPointList
					.get(KEY_WALLET);
			int userNum = RedPointInfo.getInstance().getUserNum();
			int bindNum = RedPointInfo.getInstance().getBindNum();
			int kfNum = RedPointInfo.getInstance().getKfNum();
			int walletNum = RedPointInfo.getInstance().getWalletNum();
			if (userCenterTextView != null) {
				if (userNum > 0) {
					userCenterTextView.setVisibility(View.VISIBLE);
				} else
					userCenterTextView.setVisibility(View.INVISIBLE);
			} else {
				userNum = 0;
				RedPointInfo.getInstance().setUserNum(userNum);
			}

			if (userBindTextView != null) {
				if (bindNum > 0) {
					userBindTextView.setVisibility(View.VISIBLE);
				} else
					userBindTextView.setVisibility(View.INVISIBLE);
			} else {
				bindNum = 0;
				RedPointInfo.getInstance().setBindNum(bindNum);
			}

			if (questionAskTextView != null) {
				if (kfNum > 0) {
					questionAskTextView.setVisibility(View.VISIBLE);
				} else
					questionAskTextView.setVisibility(View.INVISIBLE);
			} else {
				kfNum = 0;
				RedPointInfo.getInstance().setKfNum(kfNum);
			}

			if (walletTextView != null) {
				if (walletNum > 0) {
					walletTextView.setVisibility(View.VISIBLE);
				} else
					walletTextView.setVisibility(View.INVISIBLE);
			} else {
				walletNum = 0;
				RedPointInfo.getInstance().setWalletNum(walletNum);
			}
			if (userNum > 0 || bindNum > 0 || kfNum > 0
					|| walletNum > 0) {
				handleTextViewHint.setVisibility(View.VISIBLE);
			} else {
				handleTextViewHint.setVisibility(View.INVISIBLE);
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	// Uses View.isShown, so it is true only while mView is attached and it and its ancestors are
	// visible.
	public Boolean hasHandleViewShow() {
		if ((mView != null) && mView.isShown()) {
			return true;
		}
		return false;
	}
	
	// Clears the pending idle runnables first so none run after teardown, then dismisses the popup
	// and removes mView from the window. The finally block stops the timer and clears the shared
	// statics; show() must not be called on this instance afterwards because mView is null.
	public void removeView() {
		myFloatViewHandler.removeCallbacksAndMessages(null);
		try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			if (Build.VERSION.SDK_INT > 18) {
				if (mView != null) {
					GaeaLog.i(TAG, "removeWindowView");
					GaeaLog.i(TAG,
							"mView.isAttachedToWindow() ========== ");
					try {
						windowManager.removeView(mView);
					} catch (Exception e) {
					    e.printStackTrace();
					}
				}
			} else {
				if (mView != null) {
					GaeaLog.i(TAG, "removeWindowView");
					windowManager.removeView(mView);
				}
			}

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			mHandleView = null;
			mView = null;
			windowManager = null;
			// The next instance's addMenuLayout creates a new map.
			redPointList = null;
		}
		removeAllViews();
	}

	// Adds mView as an application window: not focusable, so keys still go to the Activity, and
	// not touch-modal, so touches outside the ball reach the windows behind it. The saved position
	// is restored, the idle countdown starts and the dots are refreshed from stored counts.
	public void show() {
		// 浮动窗口按钮
		this.windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		this.windowManagerParams.format = 1;
		this.windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// 显示的位置
		this.windowManagerParams.gravity = Gravity.LEFT
				| Gravity.TOP;
		// Gravity LEFT|TOP makes x and y offsets from the screen's top-left corner.
		this.windowManagerParams.x = DalleRioSharedPreferencesUtil
				.getFloatPoisitionX(mContext);
		this.windowManagerParams.y = DalleRioSharedPreferencesUtil
				.getFloatPoisitionY(mContext);
		// 窗口长宽
		this.windowManagerParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		this.windowManagerParams.height = DalleRioUtil.dip2px(mContext, 40);
		GaeaLog.i(TAG, "android sdk version  ========== "
				+ Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT > 21) {
			GaeaLog.i(TAG, "mView.getClipToOutline() ========== "
					+ mView.getClipToOutline());
			mView.setClipToOutline(false);
		}
		this.windowManagerParams.windowAnimations = android.R.style.Animation_Translucent;
		mView.setFitsSystemWindows(false);
		// 窗口管理器添加自定义视图
		windowManager.addView(mView, this.windowManagerParams);
		myFloatViewHandler.removeCallbacks(rChangeTranslateView);
		myFloatViewHandler.postDelayed(rChangeTranslateView,
				CHANGE_TRANSLATE_TIME);
		showRedPoint();
	}

	// Keeps the same point of the ball under the finger. Example: a finger at raw (300, 800) that
	// touched the ball at (20, 20) puts the window at (280, 780).
	public void updateViewPosition() {
		this.windowManagerParams.windowAnimations = android.R.style.Animation_Translucent;
		this.windowManagerParams.x = (int) (this.x - this.mTouchX);
		this.windowManagerParams.y = (int) (this.y - this.mTouchY);
		if (this.windowManager != null)
			this.windowManager.updateViewLayout(this.mView,
					this.windowManagerParams);
	}

}
