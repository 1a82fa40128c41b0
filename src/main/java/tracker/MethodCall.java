/*
 * Records one method name for one integration type. Equality compares both fields, so the order
 * tracker can drop duplicate calls.
 */
package tracker;

import androidx.annotation.NonNull;

import com.taboola.android.INTEGRATION_TYPE;

public class MethodCall {
    public int integrationType;
    public String methodName;

    public MethodCall(@INTEGRATION_TYPE int integrationType, @NonNull String methodName) {
        this.integrationType = integrationType;
        this.methodName = methodName;
    }

    @Override
    public boolean equals(Object o) {
        MethodCall tmp = (MethodCall) o;
        return this.methodName.equals(tmp.methodName) && this.integrationType == tmp.integrationType;
    }
}
