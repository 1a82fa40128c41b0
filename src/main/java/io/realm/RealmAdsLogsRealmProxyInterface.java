/*
 * Accessor contract for key and jsonString, shared by RealmAdsLogs and its proxy so static helpers
 * can read either.
 */
package io.realm;

public abstract interface RealmAdsLogsRealmProxyInterface
{
  public abstract String realmGet$jsonString();
  
  public abstract String realmGet$key();
  
  public abstract void realmSet$jsonString(String value);
  
  public abstract void realmSet$key(String value);
}
