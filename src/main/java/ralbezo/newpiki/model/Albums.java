/*
 * Wraps a list of Album for serialization; the setter stores the list reference as given, and the
 * list may be null.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;
import java.util.List;

public class Albums implements Serializable {
    private List<Album> albumList;

    public List<Album> getAlbumList() {
        return albumList;
    }

    public void setAlbumList(List<Album> albumList) {
        this.albumList = albumList;
    }
}
