/*
 * Holds the headline channels for the carousel and a list of channel groups for the list below
 * them. checkPhoto walks both levels to expand each thumbnail into a full URL.
 */
package ralbezo.newpiki.livekit.model;

import java.util.List;

/**
 * 首页直播Tab第一级接口，包括轮播和直播列表数据结构
 */
public class ChannelContainer {

    /**
     * 第一：轮播的头条列表
     */
    private List<Channel> headlineList;
    /**
     * 第二：下面的直播列表
     */
    private List<List<Channel>> mainList;

    public List<Channel> getHeadlineList() {
        return headlineList;
    }

    public List<List<Channel>> getMainList() {
        return mainList;
    }

    public void setHeadlineList(List<Channel> headlineList) {
        this.headlineList = headlineList;
    }

    public void setMainList(List<List<Channel>> mainList) {
        this.mainList = mainList;
    }

    /**
     * Null or empty outer lists and null or empty inner groups are skipped, but a null Channel
     * inside a list throws NullPointerException when checkPhoto is called on it.
     */
    public void checkPhoto(){
        if(getHeadlineList() != null && !getHeadlineList().isEmpty()){
            for (Channel headline : getHeadlineList()){
                headline.checkPhoto();
            }
        }

        if(getMainList() != null && !getMainList().isEmpty()){
            for (List<Channel> main : getMainList()){
                if(main != null && !main.isEmpty()){
                    for(Channel c : main){
                       c.checkPhoto();
                    }
                }
            }
        }
    }
}
