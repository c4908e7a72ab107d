package com.mellelia.jackpot;

/**
 * Normal: the user may be asked again after an explanation. OpenSettings: the permission can only
 * be granted from the system settings.
 */
public enum PermissionExplainType
{
	Normal,
	OpenSettings
}
