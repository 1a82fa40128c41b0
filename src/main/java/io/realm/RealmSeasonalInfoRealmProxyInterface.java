/*
 * Declares a getter and a setter for each of ten fields of a seasonal entry: start, end and
 * last-modified dates, id, type, file url, path and state, a dynamic-image flag and a loading
 * time. Each realmGet$ method pairs with a realmSet$ method of the same field and type.
 */
package io.realm;

import java.util.Date;

/**
 * Field accessors that a Realm proxy of RealmSeasonalInfo implements against its table row (generated
 * by Realm's annotation processor; kept by hand).
 */
public abstract interface RealmSeasonalInfoRealmProxyInterface
{
  public abstract Date realmGet$endDate();

  public abstract String realmGet$filePath();

  public abstract String realmGet$fileState();

  public abstract String realmGet$fileUrl();

  public abstract int realmGet$id();

  public abstract boolean realmGet$isDynamicImaged();

  public abstract Date realmGet$lastModifiedDate();

  public abstract float realmGet$loadingTime();

  public abstract Date realmGet$startDate();

  public abstract String realmGet$type();

  /**
   * The setters follow in the same alphabetical field order as the getters.
   */
  public abstract void realmSet$endDate(Date date);

  public abstract void realmSet$filePath(String string);

  public abstract void realmSet$fileState(String string);

  public abstract void realmSet$fileUrl(String string);

  public abstract void realmSet$id(int i);

  public abstract void realmSet$isDynamicImaged(boolean dynamicImaged);

  public abstract void realmSet$lastModifiedDate(Date date);

  public abstract void realmSet$loadingTime(float f);

  public abstract void realmSet$startDate(Date date);

  public abstract void realmSet$type(String string);
}
