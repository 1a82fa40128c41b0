package ralbezo.newpiki.model;

import java.io.Serializable;

public class Person implements Serializable {
}
