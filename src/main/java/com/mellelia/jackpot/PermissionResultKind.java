package com.mellelia.jackpot;

/**
 * Outcome of PermissionRequest, as the listener receives it. The explain kinds ask the caller to
 * explain the permission, then call requestFinal() or openSettings().
 */
public enum PermissionResultKind
{
	Granted(0),
	Denied(1),
	ExplainNormal(2),
	ExplainOpenSettings(3);

	private final int mKindInt;

	PermissionResultKind(int kindInt)
	{
		mKindInt = kindInt;
	}

	public int getKindInt()
	{
		return mKindInt;
	}
}
