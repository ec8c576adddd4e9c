/*
 * Two travel directions, with a helper that returns the other one.
 */
package com.fenterix.clerk.ui.api;

public enum Direction
{
	FORWARDS,
	BACKWARDS;

	/**
	 * A null argument throws NullPointerException at the switch, so null is never returned.
	 */
	public static Direction opposite(Direction pDirection)
	{
		Direction ret = null;
		switch(pDirection)
		{
			case BACKWARDS:
			{
				ret = Direction.FORWARDS;
				break;
			}
			case FORWARDS:
			{
				ret = Direction.BACKWARDS;
				break;
			}
		}
		return ret;
	}

}
