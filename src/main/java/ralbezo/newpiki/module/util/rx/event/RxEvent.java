package ralbezo.newpiki.module.util.rx.event;

/**
 * Marker of the events on the RxEventBus. The nested classes are the events that carry no value:
 * their type alone is the message.
 */
public interface RxEvent {

    class Update implements RxEvent {
    }

    class Refresh implements RxEvent {
    }

    class PostComment implements RxEvent {
    }

    class DeleteComment implements RxEvent {
    }

    class RequestMyComments implements RxEvent {
    }

    class ShowWriteContent implements RxEvent {
    }

    class CompleteLoadMore implements RxEvent {
    }
}
