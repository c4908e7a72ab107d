package com.welbetec.dallerio.base.android.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 包装一个由 OnCallDialog 创建的 Dialog 的 DialogFragment
 */
public class CommonDialogFragment extends DialogFragment {

	/**
	 * 创建要显示的 Dialog
	 */
	public interface OnCallDialog {
		Dialog getDialog(Context context);
	}

	private OnCallDialog mOnCallDialog;

	private DialogInterface.OnCancelListener mCancelListener;

	public static CommonDialogFragment newInstance(OnCallDialog callDialog,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		CommonDialogFragment instance = new CommonDialogFragment();
		instance.setCancelable(cancelable);
		instance.mOnCallDialog = callDialog;
		instance.mCancelListener = cancelListener;
		return instance;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 系统重建的实例没有 OnCallDialog，无法重建对话框，移除它
		if (mOnCallDialog == null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return mOnCallDialog.getDialog(getActivity());
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mCancelListener != null) {
			mCancelListener.onCancel(dialog);
		}
	}
}
