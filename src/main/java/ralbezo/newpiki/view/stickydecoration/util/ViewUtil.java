/*
 * Collects every descendant of a view tree that has an id, walking the tree breadth-first; the
 * root itself is never included.
 */
package ralbezo.newpiki.view.stickydecoration.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewUtil {
    public static List<View> getChildViewWithId(View view) {
        List<View> list = new ArrayList<>();
        if (view == null || !(view instanceof ViewGroup)) {
            return list;
        }
        ViewGroup viewGroup = (ViewGroup)view;
        LinkedList<ViewGroup> linkedList = new LinkedList<>();
        linkedList.add(viewGroup);
        // Queue of ViewGroups still to scan; nested groups go to the back, so shallower views are
        // listed first.
        while(!linkedList.isEmpty()) {
            ViewGroup group = linkedList.removeFirst();
            for(int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if(child instanceof ViewGroup) {
                    linkedList.addLast((ViewGroup) group.getChildAt(i));
                }
                // -1 is View.NO_ID, so views without an id are skipped.
                if (child.getId() != -1) {
                    list.add(child);
                }
            }
        }
        return list;
    }
}
