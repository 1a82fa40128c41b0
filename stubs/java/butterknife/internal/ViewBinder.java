// Stand-in for ButterKnife 8.x's ViewBinder (gone from the 10.2.3 runtime): the interface the
// "$$ViewBinder" classes implement; butterknife.ButterKnife (stand-in) calls it.
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
