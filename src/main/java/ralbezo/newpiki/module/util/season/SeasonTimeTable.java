/*
 * Maps a zero-based month to a season and builds the matching time table, whose five "HH:mm" phase
 * boundaries SeasonUtil parses to choose a background. Factory.newInstance relies on getSeason, so
 * a month outside 0-11 throws IllegalArgumentException before any table is built.
 */
package ralbezo.newpiki.module.util.season;

/**
 * 현재 시간으로 배경을 반환하기 위한 시계열 추상 class
 * 각 계절별 배경을 반환하는 시간 정의 필요.
 */
public abstract class SeasonTimeTable {
    public enum Season {SPRING, SUMMER, AUTUMN, WINTER}

    /**
     * Subclasses return "HH:mm" strings for a formatter with that pattern; first to fourth must
     * rise and stay below zeroth, because SeasonUtil checks the ranges in that order and a
     * reversed pair would leave a phase that nothing can match.
     */
    public abstract String getFirstPhaseTime();
    public abstract String getSecondPhaseTime();
    public abstract String getThirdPhaseTime();
    public abstract String getFourthPhaseTime();
    public abstract String getZerothPhaseTime();

    /**
     * The month is zero-based, as from Calendar.MONTH, and grouped in threes: 0, 1 and 11 give
     * WINTER, so December joins the next year's winter; 5 gives SUMMER and 8 gives AUTUMN.
     */
    public static Season getSeason(final int month) {
        Season result;
        switch (month) {
            case 0:
            case 1:
            case 11:
                result = Season.WINTER;
                break;
            case 2:
            case 3:
            case 4:
                result = Season.SPRING;
                break;
            case 5:
            case 6:
            case 7:
                result = Season.SUMMER;
                break;
            case 8:
            case 9:
            case 10:
                result = Season.AUTUMN;
                break;
            default:
                throw new IllegalArgumentException("month must be  0-11.");
        }
        return result;
    }

    /**
     * 월 정보에 따라 적절한 SeasonTimeTable 구현체를 반환하는 factory pattern
     */
    public static class Factory {
        public static SeasonTimeTable newInstance(int month) {

            SeasonTimeTable result;
            Season season = getSeason(month);
            switch (season) {
                case SPRING:
                    result = new SpringTimeTable();
                    break;
                case SUMMER:
                    result = new SummerTimeTable();
                    break;
                case AUTUMN:
                    result = new AutumnTimeTable();
                    break;
                case WINTER:
                    result = new WinterTimeTable();
                    break;
                default:
                    // Not reachable for a valid month, since getSeason has already thrown for
                    // anything else and every Season value has its own case above.
                    throw new IllegalArgumentException("month must be  0-11.");
            }
            return result;
        }
    }
}
