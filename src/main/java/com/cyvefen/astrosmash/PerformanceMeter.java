package com.cyvefen.astrosmash;

// Measures how often getTimesPerSecond is called, based on the millisecond clock
public class PerformanceMeter
{
	private long m_lLastCallTime = 0;
	
	public PerformanceMeter()
	{
	}
	
	public int getTimesPerSecond()
	{
		int nValue = 0;
		long lCurrentTime = System.currentTimeMillis();
		long lDifference = lCurrentTime - m_lLastCallTime;
		// Two calls in the same millisecond return 0 instead of dividing by zero. The first call
		// measures from time 0, so it also returns 0.
		if (0 != lDifference) nValue = (int) (1000 / lDifference);
		m_lLastCallTime = lCurrentTime;
		return nValue;
	}
}
