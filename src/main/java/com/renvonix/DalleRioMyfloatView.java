/*
 * Shows a draggable round handle in its own window through WindowManager, with a horizontal popup
 * menu of web entries beside it. Tapping the handle toggles the menu, and tapping an entry opens a
 * DalleRioFloatWebview at a URL built from serverId and roleId. While dragging, the window follows
 * the finger. On release it slides to the nearer screen edge with a Timer animation and saves that
 * edge and the vertical position in shared preferences. After 5 s without a touch, posted
 * runnables fade the handle and push it partly past its edge, and static badge fields let
 * requestRedPointMsg and showRedPoint refresh per-entry counts from RedPointInfo. Construct the
 * view, then call show(); removeView() tears it down.
 */
package com.renvonix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.android.DalleRio;
import com.dallerio.android.DalleRioUtil;
import com.dallerio.android.constant.DalleRioHttpConstant;
import com.dallerio.android.constant.GaeaUrlUtils;
import com.dallerio.android.utils.DalleRioLogUtil;
import com.dallerio.android.utils.DalleRioRhelperUtil;
import com.weldeza.util.DalleRioGaeaLanguageManage;
import com.galdeno.DalleRioSharedPreferencesUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view that show() attaches to the window is mView, which createHandleView builds, and not
 * this LinearLayout; removeView still clears this layout's own children.
 */
@SuppressLint({ "NewApi", "ViewConstructor" })
public class DalleRioMyfloatView extends LinearLayout {

	private static final String TAG = "DalleRioMyfloatView";
	// Idle delay in ms before the fade starts. It is restarted by show(), by every ACTION_UP on
	// the handle and by every menu dismiss.
	private static final int CHANGE_TRANSLATE_TIME = 5000;
	private static final int CHANGE_HALF_TIME = 1000;
	// These keys index dataList and redPointList, and they pick which RedPointInfo counter a menu
	// tap resets. Their numbers do not set the menu order.
	public static final int KEY_USER_CENTER = 0;
	public static final int KEY_WALLET = 2;
	public static final int KEY_USER_BIND = 1;
	public static final int KEY_QUESTION_ASK = 3;
	// When myFloatViewHandler receives this message code, it makes the handle's badge visible.
	public static final int HAVEUSERCENTERHINT = 8001;
	private LinearLayout mMenuLayout;
	private PopupWindow popupWindow = null;
	private LinearLayout popupWindowLinearLayout;
	// Static, so a newly built instance replaces it for every instance. Runnables and showRedPoint
	// treat a non-null value as "the handle is still alive", and removeView nulls it.
	private static RelativeLayout mHandleView;
	// Badge on the handle itself. showRedPoint shows it when any remaining counter is above zero.
	private static TextView handleTextViewHint;
	private WindowManager windowManager;
	// Maps a menu key to that entry's badge. addMenuLayout fills it lazily, removeView nulls it,
	// and showRedPoint reads it statically.
	private static HashMap<Integer, TextView> redPointList;
	private Context mContext;
	private String serverId;
	private String roleId;
	// Field initializers run after super(context), so getContext() already works here; the value
	// is 10 dp converted to pixels.
	private int redPointWidth = DalleRioUtil.dip2px(getContext(), 10f);;
	private int redPointHeight = DalleRioUtil.dip2px(getContext(), 10f);
	// Screen height in pixels, used by the top and bottom edge checks on release and in closeMenu.
	private int screenheight;
	// The edge the handle sits on. It drives the menu side, the badge margins, the snap direction
	// and which margin the half-hide animation makes negative.
	public Position mPosition;
	// Set once an ACTION_MOVE passes the drag threshold, and consumed on ACTION_UP to start the
	// snap to an edge.
	private boolean isMove = false;
	// Value returned from onTouch. When true the event is consumed, so the click listener does not
	// fire after a drag.
	private boolean isMoveFlag = false;
	// Raw screen position of ACTION_DOWN, compared on release to tell a tap from a drag.
	private float startX = 0;
	private float startY = 0;
	private float lastX = 0;
	// Finger offset inside the handle at ACTION_DOWN. It is subtracted from raw coordinates so the
	// handle keeps its grip point under the finger.
	private float mTouchX;
	private float mTouchY;
	// Latest raw screen coordinates of the finger, updated on every touch event.
	public float x;
	private float y;
	// Natural width of the menu strip, measured once in createPopupView. It serves as a negative x
	// offset so the menu opens to the left of a right-edge handle.
	private int popupWidth = 0;
	ArrayList<Integer> idList;
	// Starts at 40 dp and is replaced by the handle's real width on each touch. It is the x offset
	// for a left-side menu.
	private int mHandleViewWith;
	private View mView;
	// One params object shared by show(), dragging and the snap animation, so each of them edits
	// the same window position.
	private WindowManager.LayoutParams windowManagerParams = new WindowManager.LayoutParams();
	// One Timer serves the fade, half-hide and snap animations. Each starter cancels the current
	// timerTask before scheduling its own, so only the newest task keeps running.
	Timer timer;
	TimerTask timerTask;
	// Window position at the last release. The snap animation changes X and keeps Y fixed.
	int userPositionX;
	int userPositionY;
	// Menu data per key. Only keys whose URL is non-empty are present.
	HashMap<Integer, DalleRioMenuData> dataList;

	// Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	// constructs this view. The fade and half-hide runnables are posted to it.
	Handler myFloatViewHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HAVEUSERCENTERHINT:
				handleTextViewHint.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		};
	};

	public enum Position {
		Left, Right;
	}
	 // Half-hide step counter in dp, from 1 to 20. It is reset to 0 when the animation ends.
	 int margin=0;
	// Runs 1 s after the fade starts. Every 15 ms it grows the edge-side margin by -1 dp until it
	// reaches -20 dp, taking about 100 + 19×15 = 385 ms, which leaves part of the handle past the
	// screen edge.
	Runnable rHiddenHalfView = new Runnable() {

		@Override
		public void run() {
			// 如果没有显示（消失）了就不在移动
			if (mHandleView != null) {
				DalleRioLogUtil.i(TAG, "rHiddenHalfView:5s后执行了显示半个球");
				// The same LayoutParams object is changed on the timer thread each tick and then
				// reapplied to mView on the UI thread.
				final android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mHandleView.getLayoutParams();
				// The timer may not have been created yet. That is why a new one is made here.
				if (timer == null) {
					timer = new Timer();
				}

				// Stops the fade task, which is still referenced here, so two tasks never step at
				// once.
				if (timerTask != null) {
					timerTask.cancel();
				}
				
				timerTask = new TimerTask() {
					@Override
					public void run() {
						margin = margin + 1;
						// 往左
						if (mPosition == Position.Left) {
							 // A negative left margin pushes the handle beyond the left edge, e.g.
							 // -10 dp on the tenth tick.
							 params.leftMargin = -DalleRioUtil.dip2px(DalleRio.context, (float)margin);
						}

						// 往右
						if (mPosition == Position.Right) {
							 params.rightMargin =-DalleRioUtil.dip2px(DalleRio.context, (float)margin);
						}
						// DalleRio.context must be an Activity, since only an Activity offers
						// runOnUiThread for the layout change.
						if (DalleRio.context != null) {
							((Activity) DalleRio.context).runOnUiThread(new Runnable() {

								@Override
								public void run() {
								if (mView!=null) {
									mView.setLayoutParams(params);
								}

								}
							});
						}
						DalleRioLogUtil.i(TAG, "margin=======>" + margin);
						
						// The task stops itself after 20 ticks, with the margin at -20 dp.
						if (margin==20) {
						    margin=0;
							cancel();
							myFloatViewHandler.removeCallbacks(rHiddenHalfView);
						}
						
					}
				};
				
				// First tick after 100 ms, then one every 15 ms.
				timer.schedule(timerTask, 100, 15);
				// Drops any other pending post of this runnable; the one already running is
				// unaffected.
				myFloatViewHandler.removeCallbacks(this);
			}

		}
	};

	// Opacity in tenths, where 10 is fully opaque. It is reset to 10 after each fade.
	int alpha = 10;
	// Per-tick speed of the snap animation; it grows by 2 each tick, so the slide speeds up.
	int translateStep;

	// Fires CHANGE_TRANSLATE_TIME after show, release or dismiss. With the menu open it only
	// closes the menu, and the dismiss listener then reposts it, so the fade waits another 5 s.
	Runnable rChangeTranslateView = new Runnable() {

		@Override
		public void run() {
			// 如果没有显示（消失）了就不在移动
			if (mHandleView!=null) {
				DalleRioLogUtil.i(TAG, "rChangeTranslateView:5s后执行了显示半透明");
				if (hasMenuShow()) {
					closeMenu(mPosition);
				} else {

					if (timer == null) {
						timer = new Timer();
					}

					if (timerTask != null) {
						timerTask.cancel();
					}
					timerTask = new TimerTask() {
						@Override
						public void run() {
							// Ticks at 100, 150, 200, 250 and 300 ms give alpha 9 through 5, and
							// the tick at 350 ms reaches 4 and ends the task. The handle rests at
							// 0.5 opacity.
							alpha--;
							DalleRioLogUtil.i(TAG, "alpha=" + alpha);
							if (alpha < 5) {
								alpha=10;
								cancel();
								myFloatViewHandler.removeCallbacks(rChangeTranslateView);

							} else {
								((Activity) DalleRio.context).runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mHandleView!=null) {
											// Converts tenths to the 0 to 1 range View.setAlpha
											// expects, e.g. 7 becomes 0.7.
											mHandleView.setAlpha((float) ((float) alpha/ 10.0f));
											DalleRioLogUtil.i(TAG,"alpha=" +((float) alpha / 10.0f));
										}
									
									}
								});
								
							}

						}
					};
					timer.schedule(timerTask, 100, 50);
					myFloatViewHandler.removeCallbacks(rHiddenHalfView);
					// The fade task is done by 350 ms, so the half-hide starting at 1000 ms does
					// not cancel it mid-fade.
					myFloatViewHandler.postDelayed(rHiddenHalfView,1000);
					myFloatViewHandler.removeCallbacks(this);
				}
			}

		}
	};

	// Read once at construction from DalleRio.context cast to an Activity. It is the midline for
	// choosing an edge and the x the right-edge snap stops at.
	int screenWidth=DalleRioUtil.getScreenWidth((Activity) DalleRio.context);
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			DalleRioLogUtil.i(TAG, "mHandleView.OnTouchListener hasMenuShow=" + hasMenuShow());
			// Any touch with the menu closed undoes the fade by restoring full opacity and the
			// default background.
			if (!hasMenuShow()) {
				if (mHandleView != null) {
					mHandleView.setAlpha(1);
					mHandleView.setBackgroundResource(DalleRioRescourceManage.defaultResource);
				}
			}
			 // Clearing all margins brings a half-hidden handle fully back on screen before its
			 // width is read and the drag begins.
			 if (mHandleView!=null) {
				 android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mHandleView.getLayoutParams();
				 params.leftMargin = 0;
				 params.rightMargin = 0;
				 params.topMargin = 0;
				 params.bottomMargin = 0;
				 mHandleView.setLayoutParams(params);
				 mHandleViewWith = mHandleView.getWidth();

				// 获取相对屏幕的坐标，即以屏幕左上角为原点
				x = event.getRawX();
				y = event.getRawY();
				switch (event.getAction()) {
				// Records the grip offset and start point, and clears isMove so a new gesture
				// starts as a tap.
				case MotionEvent.ACTION_DOWN:
	                 
					// 获取相对View的坐标，即以此View左上角为原点
					mTouchX = event.getX();
					mTouchY = event.getY();
					startX = event.getRawX();
					startY = event.getRawY();
					isMove = false;
					Log.i(TAG, "startX:" + startX + "====startY:" + startY);
					DalleRioLogUtil.i(TAG, "mTouchX:" + mTouchX + "====mTouchY:" + mTouchY);
					break;
				case MotionEvent.ACTION_UP:
					DalleRioLogUtil.i(TAG, "捕获手指触摸离开动作MotionEvent.ACTION_UP" + " isMove = " + isMove);
					lastX = event.getRawX();
					if (isMove) {
						isMove = false;
						// 以屏幕中心为初始界线
						float initiationX = screenWidth / 2;
						// up时设置左右的值!!!
						mHandleView.setBackgroundResource(DalleRioRescourceManage.defaultResource);
						android.widget.LinearLayout.LayoutParams mparams = (android.widget.LinearLayout.LayoutParams) mHandleView.getLayoutParams();
						RelativeLayout.LayoutParams lpRedPointHinthandle = new RelativeLayout.LayoutParams(DalleRioUtil.dip2px(mContext, 10f), DalleRioUtil.dip2px(mContext, 10f));
						// These edge checks only zero margins that were already zeroed above. Near
						// the top, y - mTouchY is at most 10 px.
						if (y - mTouchY <= 10) {
							mparams.bottomMargin = 0;
						}
						if (y + mTouchY >= screenheight - 10) {
							mparams.topMargin = 0;
						}
						// With a 1080 px screen the midline is 540, so a release at x=300 gives
						// Left and one at x=700 gives Right.
						if (x <= initiationX) {
							lpRedPointHinthandle.rightMargin = DalleRioUtil.dip2px(mContext, 0);
							lpRedPointHinthandle.topMargin = DalleRioUtil.dip2px(mContext, 0);
							// The handle badge sits 30 dp from the handle's left side when on the
							// left edge, and 30 dp from its right side when on the right edge.
							lpRedPointHinthandle.leftMargin = DalleRioUtil.dip2px(mContext, 30);
							lpRedPointHinthandle.bottomMargin = DalleRioUtil.dip2px(mContext, 0);
							mPosition = Position.Left;
							
						} else {
							Log.i(TAG, "up:positionRight RightResource");
							lpRedPointHinthandle.rightMargin = DalleRioUtil.dip2px(mContext, 30);
							lpRedPointHinthandle.topMargin = DalleRioUtil.dip2px(mContext, 0);
							lpRedPointHinthandle.leftMargin = DalleRioUtil.dip2px(mContext, 0);
							lpRedPointHinthandle.bottomMargin = DalleRioUtil.dip2px(mContext, 0);
							mPosition = Position.Right;
						}
						mHandleView.setLayoutParams(mparams);
						handleTextViewHint.setLayoutParams(lpRedPointHinthandle);
						// Window origin at release is the finger position minus the grip offset,
						// e.g. raw (300,800) with offset (20,15) gives (280,785).
						userPositionX = (int) (x - mTouchX);
						userPositionY = (int) (y - mTouchY);
						customTranslateRemove();
						// Only 0 or screenWidth is saved as X, never the real release X. The
						// constructor reads 0 as Left and anything else as Right.
						DalleRioSharedPreferencesUtil.setFloatPositonX(mContext,mPosition == Position.Left ? 0 : screenWidth);
						DalleRioSharedPreferencesUtil.setFloatPositonY(mContext,userPositionY);
						
					}
					mTouchX = mTouchY = 0;
					// A move under 10 px on both axes counts as a tap. onTouch then returns false,
					// so the click listener runs and toggles the menu.
					if (Math.abs(startX - lastX) < 10 && Math.abs(startY - y) < 10) {
						isMoveFlag = false;
					} else {
						isMoveFlag = true;
					}

					DalleRioLogUtil.i(TAG, "isMoveFlag:" + isMoveFlag);

					// Each release restarts the 5 s idle timer that leads to the fade.
					myFloatViewHandler.removeCallbacks(rChangeTranslateView);
					myFloatViewHandler.postDelayed(rChangeTranslateView, CHANGE_TRANSLATE_TIME);
					break;
				case MotionEvent.ACTION_MOVE:
					// While the menu is open the handle cannot be dragged, and false is returned.
					if (hasMenuShow()) {
						isMove = false;
						isMoveFlag = false;
						break;
					} else {
						Log.i(TAG, "startY:" + startY + "====y:" + y);
						// && binds tighter than ||, so this tests (x>35 and |dx|>35) or (y>35 and
						// |dy|>35). For example, down at (100,500) and now at (100,540) gives
						// dy=40, so the drag starts.
						if (x > 35 && Math.abs(startX - x) > 35 || y > 35 && Math.abs(startY - y) > 35) {
							isMove = true;
							isMoveFlag = true;
						updateViewPosition(); 
						} else {
							isMoveFlag = false;
						}
					}

					break;
					default:
						break;
				}

				// True for a drag consumes the event, so no click follows.
				return isMoveFlag;
			}
			return false;
		}
	};

	@SuppressLint("UseSparseArrays")
	public DalleRioMyfloatView(Context context, String serverId, String roleId, ArrayList<Integer> idArrayList) {
		super(context);
		Log.i(TAG, "创建一个浮动按钮");
		mContext = context;
		this.serverId = serverId;
		this.roleId = roleId;
		isMove = false;
		// Screen height in pixels, used later by the top and bottom edge checks.
		screenheight = getContext().getResources().getDisplayMetrics().heightPixels;
		mHandleViewWith = DalleRioUtil.dip2px(mContext, 40f);
		// Side is restored from the saved X: 0 means Left and any other value means Right.
		if (DalleRioSharedPreferencesUtil.getFloatPoisitionX(mContext) == 0) {
			mPosition = Position.Left;
		} else {
			mPosition = Position.Right;
		}
		idList = idArrayList;
		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Must run before the resource ids below are read, since those ids depend on the language.
		DalleRioRescourceManage.addRescourceByLanguage(context);
		String web_usercenter = DalleRioHttpConstant.PASSPORT_WEB_USERCENTER_URL;
		String web_wallet = DalleRioHttpConstant.WALLET_GAME_PURCHASE_URL;
		String web_questionask = DalleRioHttpConstant.PASSPORT_WEB_QUESTION_ASK_URL;
		String web_uesrbind = DalleRioHttpConstant.PASSPORT_WEB_USER_BIND_URL;
		String web_usercenter_text = DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatUserCenter(mContext);
		String web_wallet_text = DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatForum(mContext);
		String web_questionask_text = DalleRioGaeaLanguageManage.DalleRioLanguageManageFloatAskQuestion(mContext);
		String web_uesrbind_text = "";
		dataList = new HashMap<Integer, DalleRioMenuData>();
		// An entry exists only when its URL is non-empty. The put order does not matter because
		// dataList is a HashMap.
		if (!("").equals(web_usercenter) && web_usercenter != null) {
			dataList.put(KEY_USER_CENTER, addMenuData(KEY_USER_CENTER, DalleRioRescourceManage.userCenterResource, DalleRioRescourceManage.userCenterResource_press, web_usercenter, web_usercenter_text));
		}

		if (!("").equals(web_questionask) && web_questionask != null) {
			dataList.put(KEY_QUESTION_ASK, addMenuData(KEY_QUESTION_ASK, DalleRioRescourceManage.customServiceAskQuestionResource, DalleRioRescourceManage.customServiceAskQuestionResource_press, web_questionask, web_questionask_text));
		}

		if (!("").equals(web_wallet) && web_wallet != null) {
			dataList.put(KEY_WALLET, addMenuData(KEY_WALLET, DalleRioRescourceManage.walletResource, DalleRioRescourceManage.walletResource_press, web_wallet, web_wallet_text));
		}

		if ( !("").equals(web_uesrbind) && web_uesrbind != null) {
			dataList.put(KEY_USER_BIND, addMenuData(KEY_USER_BIND, DalleRioRescourceManage.userBindResource, DalleRioRescourceManage.userBindResource_press, web_uesrbind, web_uesrbind_text));
		}

		// The handle and its static views are built first. createPopupView then needs dataList to
		// be filled, which is why it comes after the puts above.
		mView = createHandleView(context);
	    createPopupView(context, idList);
	}

	// Attaches mView at the saved position. windowManager.addView throws if mView is already
	// attached, so call this once per instance.
	public void show() {

		windowManagerParams.type = WindowManager.LayoutParams.TYPE_APPLICATION; // 设置window type
		windowManagerParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
		// 设置Window flag
		windowManagerParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
		windowManagerParams.gravity = Gravity.LEFT | Gravity.TOP;
		// 以屏幕左上角为原点，设置x、y初始值
		windowManagerParams.x = DalleRioSharedPreferencesUtil.getFloatPoisitionX(mContext);
		windowManagerParams.y = DalleRioSharedPreferencesUtil.getFloatPoisitionY(mContext);
		windowManagerParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		// Window height is fixed at 40 dp, the same as the handle; the width wraps its content.
		windowManagerParams.height = DalleRioUtil.dip2px(mContext, 40f);
		Log.i(TAG,"android sdk version  ========== "+Build.VERSION.SDK_INT); 
		if (Build.VERSION.SDK_INT > 21) {
			Log.i(TAG,"mView.getClipToOutline() ========== "+mView.getClipToOutline()); 
			mView.setClipToOutline(false);
		}
		windowManagerParams.windowAnimations = android.R.style.Animation_Translucent;
		mView.setFitsSystemWindows(false);
		windowManager.addView(mView, windowManagerParams);
		// 半透明（透明渐变）
		myFloatViewHandler.removeCallbacks(rChangeTranslateView);
		// Starts the 5 s idle countdown to the fade. showRedPoint then shows badges from the
		// current counts.
		myFloatViewHandler.postDelayed(rChangeTranslateView, CHANGE_TRANSLATE_TIME);
		showRedPoint();
	}

	// Cancels pending runnables first, then closes the menu, removes the window view and finally
	// drops the timer and static views. Each removal step is wrapped so a failure does not skip
	// the nulling in finally.
	public void removeView() {
		// A null token removes every pending runnable and message, so no fade or half-hide fires
		// after teardown.
		myFloatViewHandler.removeCallbacksAndMessages(null);
		 try {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			 if (Build.VERSION.SDK_INT >18) {
				 if (mView != null ) {
					 Log.i(TAG, "removeWindowView");
					 Log.i(TAG,"mView.isAttachedToWindow() ========== "); 	
					 try {
						 windowManager.removeView(mView);
					} catch (Exception e) {
						e.printStackTrace();
					}
				 }
			} else {
				 if (mView != null ) {
					 Log.i(TAG, "removeWindowView");
					 windowManager.removeView(mView);
				 }
			}
		 
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}

		finally {
			// Cancelling the Timer stops whichever animation task is running. Nulling it means any
			// later starter creates a fresh one.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			// With the static handle nulled, showRedPoint and the animation runnables' null checks
			// turn into no-ops.
			mHandleView = null;
			mView = null;
			windowManager = null;
			redPointList = null;
		}
		removeAllViews();
		
	}
    
    // Copies the arguments into a new DalleRioMenuData.
    private DalleRioMenuData addMenuData(int key,int resourceId,int resourceId_press,String url,String text){
    	DalleRioMenuData menuData = new DalleRioMenuData();
		menuData.setKey(key);
		menuData.setResourceId(resourceId);
		menuData.setResourceId_press(resourceId_press);
		menuData.setUrl(url);
		menuData.setText(text);
		return menuData;
    }

	// Slides the window from userPositionX to the chosen edge. Moves grow 3, 5, 7… px per 15 ms
	// tick, so after n ticks the total is n²+2n. From x=300 to the left edge takes 17 ticks (323
	// px), and the overshoot is clamped to 0.
	private void customTranslateRemove() {

		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask != null) {
			timerTask.cancel();
		}

		translateStep = 1;
		DalleRioLogUtil.i(TAG, "customTranslateRemove  mPosition=" + mPosition);
		if (mPosition == Position.Left) {
			// Removes cancelled tasks from the timer's queue before the new one is scheduled.
			timer.purge();
			timerTask = new TimerTask() {
				@Override
				public void run() {
					translateStep = translateStep + 2;
					userPositionX = userPositionX - translateStep;
					((Activity) DalleRio.context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (windowManager != null) {
								DalleRioLogUtil.i(TAG, "userPositionX=" + userPositionX);
								windowManagerParams.x = userPositionX;
								windowManagerParams.y = userPositionY;
								windowManager.updateViewLayout(mView, windowManagerParams);
							}

						}
					});

					// Clamps to 0 and stops the task once the left edge is reached or passed.
					if (userPositionX <= 0) {
						userPositionX = 0;
						cancel();
					}
				}
			};

		} else {
			timerTask = new TimerTask() {
				@Override
				public void run() {

					translateStep = translateStep + 2;
					userPositionX = userPositionX + translateStep;
					((Activity) DalleRio.context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (windowManager != null) {
								DalleRioLogUtil.i(TAG, "userPositionX=" + userPositionX);
								windowManagerParams.x = userPositionX;
								windowManagerParams.y = userPositionY;
								windowManager.updateViewLayout(mView, windowManagerParams);
							}

						}
					});

					// Stops at screenWidth, the same X that is saved for a right-edge handle.
					if (userPositionX >= screenWidth ) {
						userPositionX = screenWidth;
						cancel();
					}
				}
			};
		}

		// First step after 100 ms, then one every 15 ms.
		timer.schedule(timerTask, 100, 15);
	}

	// The window follows the finger while keeping the grip offset from ACTION_DOWN.
	public void updateViewPosition() {
		windowManagerParams.windowAnimations = android.R.style.Animation_Translucent;
		windowManagerParams.x = (int) (x - mTouchX);
		windowManagerParams.y = (int) (y - mTouchY);
		if (windowManager != null) {
			windowManager.updateViewLayout(mView, windowManagerParams);
		}
	}

	// A 40 dp square handle inside a wrapper, both given the same LayoutParams object. The badge
	// is placed according to the side taken from the saved position.
	private View createHandleView(Context context) {
		int px_width = DalleRioUtil.dip2px(context, 40f);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(px_width, px_width);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// -------------------------主布局-------------------------------
		LinearLayout view = new LinearLayout(getContext());
		view.setLayoutParams(lp);
		view.setOrientation(LinearLayout.HORIZONTAL);
		// -------------------------菜单布局-------------------------------
		mHandleView = new RelativeLayout(getContext());
		mHandleView.setLayoutParams(lp);
		mHandleView.setBackgroundResource(DalleRioRescourceManage.defaultResource);
		// -------------------------红点-------------------------------
		handleTextViewHint = new TextView(getContext());
		RelativeLayout.LayoutParams lpRedPointHinthandle = new RelativeLayout.LayoutParams(redPointWidth, redPointHeight);
		if (mPosition == Position.Left) {
			lpRedPointHinthandle.rightMargin = DalleRioUtil.dip2px(getContext(), 0);
			lpRedPointHinthandle.topMargin = DalleRioUtil.dip2px(getContext(), 0);
			lpRedPointHinthandle.leftMargin = DalleRioUtil.dip2px(getContext(), 30);
			lpRedPointHinthandle.bottomMargin = DalleRioUtil.dip2px(getContext(), 10);
		} else if (mPosition == Position.Right) {
			lpRedPointHinthandle.rightMargin = DalleRioUtil.dip2px(getContext(), 30);
			lpRedPointHinthandle.topMargin = DalleRioUtil.dip2px(getContext(), 0);
			lpRedPointHinthandle.leftMargin = DalleRioUtil.dip2px(getContext(), 0);
			lpRedPointHinthandle.bottomMargin = DalleRioUtil.dip2px(getContext(), 0);

		}
		handleTextViewHint.setLayoutParams(lpRedPointHinthandle);
		handleTextViewHint.setGravity(Gravity.CENTER);
		// The badge drawable is looked up by name at runtime, not through a generated resource id.
		handleTextViewHint.setBackgroundResource(DalleRioResourceUtil.getDrawableId(context,"com_dallerio_floatview_redpoint"));
		handleTextViewHint.setTextSize(9f);
		handleTextViewHint.setTextColor(Color.WHITE);
		handleTextViewHint.getPaint().setFakeBoldText(true);
		// The badge stays hidden until showRedPoint finds a count above zero.
		handleTextViewHint.setVisibility(View.INVISIBLE);
		mHandleView.addView(handleTextViewHint);
		// ---------------------------菜单按钮点击事件------------------------------
		mHandleView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i(TAG, "mHandleView onclick come in");
				DalleRioLogUtil.i(TAG, "mHandleView.setOnClickListener hasMenuShow=" + hasMenuShow());
				if (hasMenuShow()) {
					closeMenu(mPosition);
				} else {
					showMenu(mPosition);
				}
			}
		});
		mHandleView.setOnTouchListener(touchListener);
		view.addView(mHandleView);
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private View createPopupView(Context context, ArrayList<Integer> menuKeyArray) {

		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		popupWindowLinearLayout = new LinearLayout(getContext());
		popupWindowLinearLayout.setLayoutParams(lp);
		popupWindowLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		popupWindowLinearLayout.setPadding(0, 0, 0, 0);
		popupWindowLinearLayout.setClipChildren(false);
		popupWindowLinearLayout.setClipToPadding(false);

		if (menuKeyArray==null || menuKeyArray.size()==0) {

			Iterator<Map.Entry<Integer, DalleRioMenuData>> iter = dataList.entrySet().iterator();
			while (iter.hasNext()) {

				Map.Entry<Integer, DalleRioMenuData> entry = iter.next();
				DalleRioMenuData menuData = entry.getValue();
				if (menuData != null) {
					addMenuLayout(context, menuData);
				}
			}
		} else {
			for (int index = 0; index < menuKeyArray.size(); index++) {
				int key = menuKeyArray.get(index);
				DalleRioMenuData menuData = dataList.get(key);
				if (menuData != null) {
					addMenuLayout(context, menuData);
				}
			}
		}

		popupWindowLinearLayout.setBackgroundResource(DalleRioRescourceManage.rightMenuResource);
		int px_width = DalleRioUtil.dip2px(context, 40f);
		// 40 dp tall to line up with the handle. The constructor sets it focusable, and the next
		// line turns focus off so the game keeps key input.
		popupWindow = new PopupWindow(popupWindowLinearLayout, LayoutParams.WRAP_CONTENT, px_width, true);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// With clipping off, the popup can be placed partly outside the screen, which the negative
		// offset for a right-edge menu relies on.
		popupWindow.setClippingEnabled(false);
		// Runs on every dismiss, including closeMenu and removeView. It resets the handle
		// background and restarts the 5 s idle fade.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mHandleView.setBackgroundResource(DalleRioRescourceManage.defaultResource);
				myFloatViewHandler.removeCallbacks(rChangeTranslateView);
				myFloatViewHandler.postDelayed(rChangeTranslateView, CHANGE_TRANSLATE_TIME);
			}
		});
		// measure(0,0) uses UNSPECIFIED on both axes, giving the strip's natural width. Each entry
		// is roughly 43 dp (6 dp padding + 37 dp image), plus any padding from the background
		// drawable.
		popupWindow.getContentView().measure(0, 0);
		popupWidth = popupWindow.getContentView().getMeasuredWidth();
		Log.i(TAG, "popupMenu width=" + popupWidth);
		return popupWindowLinearLayout;
	}

	private void addMenuLayout(Context context,final DalleRioMenuData menuData) {
		android.widget.LinearLayout.LayoutParams lpMenuLayout = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		lpMenuLayout.gravity = Gravity.CENTER;
		lpMenuLayout.rightMargin = 0;
		lpMenuLayout.leftMargin = 0;
		lpMenuLayout.topMargin = 0;
		lpMenuLayout.bottomMargin = 0;
		mMenuLayout = new LinearLayout(getContext());
		mMenuLayout.setLayoutParams(lpMenuLayout);
		mMenuLayout.setOrientation(LinearLayout.VERTICAL);
		// 6 dp left padding separates adjacent menu icons.
		int left = DalleRioUtil.dip2px(context, 6f);
		mMenuLayout.setPadding(left, 0, 0, 0);
		// -------------------------菜单按键布局-------------------------------
		int px_width = DalleRioUtil.dip2px(context, 37f);
		int px_height = DalleRioUtil.dip2px(context, 30f);
		android.widget.LinearLayout.LayoutParams imageParams = new android.widget.LinearLayout.LayoutParams(px_width, px_height);
		imageParams.rightMargin = 0;
		imageParams.leftMargin = 0;
		imageParams.topMargin = DalleRioUtil.dip2px(context, 6f);
		imageParams.bottomMargin = 0;
		final ImageView mMenuView = new ImageView(getContext());
		mMenuView.setLayoutParams(imageParams);
		mMenuView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mMenuView.setPadding(0, 0, 0, 0);
		mMenuView.setImageResource(menuData.getResourceId());
		// -------------------------红点-------------------------------
		RelativeLayout.LayoutParams lpRedPointHint = new RelativeLayout.LayoutParams(redPointWidth, redPointHeight);
		lpRedPointHint.rightMargin = DalleRioUtil.dip2px(context, 0);
		lpRedPointHint.topMargin = DalleRioUtil.dip2px(context, 2);
		lpRedPointHint.leftMargin = DalleRioUtil.dip2px(context, 30);
		TextView textView = new TextView(getContext());
		textView.setLayoutParams(lpRedPointHint);
		textView.setGravity(Gravity.CENTER);
		textView.setBackgroundResource(DalleRioResourceUtil.getDrawableId(context,"com_dallerio_floatview_redpoint"));
		textView.setTextSize(9f);
		textView.setTextColor(Color.WHITE);
		textView.getPaint().setFakeBoldText(true);
		textView.setVisibility(View.INVISIBLE);
		// Created lazily and static. A later entry with the same key replaces the earlier badge.
		if (redPointList == null) {
			redPointList = new HashMap<Integer, TextView>();
		}
		redPointList.put(menuData.getKey(), textView);
		// ---------------------------------------------------------------------
		mMenuLayout.setClipChildren(false);
		mMenuLayout.addView(mMenuView);
		// -------------------------外层菜单布局-------------------------------
		RelativeLayout.LayoutParams lpMenufatherLayout = new RelativeLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		RelativeLayout mMenufatherLayout = new RelativeLayout(getContext());
		mMenufatherLayout.setLayoutParams(lpMenufatherLayout);
		mMenufatherLayout.addView(mMenuLayout);
		mMenufatherLayout.addView(textView);
		mMenufatherLayout.setClipChildren(false);
		mMenufatherLayout.setClipToPadding(false);
		// ---------------------------菜单按钮点击事件------------------------------
		mMenuLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View ignoreView) {
				Log.i(TAG, "mMenuView onClick,urlList.get(index)=" + menuData.getUrl());
				if (hasMenuShow()) {
					closeMenu(mPosition);
				}
				// The web URL combines the entry's base URL with serverId and roleId.
				String url = GaeaUrlUtils.getWebviewUrl(menuData.getUrl(), serverId, roleId);
				new DalleRioFloatWebview((Activity) mContext, url).show();
				switch (menuData.getKey()) {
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

				default:
					break;
				}

				showRedPoint();

			}
		});
		// Swaps in the pressed image on down and the normal image on up. Returning false lets the
		// click listener still run.
		mMenuLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mMenuView.setImageResource(menuData.getResourceId_press());
					break;
				case MotionEvent.ACTION_UP:
					mMenuView.setImageResource(menuData.getResourceId());
					break;
				default:
					break;
				}
				return false;
			}
		});
		popupWindowLinearLayout.addView(mMenufatherLayout);
	}

	// isShown is true only while mView and all its ancestors are visible and it is attached.
	public Boolean hasHandleViewShow() {
		if (mView != null && mView.isShown()) {
			return true;
		}
		return false;

	}

	// On the Left edge the menu opens at an x offset of the handle's width. On the Right edge it
	// opens shifted left by the menu's measured width, and each side gets its own background and
	// animation style.
	private void showPopupWindow(Position position) {
		Log.e(TAG, "show popupwindow come in");
		if (Build.VERSION.SDK_INT >21) {
			Log.i(TAG,"popupWindow.isAttachedInDecor() ========== "+popupWindow.isAttachedInDecor()); 	
			popupWindow.setAttachedInDecor(false);
		}
	
		if (position == Position.Left) {
			popupWindowLinearLayout.setBackgroundResource(DalleRioRescourceManage.leftMenuResource);
			popupWindow.setAnimationStyle(DalleRioRhelperUtil.getStyleIdByName(mContext, "mypopwindow_anim_style_left"));
			popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, mHandleViewWith, 0);
		}  else if (position == Position.Right) {
			popupWindowLinearLayout.setBackgroundResource(DalleRioRescourceManage.rightMenuResource);
			popupWindow.setAnimationStyle(DalleRioRhelperUtil.getStyleIdByName(mContext, "mypopwindow_anim_style_right"));
			popupWindow.showAtLocation(mView, Gravity.NO_GRAVITY, -popupWidth, 0);
		}

	}

	// A NullPointerException while showing is not rethrown. When DalleRio.showFloatBtn is set, the
	// whole float view is removed and rebuilt through DalleRio with an empty listener.
	private void showMenu(Position position) {
		try {
			if (position == Position.Left) {
				mHandleView.setBackgroundResource(DalleRioRescourceManage.focusLeftResource);
			} else if (position == Position.Right) {
				mHandleView.setBackgroundResource(DalleRioRescourceManage.focusRightResource);
			}
			showPopupWindow(position);
		} catch (NullPointerException e) {
			if (DalleRio.showFloatBtn) {
				DalleRio.removeFlowView(DalleRio.context);
				DalleRio.createFlowView(DalleRio.context, serverId, roleId,
			    		new DalleRio.IGaeaFloatViewListener() {

				    		@Override
				    		public void oncomplete(int code, String message) {
								
				    		}
			    		});
			}
			e.printStackTrace();
		}

	}

	// Dismissing triggers the dismiss listener and its 5 s idle restart. The margin on the side
	// away from the edge is then cleared.
	private void closeMenu(Position position) {
		if (popupWindow != null) {
			popupWindow.dismiss();
			android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mHandleView.getLayoutParams();
			switch (mPosition) {
			case Left:
				params.rightMargin = 0;
				break;
			case Right:
				params.leftMargin = 0;
				break;
			default:
				break;
			}
			// mTouchY is reset to 0 on each release, so after a gesture these checks use only the
			// last raw y.
			if (y - mTouchY <= 10) {
				params.bottomMargin = 0;
			}
			if (y + mTouchY >= screenheight - 10) {
				params.topMargin = 0;
			}
			mHandleView.setLayoutParams(params);
		}
	}

	private boolean hasMenuShow() {
		return popupWindow != null && popupWindow.isShowing();
	}

	// Static and touches views, so it must run on the UI thread. A menu key without a badge has
	// its counter zeroed in RedPointInfo, which keeps the handle badge from lighting up for an
	// entry that is not shown.
	static void showRedPoint() {
		if (mHandleView != null) {
			    try {
					TextView redPoint_KEY_USER_CENTER = redPointList.get(KEY_USER_CENTER);
					TextView redPoint_KEY_KEY_USER_BIND = redPointList.get(KEY_USER_BIND);
					TextView redPoint_KEY_QUESTION_ASK = redPointList.get(KEY_QUESTION_ASK);
					TextView redPoint_KEY_WALLET = redPointList.get(KEY_WALLET);
					int user = RedPointInfo.getInstance().getUserNum();
					int bind = RedPointInfo.getInstance().getBindNum();
					int kf = RedPointInfo.getInstance().getKfNum();
					int wallet = RedPointInfo.getInstance().getWalletNum();
					if (redPoint_KEY_USER_CENTER != null) {
						if (user > 0) {
							redPoint_KEY_USER_CENTER.setVisibility(View.VISIBLE);
						} else {
							redPoint_KEY_USER_CENTER.setVisibility(View.INVISIBLE);
						}
					} else {
						// 没有对应菜单时清零计数
						user=0;
						RedPointInfo.getInstance().setUserNum(user);	
					}

					if (redPoint_KEY_KEY_USER_BIND != null) {
						if (bind > 0) {
							redPoint_KEY_KEY_USER_BIND.setVisibility(View.VISIBLE);
						} else {
							redPoint_KEY_KEY_USER_BIND.setVisibility(View.INVISIBLE);
						}
					} else {
						bind=0;
						RedPointInfo.getInstance().setBindNum(bind);
					}

					if (redPoint_KEY_QUESTION_ASK != null) {
						if (kf > 0) {
							redPoint_KEY_QUESTION_ASK.setVisibility(View.VISIBLE);
						} else {
							redPoint_KEY_QUESTION_ASK.setVisibility(View.INVISIBLE);
						}
					} else {
						kf=0;
						RedPointInfo.getInstance().setKfNum(kf);
					}

					if (redPoint_KEY_WALLET != null) {
						if (wallet > 0) {
							redPoint_KEY_WALLET.setVisibility(View.VISIBLE);
						} else {
							redPoint_KEY_WALLET.setVisibility(View.INVISIBLE);
						}
					} else {
						wallet=0;
						RedPointInfo.getInstance().setWalletNum(wallet);
					}

					// The handle badge sums up the remaining counters: visible if any one is above
					// zero.
					if (user > 0 || bind > 0 || kf > 0 || wallet > 0) {
						handleTextViewHint.setVisibility(View.VISIBLE);
					} else {
						handleTextViewHint.setVisibility(View.INVISIBLE);
					}

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
		}
	}

	// POSTs loginToken and a fixed channel. TreeMap keeps the parameters sorted by key. Failures
	// send message code 4 to DalleRio.DalleRioHandler, and success stores four counts before
	// redrawing badges.
	public static void requestRedPointMsg() {

		Map<String, String> parameters = new TreeMap<String, String>();

		parameters.put("loginToken", DalleRio.LOGIN_AUTH_TOKEN);
		parameters.put("channel", "gaea");

		DalleRio.asyncRequest(DalleRioHttpConstant.PASSPORT_API_RED_DOT_URL, parameters, "POST", new DalleRio.IRequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException ex) {
				// Any network failure is reported to DalleRio's handler with code 4.
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
			}

			@Override
			public void onIOException(IOException ex) {
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException ex) {
				Message exception_msg = new Message();
				exception_msg.what = 4;
				DalleRio.DalleRioHandler.sendMessage(exception_msg);
			}

			@Override
			public void onComplete(String response) {
				DalleRioLogUtil.i(TAG, "response==" + response);
				JSONObject responseJSON = null;
				int retCode = -1;
				try {
					responseJSON = new JSONObject(response);
					DalleRioLogUtil.i(TAG, "responseJSON==" + responseJSON);
					if (!responseJSON.isNull("retCode")) {
						// getString also returns a numeric retCode as text, so both "0" and 0
						// parse here.
						retCode = Integer.parseInt(responseJSON.getString("retCode"));
					}
					if (retCode == 0) {
						JSONObject dataJsonObject = responseJSON.getJSONObject("data");
						try {
							int user = Integer.parseInt(dataJsonObject.getString("user"));
							int bind = Integer.parseInt(dataJsonObject.getString("bind"));
							int kf = Integer.parseInt(dataJsonObject.getString("kf"));
							int wallet = Integer.parseInt(dataJsonObject.getString("wallet"));
							RedPointInfo.getInstance().setUserNum(user);
							RedPointInfo.getInstance().setBindNum(bind);
							RedPointInfo.getInstance().setKfNum(kf);
							RedPointInfo.getInstance().setWalletNum(wallet);
							((Activity) DalleRio.context).runOnUiThread(new Runnable() {
								@Override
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
				}

				catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e1) {
					e1.printStackTrace();
				}

			}
		});
	}

}
