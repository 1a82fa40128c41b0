/*
 * Summer phase boundaries as "HH:mm" strings, starting an hour earlier than spring: 04:00, 06:00,
 * 11:00, 20:00 and 21:00, so the evening phase also runs later.
 */
package ralbezo.newpiki.module.util.season;

/**
 * 여름 배경 반환 구현 class
 */
public class SummerTimeTable extends SeasonTimeTable {

    @Override
    public String getFirstPhaseTime() {
        return "04:00";
    }

    @Override
    public String getSecondPhaseTime() {
        return "06:00";
    }

    @Override
    public String getThirdPhaseTime() {
        return "11:00";
    }

    @Override
    public String getFourthPhaseTime() {
        return "20:00";
    }

    @Override
    public String getZerothPhaseTime() {
        return "21:00";
    }
}
