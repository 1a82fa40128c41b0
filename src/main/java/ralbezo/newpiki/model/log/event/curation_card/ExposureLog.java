/*
 * Curation event log that adds a duration and an index to the curation type passed up to
 * CurationTypeDefaultLog.
 */
package ralbezo.newpiki.model.log.event.curation_card;

import ralbezo.newpiki.model.log.event.EventLog;

public class ExposureLog extends CurationTypeDefaultLog implements EventLog {

  public ExposureLog(int curationType, long duration, int index) {
    super(curationType);
    this.duration = duration;
    this.index = index;
  }

  public long getDuration() {
    return duration;
  }

  public int getIndex() {
    return index;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  /**
   * Public, like index, so these fields can also be read and written without the accessors.
   */
  public long duration;
  public int index;

}
