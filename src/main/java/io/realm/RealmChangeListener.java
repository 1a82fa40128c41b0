/*
 * Callback interface that receives one value of type T through onChange.
 */
package io.realm;

public abstract interface RealmChangeListener<T>
{
  public abstract void onChange(T t);
}
