/*
 * Holds display settings for one pik range: minPik to maxPik, a maxTime, and colour strings for
 * three display parts (pik, text and message), each with a foreground and a background. Values
 * come in through the constructor and setters and are stored as given, and toString prints them
 * all. No method here computes anything from these values.
 */
package ralbezo.newpiki.livekit.model;

public class SupportRole {

    /**
     * id and name are not constructor parameters, so they keep 0 and null unless setId and setName
     * are called.
     */
    private int id; // 아이디
    private String name; // 이름
    /**
     * minPik and maxPik form a pair, but nothing here keeps minPik at or below maxPik, and no
     * method here matches an amount against them, so this class does not decide whether the bounds
     * are inclusive.
     */
    private int minPik; // 최저 픽
    private int maxPik; // 최대 픽
    private int maxTime; // 유지 시간
    /**
     * Colour strings are stored as given, with no parsing or format check in this class, so a
     * malformed value only shows up when something parses it.
     */
    private String pikForegroundColor; // 픽 전경
    private String pikBackgroundColor; // 픽 배경
    private String textForegroundColor; // 텍스트 전경
    private String textBackgroundColor; // 텍스트 배경
    private String msgForegroundColor; // 메세지 전경
    private String msgBackgroundColor; // 메세지 배경

    /**
     * Nine positional parameters, six of them Strings in a fixed order: pik, text, then message,
     * each foreground before background. Swapping two of them compiles without error and silently
     * exchanges the colours.
     */
    public SupportRole(int minPik, int maxPik, int maxTime, String pikForegroundColor, String pikBackgroundColor, String textForegroundColor,
                       String textBackgroundColor, String msgForegroundColor, String msgBackgroundColor) {
        super();
        this.minPik = minPik;
        this.maxPik = maxPik;
        this.maxTime = maxTime;
        this.pikForegroundColor = pikForegroundColor;
        this.pikBackgroundColor = pikBackgroundColor;
        this.textForegroundColor = textForegroundColor;
        this.textBackgroundColor = textBackgroundColor;
        this.msgForegroundColor = msgForegroundColor;
        this.msgBackgroundColor = msgBackgroundColor;
    }

    public int getId() {
        return id;
    }

    public int getMaxPik() {
        return maxPik;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public int getMinPik() {
        return minPik;
    }

    public String getMsgBackgroundColor() {
        return msgBackgroundColor;
    }

    public String getMsgForegroundColor() {
        return msgForegroundColor;
    }

    public String getName() {
        return name;
    }

    public String getPikBackgroundColor() {
        return pikBackgroundColor;
    }


    public String getPikForegroundColor() {
        return pikForegroundColor;
    }

    public String getTextBackgroundColor() {
        return textBackgroundColor;
    }

    public String getTextForegroundColor() {
        return textForegroundColor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxPik(int maxPik) {
        this.maxPik = maxPik;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setMinPik(int minPik) {
        this.minPik = minPik;
    }

    public void setMsgBackgroundColor(String msgBackgroundColor) {
        this.msgBackgroundColor = msgBackgroundColor;
    }

    public void setMsgForegroundColor(String msgForegroundColor) {
        this.msgForegroundColor = msgForegroundColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPikBackgroundColor(String pikBackgroundColor) {
        this.pikBackgroundColor = pikBackgroundColor;
    }

    public void setPikForegroundColor(String pikForegroundColor) {
        this.pikForegroundColor = pikForegroundColor;
    }

    public void setTextBackgroundColor(String textBackgroundColor) {
        this.textBackgroundColor = textBackgroundColor;
    }

    public void setTextForegroundColor(String textForegroundColor) {
        this.textForegroundColor = textForegroundColor;
    }

    /**
     * Prints all eleven fields, including id and name, in declaration order.
     */
    @Override
    public String toString() {
        return "SupportRole{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", minPik=" + minPik +
                ", maxPik=" + maxPik +
                ", maxTime=" + maxTime +
                ", pikForegroundColor='" + pikForegroundColor + '\'' +
                ", pikBackgroundColor='" + pikBackgroundColor + '\'' +
                ", textForegroundColor='" + textForegroundColor + '\'' +
                ", textBackgroundColor='" + textBackgroundColor + '\'' +
                ", msgForegroundColor='" + msgForegroundColor + '\'' +
                ", msgBackgroundColor='" + msgBackgroundColor + '\'' +
                '}';
    }
}
