package app.verification.test;

import java.util.ArrayList;

/**
 * A list of test ids from VerificationTestId, used to group tests
 * together for a verification request.
 */
public class TestIdList
{
    //--------------------
    // STATE
    //--------------------

    public ArrayList<Integer> ids;


    //--------------------
    // CONSTRUCTOR
    //--------------------

    public TestIdList(@VerificationTestId int... testIds)
    {
        // Keeps the given order and any duplicates. No arguments yield an empty list, which
        // VerificationRequest rejects.
        ids = new ArrayList<>();

        for (int i = 0; i < testIds.length; i++)
        {
            ids.add(testIds[i]);
        }
    }


    //--------------------
    // GETTERS & SETTERS
    //--------------------

    public ArrayList<Integer> getIdsArrayList()
    {
        // Returns the backing list itself, not a copy.
        return ids;
    }


    //--------------------
    // CORE
    //--------------------

    public boolean isEmpty()
    {
        return ids.isEmpty();
    }
}
