package io.realm;

/**
 * Field accessors that a Realm proxy of RealmSeriesInfo implements against its table row (generated
 * by Realm's annotation processor; kept by hand).
 */
public abstract interface RealmSeriesInfoRealmProxyInterface
{
  public abstract Integer realmGet$contentsId();

  public abstract Integer realmGet$parentContentsId();

  public abstract Integer realmGet$userId();

  public abstract void realmSet$contentsId(Integer contentsId);

  public abstract void realmSet$parentContentsId(Integer parentContentsId);

  public abstract void realmSet$userId(Integer userId);
}
