/*
 * Holds process-wide A/B test data in a lazily created singleton. setAbTestInfo stores the info,
 * clears the cached flag and map, then rebuilds a map from trimmed, lower-cased project names to
 * valid projects; all name lookups go through that map.
 */
package ralbezo.newpiki.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ralbezo.newpiki.model.AbTestInfo;
import ralbezo.newpiki.model.AbTestProject;

public class AbTestManager {

    private AbTestInfo abTestInfo;

    private Map<String, AbTestProject> abTestProjectMap;

    /**
     * Null means not yet computed for the current info.
     */
    private Boolean testProjects;

    private static AbTestManager instance;

    private AbTestManager() {
    }

    public static AbTestManager getInstance() {
        if (instance == null) {
            synchronized (AbTestManager.class) {
                instance = new AbTestManager();
            }
        }
        return instance;
    }

    /**
     * Computed on the first call after each setAbTestInfo and cached; later calls return the
     * cached value without re-reading abTestInfo.
     */
    public boolean hasTestProjects() {
        if (testProjects == null) {
            testProjects = (abTestInfo != null
                    && abTestInfo.getProjectList() != null
                    && abTestInfo.getProjectList().size() > 0);
        }
        return testProjects;
    }

    public boolean hasTestProject(String projectName) {
        // An empty name gives false; the name is looked up as given, so it must already be trimmed
        // and lower-case to match a key, e.g. "Foo" misses the key "foo".
        return !TextUtils.isEmpty(projectName)
                && hasTestProjects()
                && getAbTestProject(projectName) != null;
    }

    public AbTestProject getAbTestProject(String projectName) {
        // The map stays null when there are no projects, so lookups then return null.
        if (abTestProjectMap != null) {
            return abTestProjectMap.get(projectName);
        }
        return null;
    }

    public AbTestInfo getAbTestInfo() {
        return abTestInfo;
    }

    public void setAbTestInfo(AbTestInfo abTestInfo) {
        this.abTestInfo = abTestInfo;
        // Cleared before initTestProjectMap so hasTestProjects recomputes from the new info
        // instead of the old cached value.
        testProjects = null;
        abTestProjectMap = null;
        initTestProjectMap();
    }

    private void initTestProjectMap() {

        if (hasTestProjects()) {

            abTestProjectMap = new HashMap<>();

            for(AbTestProject abTestProject: this.abTestInfo.getProjectList()) {
                // Invalid projects are skipped, and a later project with the same normalized name
                // replaces an earlier one.
                if (abTestProject.isValid()) {
                    abTestProjectMap.put(abTestProject.getProjectName().trim().toLowerCase(), abTestProject);
                }
            }
        }
    }

}
