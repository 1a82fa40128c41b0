package io.realm;

/**
 * Field accessors that a Realm proxy of RealmImageBaseInfo implements against its table row (generated
 * by Realm's annotation processor; kept by hand).
 */
public abstract interface RealmImageBaseInfoRealmProxyInterface
{
  public abstract String realmGet$imageBaseUrl();

  public abstract String realmGet$server();

  public abstract String realmGet$userPhotoBaseUrl();

  public abstract void realmSet$imageBaseUrl(String string);

  public abstract void realmSet$server(String string);

  public abstract void realmSet$userPhotoBaseUrl(String string);
}
