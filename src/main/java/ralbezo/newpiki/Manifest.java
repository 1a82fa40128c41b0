/*
 * Holds the app's cloud-message permission name as a string constant.
 */
package ralbezo.newpiki;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="ralbezo.newpiki.permission.C2D_MESSAGE";
  }
}
