package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import org.junit.Test;

import ralbezo.newpiki.model.SeasonalImage;
import ralbezo.newpiki.model.SeasonalItem;
import ralbezo.newpiki.utils.DateUtils;

/** Models that travel between screens as Java-serialized extras. */
public class ModelAndLogTest {

    @Test
    public void aSeasonalItemWithItsImagesSurvivesSerialization() throws Exception {
        SeasonalImage image = new SeasonalImage();
        image.setSeasonalImageUrl("http://127.0.0.1/snow.png");
        SeasonalItem item = new SeasonalItem();
        item.setImageList(Collections.singletonList(image));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(item);
        }
        SeasonalItem read = (SeasonalItem) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("http://127.0.0.1/snow.png", read.getImageList().get(0).getSeasonalImageUrl());
    }

    /** A date that utc2Local can't read comes back as it is; the screens' date then reads as now, as utc2Calendar's does. */
    @Test
    public void aDateThatDoesNotParseReadsAsNow() {
        long before = System.currentTimeMillis();
        long read = DateUtils.getTimeMillis(DateUtils.utc2Local("2024-05-01"));
        assertTrue(read >= before && read <= System.currentTimeMillis());
    }

    /** A comment date from days back shows its day, not the bare time of a date from today. */
    @Test
    public void aCommentDateFromDaysBackShowsItsDay() {
        assertTrue(DateUtils.getCommentDate("2024-05-01 12:00:00.000").startsWith("2024.05.0"));
    }
}
