package com.welbetec.dallerio.login.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.welbetec.dallerio.base.android.DalleRio;
import com.welbetec.dallerio.base.android.constant.DalleRioNoticeConstant;
import com.welbetec.dallerio.base.android.utils.DialogFragmentHelper;

/**
 * 登录回调
 */
public class WeldeZaHandler extends Handler {
	
	/**
	 * The message.what value that starts the login flow.
	 */
	public static final int LoginHandler = 1;
	
	public WeldeZaHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case LoginHandler: {
			// With a notice at position "2", login waits until the notice's click handler runs.
			// Otherwise it starts at once. DalleRio.CONTEXT must be an Activity.
			if(DalleRioNoticeConstant.haveNotice&&"2".equals(DalleRioNoticeConstant.notice_position)){
				DialogFragmentHelper.showNoticeDialog(((Activity)DalleRio.CONTEXT).getFragmentManager(),false,new View.OnClickListener(){
					public void onClick(View v) {
						WeldeZaCenter.getInstance().gaeaLoginCenter(DalleRio.CONTEXT);
					}
				});
			}else{
				WeldeZaCenter.getInstance().gaeaLoginCenter(DalleRio.CONTEXT);
			}
		}
			break;
		}
	}
}
