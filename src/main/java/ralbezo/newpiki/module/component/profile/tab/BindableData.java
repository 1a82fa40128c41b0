/*
 * Lets a view receive one item of type T along with its grid index.
 */
package ralbezo.newpiki.module.component.profile.tab;

public interface BindableData<T> {

    void bindData(int gridIndex, T data);
}
