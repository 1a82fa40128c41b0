package ralbezo.newpiki;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import org.junit.Test;

import ralbezo.newpiki.model.SeasonalImage;
import ralbezo.newpiki.model.SeasonalItem;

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
}
