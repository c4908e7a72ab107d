package com.welbetec.dallerio.base.android.utils;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import com.welbetec.dallerio.base.android.account.DalleRioBindAccountDialog;
import com.welbetec.dallerio.base.android.account.DalleRioRealNameDialog;
import com.welbetec.dallerio.base.android.account.OnResultListener;
import com.welbetec.dallerio.base.android.notice.DalleRioNoticeDialog;
import com.welbetec.dallerio.base.android.ui.CommonDialogFragment;
import com.welbetec.dallerio.base.android.ui.CommonDialogFragment.OnCallDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper of Dialog for the Gaea base: notice, real-name, bind account and third-party SDK dialogs
 * 
 */
public class DialogFragmentHelper {

	public static Map<String, CommonDialogFragment> dialogFragmentMap = new HashMap<String, CommonDialogFragment>();

	public static void dismissBindAccountDialog() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.remove("DalleRioBindAccountDialog");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	public static void dismissRealNameDialog() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.remove("DalleRioRealNameDialog");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	public static void dismissThirdPartySdkDialog() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.remove("DalleRioThirdPartySdkDialog");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	public static void showBindAccountDialog(FragmentManager ft,
			boolean cancel, final OnResultListener listener) {
		show(ft, "DalleRioBindAccountDialog", cancel, new OnCallDialog() {

			@Override
			public Dialog getDialog(Context mContext) {
				return new DalleRioBindAccountDialog(mContext, listener);
			}
		});
	}

	/**
	 * The notice dialog dismisses itself before it calls the listener.
	 */
	public static void showNoticeDialog(FragmentManager ft, boolean cancel,
			final View.OnClickListener listener) {
		show(ft, "DalleRioNoticeDialog", cancel, new OnCallDialog() {

			@Override
			public Dialog getDialog(Context mContext) {
				return new DalleRioNoticeDialog(mContext, listener);
			}
		});
	}

	public static void showRealNameDialog(FragmentManager ft, boolean cancel,
			final OnResultListener listener) {
		show(ft, "DalleRioRealNameDialog", cancel, new OnCallDialog() {

			@Override
			public Dialog getDialog(Context mContext) {
				return new DalleRioRealNameDialog(mContext, listener);
			}
		});
	}

	/**
	 * Each show builds a new fragment with the listener of this call.
	 */
	static void show(FragmentManager ft, String tag, boolean cancel,
			OnCallDialog callDialog) {
		CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(
				callDialog, cancel, null);
		dialogFragmentMap.put(tag, dialogFragment);
		dialogFragment.show(ft, tag);
	}
}
