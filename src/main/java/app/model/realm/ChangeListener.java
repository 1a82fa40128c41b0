package app.model.realm;

/**
 * Receives the changed value of type T.
 */
public abstract interface ChangeListener<T>
{
  public abstract void onChange(T paramT);
}
