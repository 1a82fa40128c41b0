/*
 * Renders the inherited list of page commands in one of two forms, chosen by the onlineTemplate
 * flag. One form is a Base64 encoding of the base class's string form; the other is a script that
 * pushes a JavaScript object literal. getCommandString returns an empty string when there are no
 * commands and otherwise picks a form. toString follows the same flag but returns the unencoded
 * base string in online mode. toObjectString builds the literal that toScriptString wraps,
 * escaping each value through escapeScriptValue.
 */
package app.view.metrics.commands;

import android.util.Base64;

import app.view.metrics.Logger2;
import app.container.commands.PageCommand;
import app.container.commands.CommandList;

import java.io.UnsupportedEncodingException;

/**
 * Optional page commands, rendered either as a Base64 string or as a push script.
 *
 */

public class OptionalPageCommands extends CommandList {

    /**
     * Mutable through setOnlineTemplate, so later calls to getCommandString or toString can switch
     * their output form.
     */
    public boolean onlineTemplate;

    public OptionalPageCommands(boolean onlineTemplate) {
        this.onlineTemplate = onlineTemplate;
    }


    public final String toObjectString()
    {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (PageCommand pc : commands)
        {
            if (!first)
            {
                sb.append(",");
            }
            else
            {
                first = false;
            }

            // Each value is turned into a string and wrapped in single quotes, with the key
            // written as it is; two commands a=1 and b=x give {a:'1',b:'x'}.
            sb.append(pc.mKey).append(":'").append(escapeScriptValue(String.valueOf(pc.mValue))).append("'");
        }

        Logger2.debug("OptionalPageCommands", " commandToLocalString   {" + sb.toString() + "}");

        return "{" + sb.toString() + "}";
    }

    private static String escapeScriptValue(String value)
    {
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // A backslash or single quote gets a leading backslash so the value cannot close the
            // single-quoted literal early; newline, carriage return and U+2028/U+2029 are escaped
            // because a raw one would break a JavaScript string literal.
            if (c == '\\' || c == '\'')
            {
                out.append('\\').append(c);
            }
            else if (c == '\n')
            {
                out.append("\\n");
            }
            else if (c == '\r')
            {
                out.append("\\r");
            }
            else if (c == 0x2028 || c == 0x2029)
            {
                // Writes a six-character escape, so U+2029 becomes a backslash, u and 2029.
                out.append(String.format("\\u%04x", (int) c));
            }
            else
            {
                out.append(c);
            }
        }
        return out.toString();
    }

    public final String toScriptString()
    {
        String commandsString;
        final StringBuilder script = new StringBuilder();

        script.append("_taboola.push(");
        script.append(toObjectString());
        script.append(");");

        commandsString = script.toString();

        Logger2.debug("OptionalPageCommands", "getCommandsString  " + commandsString);

        return commandsString;
    }

    public final String toBase64String()
    {
        String commandsBase64;

        try {
            // Calls the base toString explicitly to skip this class's override, which returns the
            // script form when onlineTemplate is false.
            String optionalPageCommandsString = super.toString();

            Logger2.debug("OptionalPageCommands", "OptionalPageCommands | OptionalPageCommands() | optionalPageCommandsString (pre Base64) = " + optionalPageCommandsString);
            final String targetEncoding = "UTF-8";
            final byte[] bytesToEncode = optionalPageCommandsString.getBytes(targetEncoding);
            // With Base64.DEFAULT, long output is wrapped onto several lines and ends with a
            // newline.
            final String base64Result = Base64.encodeToString(bytesToEncode, Base64.DEFAULT);
            commandsBase64 = base64Result;
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Logger2.debug("OptionalPageCommands", "TaboolaWidget | getCommandsString() | There was an issue, returning empty String.");
            // Callers then get the same empty string that getCommandString returns for an empty
            // list.
            commandsBase64 = "";
        }

        return commandsBase64;
    }

    public String getCommandString()
    {
        if (commands.isEmpty())
        {
            return "";
        }

        String commandsString;

        if (onlineTemplate)
        {
            commandsString = toBase64String();
        }
        else
        {
            commandsString = toScriptString();
        }

        return commandsString;
    }

    public void setOnlineTemplate(boolean onlineTemplate) {
        this.onlineTemplate = onlineTemplate;
    }

    //Overrides

    /**
     * Returns the base string representation for the online template, otherwise the script string.
     *
     * @return string representation based on the current template mode.
     */
    @Override
    public String toString()
    {
        String result;
        if (onlineTemplate)
        {
            // Online mode returns the plain base string here, not its Base64 form.
            result = super.toString();
        }
        else
        {
            result = toScriptString();
        }

        return result;
    }
}
