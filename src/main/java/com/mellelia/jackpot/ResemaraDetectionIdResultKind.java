package com.mellelia.jackpot;

/**
 * Outcome of ResemaraDetectionIdentifierRequest, as the listener receives it.
 */
public enum ResemaraDetectionIdResultKind
{
	Succeeded(0),
	WideVineIDIsNotSupported(1),
	MediaDrmUnsupportedSchemeException(2),
	UnknownError(3);

	private final int mKindInt;

	ResemaraDetectionIdResultKind(int kindInt)
	{
		mKindInt = kindInt;
	}

	public int getKindInt()
	{
		return mKindInt;
	}
}
