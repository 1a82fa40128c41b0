/*
 * Winter phase boundaries as "HH:mm" strings: 06:00, 08:00, 11:00, 18:00 and 19:00, so mornings
 * start later and evenings end earlier than in other seasons.
 */
package ralbezo.newpiki.module.util.season;

/**
 * 겨울 배경 반환 구현 class
 */
public class WinterTimeTable extends SeasonTimeTable {

    @Override
    public String getFirstPhaseTime() {
        return "06:00";
    }

    @Override
    public String getSecondPhaseTime() {
        return "08:00";
    }

    @Override
    public String getThirdPhaseTime() {
        return "11:00";
    }

    @Override
    public String getFourthPhaseTime() {
        return "18:00";
    }

    @Override
    public String getZerothPhaseTime() {
        return "19:00";
    }
}
