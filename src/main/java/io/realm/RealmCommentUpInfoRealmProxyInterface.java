package io.realm;

/**
 * Field accessors that a Realm proxy of RealmCommentUpInfo implements against its table row (generated
 * by Realm's annotation processor; kept by hand).
 */
public abstract interface RealmCommentUpInfoRealmProxyInterface
{
  public abstract Integer realmGet$cardId();

  public abstract Integer realmGet$contentsId();

  public abstract Integer realmGet$lastCount();

  public abstract void realmSet$cardId(Integer cardId);

  public abstract void realmSet$contentsId(Integer contentsId);

  public abstract void realmSet$lastCount(Integer lastCount);
}
