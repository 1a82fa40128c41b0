/*
 * Mutable description of a series with a title, thumbnail and cover URLs, a type, a color string
 * and a display ordering. Three fields start with defaults, so a new instance has a usable value
 * for each: type "LIST", color "#FFFFFF" and ordering 1. Title and both URLs stay null until set.
 */
package ralbezo.newpiki.module.model;

public class SeriesDto {
    private String title;
    private String thumbnailUrl;
    private String coverUrl;
    private String seriesType = "LIST";
    /**
     * Stored as text, not as a parsed color int; setSeriesColor accepts any string without
     * checking its format.
     */
    private String seriesColor = "#FFFFFF";
    private int orderingDisplay = 1;

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getOrderingDisplay() {
        return orderingDisplay;
    }

    public String getSeriesColor() {
        return seriesColor;
    }

    public String getSeriesType() {
        return seriesType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setOrderingDisplay(int orderingDisplay) {
        this.orderingDisplay = orderingDisplay;
    }

    public void setSeriesColor(String seriesColor) {
        this.seriesColor = seriesColor;
    }

    public void setSeriesType(String seriesType) {
        this.seriesType = seriesType;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SeriesDto{" + "title='" + title + '\'' + ", thumbnailUrl='" + thumbnailUrl + '\'' + ", coverUrl='" + coverUrl + '\'' + ", seriesType='" + seriesType + '\'' + ", seriesColor='" + seriesColor + '\'' + ", orderingDisplay=" + orderingDisplay + '}';
    }
}
