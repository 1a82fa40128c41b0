package ralbezo.newpiki.model;

/**
 * 계절 효과에 대한 활성 정보 모델.
 */
public class SeasonalActivatedInfo {
    /** 계절 효과 로딩 시간 */
    private long loadingTime;
    /** 다이나믹 이미지 사용여부 */
    private boolean isDynamicImaged;
    /** 다이나믹 이미지 경로 */
    private String filePath;

    public String getFilePath() {
        return this.filePath;
    }

    /**
     * Held as a long here but as a float in SeasonalItem; copying between them needs a cast that
     * drops any fraction.
     */
    public long getLoadingTime() {
        return this.loadingTime;
    }

    public boolean isDynamicImaged() {
        return this.isDynamicImaged;
    }

    /**
     * The setter is setDynamicImaged while the field is isDynamicImaged.
     */
    public void setDynamicImaged( final boolean isDynamicImaged ) {
        this.isDynamicImaged = isDynamicImaged;
    }

    public void setFilePath( final String filePath ) {
        this.filePath = filePath;
    }

    public void setLoadingTime( final long loadingTime ) {
        this.loadingTime = loadingTime;
    }

}
