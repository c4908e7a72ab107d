package com.mellelia.jackpot;

/**
 * Keeps objects under string ids for the plugins that share an activity.
 */
public interface InstanceHolder
{
	void set(String id, Object object);

	Object get(String id);

	void remove(String id);
}
