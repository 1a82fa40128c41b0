/*
 * Serializable record of an age string, a gender string and a send-complete flag.
 */
package ralbezo.newpiki.model;

import java.io.Serializable;

public class NonMember implements Serializable {
    /**
     * A fixed id keeps serialized forms readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 3629184607207613051L;

    private String age;

    private String gender;

    private boolean isSendComplete = false;

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Any parse failure, including a null or non-numeric age, is swallowed and yields 0: "25"
     * gives 25, "abc" gives 0.
     */
    public int getIntegerAge() {
        int intAge = 0;
        try {
            intAge = Integer.parseInt(age);
        }catch (Exception e){

        }
        return intAge;
    }

    public boolean isSendComplete() {
        return isSendComplete;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setSendComplete(boolean sendComplete) {
        this.isSendComplete = sendComplete;
    }

    @Override
    public String toString() {
        return "NonMenber [gender=" + gender + ", age=" + age + ", isSendComplete=" + isSendComplete + "]";
    }
}
