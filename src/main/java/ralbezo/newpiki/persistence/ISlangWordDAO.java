/*
 * Saves, clears and lists all slang words kept in local storage.
 */
package ralbezo.newpiki.persistence;

import java.util.List;

import ralbezo.newpiki.model.SlangWord;

public interface ISlangWordDAO {

    void saveSlangs(List<SlangWord> slangs);

    void clearSlangs();

    List<SlangWord> findAll();

}
