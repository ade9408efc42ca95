/*
 * Holds float totals keyed by an int bucket in a SparseArray. addValue sums into a bucket, and
 * setValue overwrites it.
 */
package com.apps.gurutech.caloriesout;

import android.util.SparseArray;

class ReportAccumulator
{
	final ActivityStats constants;
	public SparseArray values;

	public ReportAccumulator(ActivityStats stats)
	{
		constants = stats;
		values = new SparseArray();
		clear();
	}

	public void clear()
	{
		values.clear();
	}

	public void addValue(int time, float sample)
	{
		// A missing bucket counts as 0, so adding 2.5 and then 1.5 to bucket 3 leaves 4.0.
		float total = (Float)values.get(time, 0.0f);
		total += sample;
		values.put(time, total);
	}

	public void setValue(int time, float sample)
	{
		values.put(time, sample);
	}
}
