/*
 * Holds session data in memory: an integer-to-integer comment count map, a set of deleted comment
 * ids, the album list and a local cropped profile image path. Getters return the live collections,
 * so callers change them in place.
 */
package ralbezo.newpiki.module.util;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ralbezo.newpiki.model.Album;

public class MemoryRepository {
    private Map<Integer, Integer> ugcWroteCommentCountMap = new HashMap<>();
    private Set<Integer> ugcDeletedCommentSet = new HashSet<>();
    private List<Album> albums = new ArrayList<>();
    private String localCroppedProfileImagePath;

    /**
     * The map and set are emptied in place, so references already handed out stay valid but empty.
     * Albums becomes null, and getAlbums returns null until setAlbums is called again.
     */
    public void clear() {
        albums = null;
        localCroppedProfileImagePath = null;
        ugcWroteCommentCountMap.clear();
        ugcDeletedCommentSet.clear();
    }

    public Album findAlbum(Integer aid) {
        Album result = null;

        // a null id or -101 selects the first album
        if (aid == null || aid.intValue() == -101) {
            // An empty list throws IndexOutOfBoundsException, and a null list, as after clear,
            // throws NullPointerException.
            result = this.albums.get(0);
        } else {
            // Otherwise only normal albums are compared, by the int value of aid; the first match
            // wins and no match gives null.
            for (Album album : this.albums) {
                if (album.isNormalAlbum() == true) {
                    if (album.getAid().intValue() == aid.intValue()) {
                        result = album;

                        break;
                    }
                }
            }
        }

        return result;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public String getLocalCroppedProfileImagePath() {
        return localCroppedProfileImagePath;
    }

    public Set<Integer> getUgcDeletedCommentSet() {
        return ugcDeletedCommentSet;
    }

    public Map<Integer, Integer> getUgcWroteCommentCountMap() {
        return ugcWroteCommentCountMap;
    }

    public boolean isExistsLocalCroppedProfileImagePath() {
        // Needs both a non-empty path and an existing file; a path whose file was deleted gives
        // false.
        return (!TextUtils.isEmpty(getLocalCroppedProfileImagePath())) && ((new File(this.localCroppedProfileImagePath)).exists() == true);
    }

    public void setAlbums(List<Album> albums) {
        this.albums = albums;
    }

    public void setLocalCroppedProfileImagePath(String localCroppedProfileImagePath) {
        this.localCroppedProfileImagePath = localCroppedProfileImagePath;
    }
}
