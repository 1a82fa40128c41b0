/*
 * Curation event log that adds a public long consume value to the curation type handled by
 * CurationTypeDefaultLog.
 */
package ralbezo.newpiki.model.log.event.curation_card;

import ralbezo.newpiki.model.log.event.EventLog;

public class ExitCurationLog extends CurationTypeDefaultLog implements EventLog {

  public ExitCurationLog(int curationType, long consume) {
    super(curationType);
    this.consume = consume;
  }

  public long getConsume() {
    return consume;
  }

  public void setConsume(long consume) {
    this.consume = consume;
  }

  public long consume;
}
