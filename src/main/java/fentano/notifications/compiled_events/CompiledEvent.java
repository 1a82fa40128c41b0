package fentano.notifications.compiled_events;

import java.io.Serializable;

/**
 * Base of the notification events: the type says which kind of event it is ("NEW_CONTENTS",
 * "RE_COMMENT" ...).
 */
public class CompiledEvent implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "CompiledEvent{type=" + type + '}';
    }
}
