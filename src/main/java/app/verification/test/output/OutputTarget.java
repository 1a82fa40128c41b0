/*
 * Pairs an output id, which VerificationExecutor uses to pick an action, with the Bundle that
 * action receives; the Bundle may be null.
 */
package app.verification.test.output;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class OutputTarget
{
    public Bundle bundle;

    public int outputId;

    public OutputTarget(int outputId, Bundle bundle)
    {
        this.outputId = outputId;

        this.bundle = bundle;
    }

    public int getOutputId()
    {
        return outputId;
    }

    @Nullable
    public Bundle getBundle()
    {
        return bundle;
    }
}
