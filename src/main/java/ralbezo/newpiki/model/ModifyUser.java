/*
 * User subclass that posts an RxEvent.Update on its eventBus after each overridden setter stores a
 * value, so listeners learn of profile edits. isModified compares this copy with an untouched
 * User, and setUser copies one into this object field by field. eventBus must be assigned before
 * any overridden setter runs, because each setter calls it right after the store.
 */
package ralbezo.newpiki.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import ralbezo.newpiki.module.util.rx.RxEventBus;
import ralbezo.newpiki.module.util.rx.event.RxEvent;

public class ModifyUser extends User {

    /**
     * Public and not set by this class; ModifyUser_ fills it when it is constructed.
     */
    public RxEventBus<RxEvent> eventBus;

    /**
     * uid is compared with equals, so this object's uid must be non-null; the other eight fields
     * use TextUtils.equals, where two nulls count as equal. Keywords are not compared, so a change
     * only to keywords returns false.
     */
    public boolean isModified(@NonNull User pureUser) {
        return !getUid().equals(pureUser.getUid()) || !TextUtils.equals(getName(), pureUser.getName())
                || !TextUtils.equals(getEmail(), pureUser.getEmail()) || !TextUtils.equals(getPassword(), pureUser.getPassword())
                || !TextUtils.equals(getBirthday(), pureUser.getBirthday()) || !TextUtils.equals(getPhoto(), pureUser.getPhoto())
                || !TextUtils.equals(getPhotoBackground(), pureUser.getPhotoBackground()) || !TextUtils.equals(getSex(), pureUser.getSex())
                || !TextUtils.equals(getIntroMessage(), pureUser.getIntroMessage());
    }

    @Override
    public void setBirthday(String birthday) {
        super.setBirthday(birthday);
        eventBus.post(new RxEvent.Update());
    }

    @Override
    public void setEmail(String email) {
        super.setEmail(email);
        eventBus.post(new RxEvent.Update());
    }

    @Override
    public void setIntroMessage(String introMessage) {
        super.setIntroMessage(introMessage);
        eventBus.post(new RxEvent.Update());
    }

    @Override
    public void setName(String name) {
        super.setName(name);
        eventBus.post(new RxEvent.Update());
    }

    @Override
    public void setPassword(String password) {
        super.setPassword(password);
        eventBus.post(new RxEvent.Update());
    }

    @Override
    public void setPhoto(String photo) {
        super.setPhoto(photo);
        eventBus.post(new RxEvent.Update());
    }

    @Override
    public void setPhotoBackground(String photoBackground) {
        super.setPhotoBackground(photoBackground);
        eventBus.post(new RxEvent.Update());
    }

    @Override
    public void setSex(String sex) {
        super.setSex(sex);
        eventBus.post(new RxEvent.Update());
    }

    @Override
    public void setUid(Integer uid) {
        super.setUid(uid);
        eventBus.post(new RxEvent.Update());
    }

    /**
     * Calls nine overridden setters, each posting its own Update, so one copy emits nine events
     * before setKeywords, which this class does not override.
     */
    public void setUser(User pureUser) {
        setUid(pureUser.getUid());
        setName(pureUser.getName());
        setEmail(pureUser.getEmail());
        setPassword(pureUser.getPassword());
        setBirthday(pureUser.getBirthday());
        setPhoto(pureUser.getPhoto());
        setSex(pureUser.getSex());
        setIntroMessage(pureUser.getIntroMessage());
        setPhotoBackground(pureUser.getPhotoBackground());
        setKeywords(pureUser.getKeywords());
    }
}
