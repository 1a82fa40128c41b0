package ralbezo.newpiki.model;

import java.io.Serializable;

/**
 * A person mentioned in a text: the user id and the mention as written ("@name").
 */
public class Person implements Serializable {

    private String id;
    private String name;

    public Person() {
    }

    public Person(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
