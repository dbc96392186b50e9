/*
 * Moves a step counter between 0 and steps so that up to five start values can be blended toward
 * targets, paced by hold and repeat delays in the caller's tick units. advance and retreat decide
 * direction from mode: 1 wraps around, 2 reverses at either end. Both hand off to tick, which
 * changes step by one and sets status to mode. Properties are read and written through short
 * string keys.
 */
package unnamed;

/**
 * Slider class for Interpolation engine
 * This class holds all data about attributes and variables
 */
public final class Slider
{
	public int  mode	  =     3,
				valueA	  = -9999,
				valueB	  = -9999,
				valueC	  = -9999,
				valueD	  = -9999,
				valueE	  = -9999,
				steps	  =     0,
				step	  =  	0;
	private int holdTime  =     0,
				repeatTime=		0;
	private long lastTick = 	0,
				 pendingTime =  0;
	private boolean forward = true;
	public  int status      = 0;	// Processing status
	
	// Interpolated values for the current step
	public final int interpolateA(int target)
	{
		// Integer percent math; steps must be nonzero. Example: valueA=0, target=100, steps=4,
		// step=1 gives -10000/4*1/100 = -25, so the result is 25.
		return valueA-(((valueA-target))*100/steps*step/100);
	}
	
	public final int interpolateB(int target)
	{
		return valueB-(((valueB-target))*100/steps*step/100);
	}
	
	public final int interpolateC(int target)
	{
		return valueC-(((valueC-target))*100/steps*step/100);
	}
	
	public final int interpolateD(int target)
	{
		return valueD-(((valueD-target))*100/steps*step/100);
	}
	
	public final void setSteps(int numSteps)
	{
		steps = numSteps;
		// Starting at step == steps makes each interpolate return its target: with steps=4,
		// step=4, 0-(-10000/4*4/100) = 100.
		step  = steps;
	}
	
	public final int interpolateE(int target)
	{
		return valueE-(((valueE-target))*100/steps*step/100);
	}
	
	// Reset step and timers
	public final void reset()
	{
		// Clearing lastTick makes the next tick wait the full holdTime again.
		step  = 0;
		lastTick = pendingTime = 0;
	}
	
	// Move the step on the slider
	public final void advance(long ticks)
	{
		if (steps > 0) {
			// Loop mode
			if (mode == 1) {
				// In loop mode, reaching the end jumps back to 0 before ticking on.
				if (steps == step)		step = 0;
			// Animate mode
			} else if (mode == 2) {
				// In animate mode, reaching the end flips direction, so the call below hands over
				// to retreat.
				if (steps == step)		forward = false;
			}

			if (!forward && mode == 2)
				retreat(ticks);
			else if (steps > step)
				tick(ticks, true);
			else {
				// In any other mode, reaching the end stops motion and clears the timers.
				status = 0;
				lastTick = pendingTime = 0;
			}
		}
	}
	
	// Move the step backwards on the slider
	public final void retreat(long ticks)
	{
		if (steps > 0) {
			// Loop mode
			if (mode == 1) {
				if (step == 0)			step = steps;
			// Animate mode
			} else if (mode == 2) {
				if (step == 0)			forward = true;
			}

			if (forward && mode == 2)
				advance(ticks);
			else if (step > 0)
				tick(ticks, false);
			else {
				status = 0;
				lastTick = pendingTime = 0;
			}
		}
	}
	
	// Effective tick handler
	private void tick(long ticks, boolean advance)
	{
		status = mode;

		// Handle hold and repeat delays
		if (lastTick == 0) lastTick = ticks;
		// Example: holdTime=500, repeatTime=100. The first call at 1000 sets lastTick. At 1500
		// pendingTime is set, and step only changes at 1600 or later.
		if (lastTick+holdTime <= ticks) {
			if (pendingTime == 0) pendingTime = ticks;
			if (pendingTime+repeatTime <= ticks) {
				step = advance? step+1 : step-1;
				pendingTime = 0;
			}
		}
	}
	
	// Common set/get property methods
	public final void setProperty(String key, String entry)
	{
		if		(key.equals("A8")) valueA	 = Integer.parseInt(entry);
		else if (key.equals("Vq")) valueB	 = Integer.parseInt(entry);
		else if (key.equals("Bj")) setSteps(Integer.parseInt(entry));
		else if (key.equals("xE")) valueC	 = Integer.parseInt(entry);
		else if (key.equals("st")) valueD	 = Integer.parseInt(entry);
		else if (key.equals("P2")) holdTime  = Integer.parseInt(entry);
		else if (key.equals("ZO")) step		 = Integer.parseInt(entry);
		else if (key.equals("pK")) repeatTime= Integer.parseInt(entry);
		else if (key.equals("eX")) EngineUtil.parseMode(this, entry);
		else if (key.equals("CY")) valueE	 = Integer.parseInt(entry);
		else AppState.log(2, 1, key, true);
	}

	public final Object getProperty(String entry)
	{
		Object obj = null;

		// Attributes
		if		(entry.equals("A8")) obj = new Integer(valueA);
		else if (entry.equals("Vq")) obj = new Integer(valueB);
		else if (entry.equals("Bj")) obj = new Integer(steps);
		else if (entry.equals("xE")) obj = new Integer(valueC);
		else if (entry.equals("st")) obj = new Integer(valueD);
		else if (entry.equals("P2")) obj = new Integer(holdTime);
		else if (entry.equals("ZO")) obj = new Integer(step);
		else if (entry.equals("pK")) obj = new Integer(repeatTime);
		else if (entry.equals("eX")) obj = EngineUtil.formatMode(this);
		else if (entry.equals("CY")) obj = new Integer(valueE);
		else AppState.log(2, 2, entry, true);

		return obj;
	}
};
