package com.apps.gurutech.caloriesout;

import android.util.SparseArray;

/**
 * Holds one float per time key in a SparseArray. A key that is missing counts as 0.
 */
class ReportAccumulator
{
	final ActivityStats constants;
	public SparseArray values;

	public ReportAccumulator(ActivityStats l)
	{
		constants = l;
		values = new SparseArray();
		clear();
	}

	public void clear()
	{
		values.clear();
	}

	/**
	 * Adds the sample to the running total, so the same key twice gives the sum. For example, 2.5
	 * then 1.5 stores 4.0.
	 */
	public void addValue(int time, float sample)
	{
		float s = (Float)values.get(time, 0.0f);
		s += sample;
		values.put(time, s);
	}

	public void setValue(int time, float sample)
	{
		values.put(time, sample);
	}
}
