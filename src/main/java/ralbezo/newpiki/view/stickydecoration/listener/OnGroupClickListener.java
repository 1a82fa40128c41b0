package ralbezo.newpiki.view.stickydecoration.listener;

/**
 * 组view的单击事件接口
 */
public interface OnGroupClickListener {
    /**
     * 组view被点击
     * @param groupPosition item在Adapter中的位置
     */
    void onClick(int groupPosition, int viewId);
}
