package tracker;

import java.util.ArrayList;

/**
 * The API calls MethodCallOrderTracker has seen, in the order they came.
 */
public class MethodCallList extends ArrayList<MethodCall> {
}
