/*
 * Autumn phase boundaries as "HH:mm" strings, which SeasonUtil parses to pick a background; they
 * match spring's values: 05:00, 07:00, 11:00, 19:00 and 20:00.
 */
package ralbezo.newpiki.module.util.season;

/**
 * 가을 배경 반환 구현 class
 */
public class AutumnTimeTable extends SeasonTimeTable {

    @Override
    public String getFirstPhaseTime() {
        return "05:00";
    }

    @Override
    public String getSecondPhaseTime() {
        return "07:00";
    }

    @Override
    public String getThirdPhaseTime() {
        return "11:00";
    }

    @Override
    public String getFourthPhaseTime() {
        return "19:00";
    }

    @Override
    public String getZerothPhaseTime() {
        return "20:00";
    }
}
