/*
 * Abstract BaseAdapter whose subclasses must support appending items and clearing.
 */
package ralbezo.newpiki.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class MyBaseAdapter extends BaseAdapter {

    public abstract void addItemLast(List arrayList);

    public abstract void clear();
}
