package com.mellelia.jackpot;

/**
 * Battery status as UnityBridge.getBatteryStatus returns it.
 */
public enum BatteryStatusKind
{
	Unknown(0),
	Charging(1),
	Discharging(2),
	Full(3);

	private final int mKindInt;

	BatteryStatusKind(int kindInt)
	{
		mKindInt = kindInt;
	}

	public int getKindInt()
	{
		return mKindInt;
	}
}
