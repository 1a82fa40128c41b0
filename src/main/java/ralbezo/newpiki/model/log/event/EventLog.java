package ralbezo.newpiki.model.log.event;

/**
 * 클라이언트에서 발생하는 이벤트성 로그를 위해 사용한다. 원하는 형태로 내부 필드를 정의하고 사용한다.
 */
public interface EventLog {

}
