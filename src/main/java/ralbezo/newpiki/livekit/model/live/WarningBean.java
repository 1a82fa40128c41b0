package ralbezo.newpiki.livekit.model.live;

/**
 * A viewer's warning state in a sprint: how many warnings the viewer has had, and the title and
 * text of the dialog that confirms the next one.
 */
public class WarningBean {

    private int warningCount;

    private String title;

    private String msg;

    public int getWarningCount() {
        return warningCount;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public void setWarningCount(int warningCount) {
        this.warningCount = warningCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
