/*
 * Keeps one static registry of CommonDialogFragment wrappers for the login-flow dialogs, keyed by
 * a fixed string that is also the fragment tag passed to FragmentManager. Each show method either
 * reuses the cached fragment for its key or builds a new one, stores it, and shows it. Each
 * wrapper holds an OnCallDialog factory that builds the real Dialog from a Context and the
 * captured arguments. Each dismiss method looks up its key and dismisses the entry if one is
 * present. clearDialogFragments dismisses every cached fragment and empties the registry, so the
 * next show call builds fresh fragments.
 */
package com.welbetec.dallerio.login.utils;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;

import com.welbetec.dallerio.base.android.account.OnResultListener;
import com.welbetec.dallerio.base.android.ui.CommonDialogFragment;
import com.welbetec.dallerio.base.android.ui.CommonDialogFragment.OnCallDialog;
import com.welbetec.dallerio.lib.log.GaeaLog;
import com.welbetec.dallerio.login.authorization.sina.DalleRioSinaHttpAuthorizationObject;
import com.welbetec.dallerio.login.ui.DalleRioBindAccount;
import com.welbetec.dallerio.login.ui.WeldeZa;
import com.welbetec.dallerio.login.ui.WeldeZaConfirmDialog;
import com.welbetec.dallerio.login.ui.WeldeZaFirstDialog;
import com.welbetec.dallerio.login.ui.WeldeZaTwiceDialog;
import com.welbetec.dallerio.login.ui.DalleRioMissPasswordObject;
import com.welbetec.dallerio.login.ui.DalleRioPrivacyDialog;
import com.welbetec.dallerio.login.ui.DalleRioRegist;
import com.welbetec.dallerio.login.ui.DalleRioUserAgreementDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper of Dialog for WeldeZa
 * 
 */
public class DialogFragmentHelper {

	private static final String TAG = DialogFragmentHelper.class
			.getSimpleName();

	/**
	 * Shared by every method here and reachable from outside because it is public. Each key must
	 * match the literal used by the show and dismiss methods for that dialog. If the strings
	 * differ, a dismiss finds nothing, or a show builds a duplicate instead of reusing the entry.
	 * The map is a plain HashMap, so callers must use it from one thread.
	 */
	public static Map<String, CommonDialogFragment> dialogFragmentMap = new HashMap<String, CommonDialogFragment>();

	public static void clearDialogFragments() {
		// The field is not final, so outside code could set it to null; this check makes clearing
		// a no-op in that case.
		if (dialogFragmentMap != null) {
			for (CommonDialogFragment dialog : dialogFragmentMap.values()) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			// Emptying the map after dismissing makes every later show call build a new fragment
			// with its current arguments instead of reusing a dismissed one.
			dialogFragmentMap.clear();
		}
	}

	/**
	 * Dismisses without removing the entry; the next showBindAccount replaces it.
	 */
	public static void dismissBindAccount() {
		// The entry stays in the map after dismissal, but showBindAccount never reads it, so the
		// stale entry does no harm.
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("DalleRioBindAccount");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	public static void dismissLogin() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("WeldeZa");
		// The cached fragment is kept after dismissal, so showLogin will show this same instance
		// again.
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}
	
	public static void dismissLoginConfirmDialog() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("WeldeZaConfirmDialog");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
			// Removing the entry makes the next showLoginConfirmDialog build a new fragment, which
			// captures the listener passed on that call rather than the old one.
			dialogFragmentMap.remove("WeldeZaConfirmDialog");
		}
	}

	public static void dismissLoginFirstDialog() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("WeldeZaFirstDialog");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	public static void dismissLoginTwiceDialog() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("WeldeZaTwiceDialog");
		if (dialogFragment != null) {
			// Logs only when a cached fragment exists, so a missing log line means nothing was
			// registered under this key.
			GaeaLog.d(TAG, "dismissLoginTwiceDialog");
			dialogFragment.dismiss();
		}
	}

	public static void dismissMissPasswordObject() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("DalleRioMissPasswordObject");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	public static void dismissPrivacyDialog() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("DalleRioPrivacyDialog");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
			// Removed for the same reason as the confirm dialog: showPrivacyDialog always replaces
			// the entry, and removal keeps no dismissed fragment behind.
			dialogFragmentMap.remove("DalleRioPrivacyDialog");
		}
	}

	public static void dismissRegist() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("DalleRioRegist");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	public static void dismissSinaHttpAuthorizationObject() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("DalleRioSinaHttpAuthorizationObject");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	public static void dismissUserAgreementDialog() {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("DalleRioUserAgreementDialog");
		if (dialogFragment != null) {
			dialogFragment.dismiss();
		}
	}

	/**
	 * Always builds a new fragment and overwrites any cached entry, so the account picked for
	 * this call (openId, nickName, jointLogin) is the one bound.
	 */
	public static void showBindAccount(FragmentManager ft, boolean cancelable,
			final String openId, final String nickName, 
			final String jointLogin) {
		// The factory captures openId, nickName and jointLogin; the DalleRioBindAccount dialog is
		// built only when getDialog is called with a Context.
		CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance(new OnCallDialog() {

				@Override
				public Dialog getDialog(Context mContext) {
					return new DalleRioBindAccount(mContext, openId,
							nickName, jointLogin);
				}

			}, cancelable, null);
		// put overwrites any earlier fragment without dismissing it. A bind dialog that is still
		// on screen stays visible until it is closed some other way.
		dialogFragmentMap.put("DalleRioBindAccount", dialogFragment);

		dialogFragment.show(ft, "DalleRioBindAccount");
	}

	public static void showLogin(FragmentManager ft, boolean cancel) {

		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("WeldeZa");

		// Only the first call creates the fragment. A later call reuses it, so the cancel flag
		// passed on that later call has no effect.
		if (dialogFragment == null) {
			dialogFragment = CommonDialogFragment.newInstance(
					new OnCallDialog() {

						@Override
						public Dialog getDialog(Context mContext) {
							return new WeldeZa(mContext);
						}

					}, cancel, null);
			dialogFragmentMap.put("WeldeZa", dialogFragment);
		}

		// The tag equals the map key, so the fragment can be found both in the registry and
		// through the FragmentManager under the same name.
		dialogFragment.show(ft, "WeldeZa");
	}
	
	public static void showLoginConfirmDialog(FragmentManager ft, boolean cancel,final OnResultListener listener) {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("WeldeZaConfirmDialog");
		
		if (dialogFragment == null) {
			// The listener is captured here. On a later call that reuses this fragment, the
			// listener passed then is ignored unless dismissLoginConfirmDialog or
			// clearDialogFragments removed the entry first.
			dialogFragment = CommonDialogFragment.newInstance(new OnCallDialog() {
				
				@Override
				public Dialog getDialog(Context mContext) {
					return new WeldeZaConfirmDialog(mContext,listener);
				}
			}, cancel, null);
			dialogFragmentMap.put("WeldeZaConfirmDialog", dialogFragment);
		}
		dialogFragment.show(ft, "WeldeZaConfirmDialog");
	}

	public static void showLoginFirstDialog(FragmentManager ft, boolean cancel) {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("WeldeZaFirstDialog");

		// Same reuse rule as showLogin: the cancel flag takes effect only on the call that creates
		// the fragment.
		if (dialogFragment == null) {
			dialogFragment = CommonDialogFragment.newInstance(
					new OnCallDialog() {

						@Override
						public Dialog getDialog(Context mContext) {
							return new WeldeZaFirstDialog(mContext);
						}

					}, cancel, null);
			dialogFragmentMap.put("WeldeZaFirstDialog", dialogFragment);
		}
		dialogFragment.show(ft, "WeldeZaFirstDialog");
	}

	public static void showLoginTwiceDialog(FragmentManager ft, boolean cancel) {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("WeldeZaTwiceDialog");
		if (dialogFragment == null) {
			dialogFragment = CommonDialogFragment.newInstance(
					new OnCallDialog() {

						@Override
						public Dialog getDialog(Context mContext) {
							return new WeldeZaTwiceDialog(mContext);
						}

					}, cancel, null);

			dialogFragmentMap.put("WeldeZaTwiceDialog", dialogFragment);

		}
		// Logged on every call, whether the fragment was just built or reused, and pairs with the
		// log in dismissLoginTwiceDialog.
		GaeaLog.d(TAG, "showLoginTwiceDialog");
		dialogFragment.show(ft, "WeldeZaTwiceDialog");
	}

	public static void showMissPasswordObject(FragmentManager ft,
			boolean cancel) {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("DalleRioMissPasswordObject");

		// The fragment is created once and reused until clearDialogFragments empties the map,
		// because the matching dismiss keeps the entry.
		if (dialogFragment == null) {
			dialogFragment = CommonDialogFragment.newInstance(
					new OnCallDialog() {

						@Override
						public Dialog getDialog(Context mContext) {
							return new DalleRioMissPasswordObject(mContext);
						}

					}, cancel, null);
			dialogFragmentMap.put("DalleRioMissPasswordObject",
					dialogFragment);
		}
		dialogFragment.show(ft, "DalleRioMissPasswordObject");
	}

	public static void showPrivacyDialog(FragmentManager ft,
			final String url, boolean cancel, final View.OnClickListener linster) {
		// Built fresh on every call, so each call's url and click listener reach the new
		// DalleRioPrivacyDialog.
		CommonDialogFragment dialogFragment = CommonDialogFragment
				.newInstance(new OnCallDialog() {

					@Override
					public Dialog getDialog(Context mContext) {
						return new DalleRioPrivacyDialog(mContext, url, linster);
					}

				}, cancel, null);
		dialogFragmentMap.put("DalleRioPrivacyDialog", dialogFragment);
		dialogFragment.show(ft, "DalleRioPrivacyDialog");
	}

	public static void showRegist(FragmentManager ft, boolean cancel,
			final boolean showPrivacy) {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("DalleRioRegist");
		// A fresh dialog is always created, replacing any cached one
		dialogFragment = CommonDialogFragment.newInstance(new OnCallDialog() {

			@Override
			public Dialog getDialog(Context mContext) {
				return new DalleRioRegist(mContext, showPrivacy);
			}

		}, cancel, null);
		// The new fragment replaces the cached one, and each call's showPrivacy value is used. An
		// older DalleRioRegist fragment is not dismissed here.
		dialogFragmentMap.put("DalleRioRegist", dialogFragment);

		dialogFragment.show(ft, "DalleRioRegist");
	}

	public static void showSinaHttpAuthorizationObject(FragmentManager ft,
			boolean cancel) {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("DalleRioSinaHttpAuthorizationObject");

		// The fragment is built once and then reused, because dismissSinaHttpAuthorizationObject
		// keeps the entry.
		if (dialogFragment == null) {
			dialogFragment = CommonDialogFragment.newInstance(
					new OnCallDialog() {

						@Override
						public Dialog getDialog(Context mContext) {
							return new DalleRioSinaHttpAuthorizationObject(
									mContext);
						}

					}, cancel, null);
			dialogFragmentMap.put("DalleRioSinaHttpAuthorizationObject",
					dialogFragment);
		}
		dialogFragment.show(ft, "DalleRioSinaHttpAuthorizationObject");
	}

	public static void showUserAgreementDialog(FragmentManager ft,
			boolean cancel, final View.OnClickListener listener) {
		CommonDialogFragment dialogFragment = dialogFragmentMap
				.get("DalleRioUserAgreementDialog");
		// dismissUserAgreementDialog keeps the entry, so the listener captured on the first call
		// stays in use until clearDialogFragments empties the map. For example, after a show with
		// listener A, a dismiss, and a show with listener B, the dialog still calls A.
		if (dialogFragment == null) {
			dialogFragment = CommonDialogFragment.newInstance(
					new OnCallDialog() {
						@Override
						public Dialog getDialog(Context mContext) {
							return new DalleRioUserAgreementDialog(mContext,
									listener);
						}

					}, cancel, null);
			dialogFragmentMap.put("DalleRioUserAgreementDialog",
					dialogFragment);
		}
		dialogFragment.show(ft, "DalleRioUserAgreementDialog");
	}
}
