/*
 * Holds six lists, one per kind of profile tab content: users, series, products, stories, albums
 * and supports. Each list is null until its tab stores it, and the setters keep the reference they
 * are given. clear() puts all six back to null, so a reader must take null as nothing stored and
 * request the page again. Being Serializable, writing this object works only if every stored list
 * and its elements serialize too.
 */
package ralbezo.newpiki.module.component.profile.tab;

import java.io.Serializable;
import java.util.List;

import ralbezo.newpiki.livekit.model.GoodsBean;
import ralbezo.newpiki.model.Album;
import ralbezo.newpiki.model.Contents;
import ralbezo.newpiki.model.Support;
import ralbezo.newpiki.model.User;

/**
 * First page of a profile tab's list, kept in the fragment's saved state so a recreated tab binds
 * it again without a new request. Each tab uses its own list; clear() forgets them all.
 */
public class ModelForSaved implements Serializable {

    /**
     * Null, not an empty list, marks a tab with nothing stored.
     */
    private List<User> users;
    /**
     * Same element type as stories; only the field keeps series and stories apart.
     */
    private List<Contents> seriesList;
    private List<GoodsBean> productList;
    private List<Contents> stories;
    private List<Album> albums;
    private List<Support> supportList;

    /**
     * Afterwards every getter returns null until its setter is called again.
     */
    public void clear() {
        users = null;
        seriesList = null;
        productList = null;
        stories = null;
        albums = null;
        supportList = null;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<Contents> getSeriesList() {
        return seriesList;
    }

    public void setSeriesList(List<Contents> seriesList) {
        this.seriesList = seriesList;
    }

    public List<GoodsBean> getProductList() {
        return productList;
    }

    public void setProductList(List<GoodsBean> productList) {
        this.productList = productList;
    }

    public List<Contents> getStories() {
        return stories;
    }

    public void setStories(List<Contents> stories) {
        this.stories = stories;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public List<Support> getSupportList() {
        return supportList;
    }

    public void setSupportList(List<Support> supportList) {
        this.supportList = supportList;
    }
}
