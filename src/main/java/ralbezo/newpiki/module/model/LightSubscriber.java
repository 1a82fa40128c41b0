/*
 * Mutable record of one subscribed creator: user id, name, photo, status, sprint id and a
 * selection flag. Every field is boxed or a String, so each getter returns null until its setter
 * has run.
 */
package ralbezo.newpiki.module.model;

/**
 * 구독 중인 creators
 */

public class LightSubscriber {
    private Integer uid;
    private String name;
    private String photo;
    private String status;
    private Integer sprintId;
    private Boolean selected;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    /**
     * Boxed Boolean that stays null until setSelected is called, so using it directly in a
     * condition unboxes null and throws NullPointerException.
     */
    public Boolean getSelected() {
        return selected;
    }

    public Integer getSprintId() {
        return sprintId;
    }

    public String getStatus() {
        return status;
    }

    public Integer getUid() {
        return uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public void setSprintId(Integer sprintId) {
        this.sprintId = sprintId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    /**
     * Prints under the label CreatorUser and leaves out the selected field.
     */
    @Override
    public String toString() {
        return "CreatorUser{" + "uid=" + uid + ", name='" + name + '\'' + ", photo='" + photo + '\'' + ", status='" + status + '\'' + ", sprintId=" + sprintId + '}';
    }
}
