/*
 * Base for output actions; each has an integer id used as its lookup key, and subclasses act on a
 * given Bundle in `execute`.
 */
package app.verification.runner;

import android.os.Bundle;

public abstract class VerificationAction
{
    public int id;

    public VerificationAction(int id)
    {
        this.id = id;
    }

    public abstract void execute(Bundle actionObject);

    public int getId()
    {
        return id;
    }
}
