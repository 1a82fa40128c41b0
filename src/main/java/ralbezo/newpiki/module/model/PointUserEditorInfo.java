package ralbezo.newpiki.module.model;

import java.util.List;

import ralbezo.newpiki.model.EditorLevel;

public class PointUserEditorInfo {

    /**
     * editorLevelModel : {"level":"별 6","levelName":"별 6","nextLevelName":"한 손 업","averageRating":32.0,"comment":""}
     * userLevelModel : {"level":"별 6","levelName":"별 6","nextLevelName":"한 손 업","averageRating":32.0,"comment":""}
     * quickSupportPikList : [10000,50000,100000]
     */

    public EditorLevel editorLevelModel;
    public EditorLevel userLevelModel;
    /**
     * Boxed integers kept in the order received, e.g. 10000, 50000, 100000 as in the sample above.
     */
    public List<Integer> quickSupportPikList;
}
