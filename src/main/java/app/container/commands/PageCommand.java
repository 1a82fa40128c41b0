package app.container.commands;

/**
 * One page command: a key and its value.
 */
public class PageCommand {
    public final String mKey;
    public final String mValue;

    public PageCommand(String key, String value) {
        mKey = key;
        mValue = value;
    }
}
