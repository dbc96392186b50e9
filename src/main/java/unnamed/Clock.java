package unnamed;

/**
 * A Clock keeps time.
 */
public interface Clock extends Drawable {

  /**
   * Set the start time.
   *
   * @param startTime The start time
   */
  public void setStartTime(long startTime);

  /**
   * Set the end time.
   *
   * @param endTime The end time
   */
  public void setEndTime(long endTime);

  /**
   * Reset the clock.
   */
  public void resetClock();

  /**
   * Retrieve the current position of the clock.
   */
  public int getPosition();

  /**
   * Retrieve the length of the clock.
   */
  public int getLength();
}
