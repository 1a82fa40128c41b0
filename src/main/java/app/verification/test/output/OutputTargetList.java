/*
 * Ordered list of OutputTarget entries that VerificationExecutor walks by index, running each
 * target in insertion order.
 */
package app.verification.test.output;

import java.util.ArrayList;

public class OutputTargetList
{
    public ArrayList<OutputTarget> targets;

    /**
     * Calling this with no arguments gives an empty list, which `executeOutputs` skips, and `add`
     * can append more targets later.
     */
    public OutputTargetList(OutputTarget... verificationOutputTarget)
    {
        this.targets = new ArrayList<>();

        for (int i = 0; i < verificationOutputTarget.length; i++)
        {
            targets.add(verificationOutputTarget[i]);
        }
    }

    public void add(OutputTarget outputTarget)
    {
        targets.add(outputTarget);
    }

    public OutputTarget getVerificationOutputTarget(int index)
    {
        return targets.get(index);
    }

    public boolean isEmpty()
    {
        return targets.isEmpty();
    }

    public int size()
    {
        return targets.size();
    }
}
