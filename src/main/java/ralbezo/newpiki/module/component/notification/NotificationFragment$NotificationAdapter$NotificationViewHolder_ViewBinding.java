/*
 * Attaches the notification view holder to its row layout and later detaches it. The constructor
 * finds the child with id notificationView in source as a NotificationItemView and stores it on
 * the holder. unbind clears that field once.
 */
package ralbezo.newpiki.module.component.notification;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ralbezo.newpiki.R;
import ralbezo.newpiki.module.common.widget.notification.NotificationItemView;

public class NotificationFragment$NotificationAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
  private NotificationFragment.NotificationAdapter.NotificationViewHolder target;

  @UiThread
  public NotificationFragment$NotificationAdapter$NotificationViewHolder_ViewBinding(NotificationFragment.NotificationAdapter.NotificationViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, so a row
    // layout without this child cannot be bound.
    target.notificationView = Utils.findRequiredViewAsType(source, R.id.notificationView, "field 'notificationView'", NotificationItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment.NotificationAdapter.NotificationViewHolder target = this.target;
    // The target is nulled before the field is cleared, so any second unbind finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationView = null;
  }
}
