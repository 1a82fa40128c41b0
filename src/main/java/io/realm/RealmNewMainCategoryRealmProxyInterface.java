package io.realm;

/**
 * Field accessors that a Realm proxy of RealmNewMainCategory implements against its table row (generated
 * by Realm's annotation processor; kept by hand).
 */
public abstract interface RealmNewMainCategoryRealmProxyInterface
{
  public abstract String realmGet$categoryId();

  public abstract int realmGet$categoryOrder();

  public abstract String realmGet$categoryTitle();

  public abstract String realmGet$imageUrl();

  public abstract void realmSet$categoryId(String string);

  public abstract void realmSet$categoryOrder(int i);

  public abstract void realmSet$categoryTitle(String string);

  public abstract void realmSet$imageUrl(String string);
}
