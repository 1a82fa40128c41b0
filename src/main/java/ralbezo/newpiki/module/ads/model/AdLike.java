/*
 * Holds an ad's like count plus a like flag stored in one of two places: the nullable liked field
 * or the primitive nonLoginUserLiked field.
 */
package ralbezo.newpiki.module.ads.model;

import java.util.Objects;

public class AdLike {
    private int count;
    /**
     * Whether this is null decides which flag getlikedStatus reads and setLikedStatus writes;
     * while it holds a Boolean, status writes land here.
     */
    private Boolean liked;

    private boolean nonLoginUserLiked;

    public int getCount() {
        return this.count;
    }

    public Boolean getLiked() {
        return this.liked;
    }

    /**
     * Example: liked = null with nonLoginUserLiked = true gives true, while liked = FALSE gives
     * false whatever the other flag holds. The null check also keeps the unboxing from throwing.
     */
    public boolean getlikedStatus(){
        if(Objects.nonNull(AdLike.this.getLiked())) {
            return getLiked();
        }
        return isNonLoginUserLiked();
    }

    public boolean isNonLoginUserLiked() {
        return this.nonLoginUserLiked;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    /**
     * Mirrors getlikedStatus, so a value written here is the one read back there.
     */
    public void setLikedStatus(boolean liked){
        if(Objects.nonNull(AdLike.this.liked)){
            setLiked(liked);
            return;
        }
        setNonLoginUserLiked(liked);
    }

    public void setNonLoginUserLiked(boolean nonLoginUserLiked) {
        this.nonLoginUserLiked = nonLoginUserLiked;
    }

    @Override
    public String toString() {
        return "AdLike{" +
                "count=" + count +
                ", liked=" + liked +
                ", nonLoginUserLiked=" + nonLoginUserLiked +
                '}';
    }
}
