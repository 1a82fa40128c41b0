/*
 * Bundles what is needed to run a group of verification tests: an optional Context, an optional
 * data Bundle, a TestIdList, and an optional observer that gets each test's outcome by id. The
 * shorter constructors all pass nulls to the main one, so every instance goes through the same
 * check.
 */
package app.verification.request;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.verification.test.TestIdList;

import java.util.ArrayList;

public class VerificationRequest
{
    //--------------------
    // STATE
    //--------------------

    public Context context;

    public Bundle bundle;

    public TestIdList tests;

    public VerificationRequestObserver observer;


    //--------------------
    // CONSTRUCTOR
    //--------------------

    public VerificationRequest(TestIdList tests)
    {
        this(null, null, tests);
    }

    public VerificationRequest(Context context, TestIdList tests)
    {
        this(context, null, tests);
    }

    public VerificationRequest(Bundle bundle, TestIdList tests)
    {
        this(null, bundle, tests);
    }

    public VerificationRequest(@Nullable Context context, @Nullable Bundle bundle, @NonNull TestIdList tests)
    {
        // Both a null list and an empty one throw, so `new TestIdList()` with no ids fails here
        // and a new request always has at least one id.
        if (tests == null || tests.isEmpty())
        {
            throw new RuntimeException("VerificationRequests must have tests assigned to them.");
        }

        this.context = context;

        this.bundle = bundle;

        this.tests = tests;
    }

    //--------------------
    // GETTERS & SETTERS
    //--------------------


    public Bundle getBundle()
    {
        return bundle;
    }

    public Context getContext()
    {
        return context;
    }

    public ArrayList<Integer> getTestsIds()
    {
        return tests.getIdsArrayList();
    }

    public VerificationRequestObserver getVerificationRequestObserver()
    {
        return observer;
    }

    /**
     * This is true once `setVerificationRequestObserver` has stored a non-null observer, and
     * passing null turns it false again.
     */
    public boolean isObserved()
    {
        return observer != null;
    }

    public void setVerificationRequestObserver(VerificationRequestObserver observer)
    {
        this.observer = observer;
    }
}
