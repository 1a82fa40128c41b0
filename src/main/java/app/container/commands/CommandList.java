package app.container.commands;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of page commands; its string form is a JSON object of the keys and values.
 */
public class CommandList {
    public final List<PageCommand> commands = new ArrayList<>();

    public void add(PageCommand command) {
        commands.add(command);
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            for (PageCommand command : commands) {
                json.put(command.mKey, command.mValue);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
