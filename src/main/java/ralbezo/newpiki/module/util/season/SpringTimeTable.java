/*
 * Spring phase boundaries as "HH:mm" strings, the same as autumn's: 05:00, 07:00, 11:00, 19:00 and
 * 20:00, which SeasonUtil parses to pick a background.
 */
package ralbezo.newpiki.module.util.season;

/**
 * 봄 배경 반환 구현 class
 */
public class SpringTimeTable extends SeasonTimeTable {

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
