package ralbezo.newpiki.view.stickydecoration.listener;

/**
 * Maps an adapter position to the text of its group.
 */
public interface GroupListener {
    /**
     * 获取指定位置项的组文字
     * @param groupPosition item在Adapter中的位置
     * @return 组文字
     */
    String getGroupName(int groupPosition);
}
