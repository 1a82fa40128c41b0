/*
 * Counts, saves, clears and looks up by uid the special users kept in local storage.
 */
package ralbezo.newpiki.persistence;

import java.util.List;

import ralbezo.newpiki.model.SpecialUser;

public interface ISpecialUserDAO {

    int getCount();

    void saveSpecialUsers(List<SpecialUser> specialUsers);

    void clearSpecialUsers();

    SpecialUser findBy(Integer uid);
}
