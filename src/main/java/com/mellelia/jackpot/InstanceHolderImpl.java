package com.mellelia.jackpot;

import java.util.HashMap;

public class InstanceHolderImpl implements InstanceHolder
{
	private HashMap<String, Object> mInstances = new HashMap<String, Object>();

	@Override
	public void set(String id, Object object)
	{
		mInstances.put(id, object);
	}

	@Override
	public Object get(String id)
	{
		return mInstances.get(id);
	}

	@Override
	public void remove(String id)
	{
		mInstances.remove(id);
	}
}
