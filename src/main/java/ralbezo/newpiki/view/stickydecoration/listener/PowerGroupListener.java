package ralbezo.newpiki.view.stickydecoration.listener;

import android.view.View;

/**
 * Adds a custom view per group on top of the group name.
 */
public interface PowerGroupListener extends GroupListener {
    /**
     * 获取指定位置项的view
     * @param groupPosition item在Adapter中的位置
     * @return 和指定item的位置相关的view, 如果该view是ViewGroup, 应设置id以便设置节点的点击事件
     */
    View getGroupView(int groupPosition);
}
