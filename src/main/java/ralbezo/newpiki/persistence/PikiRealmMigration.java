/*
 * Brings an on-device Realm schema forward from whatever version it was stored at, using the
 * dynamic schema API because the model classes may not match the stored data yet. Each block
 * handles one version step and advances oldVersion, so the blocks run in sequence: a database
 * stored at version 0 passes through every block, while one at version 2 runs only the last two.
 */
package ralbezo.newpiki.persistence;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

public class PikiRealmMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        // DynamicRealm exposes an editable schema
        RealmSchema schema = realm.getSchema();

        // RealmSeasonalInfo, RealmImageBaseInfo, RealmSeriesInfo
        if (oldVersion == 0) {
            // Boxed Integer, Float and Boolean fields are nullable in Realm by default, so the
            // setNullable(false) calls below turn id, loadingTime and isDynamicImaged into
            // required fields.
            RealmObjectSchema seasonalInfo = schema.create("RealmSeasonalInfo")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("type", String.class)
                    .addField("loadingTime", Float.class)
                    .addField("startDate", Date.class)
                    .addField("endDate", Date.class)
                    .addField("lastModifiedDate", Date.class)
                    .addField("isDynamicImaged", Boolean.class)
                    .addField("fileUrl", String.class)
                    .addField("filePath", String.class)
                    .addField("fileState", String.class);
            seasonalInfo.setNullable("id", false);
            seasonalInfo.setNullable("loadingTime", false);
            seasonalInfo.setNullable("isDynamicImaged", false);

            schema.create("RealmImageBaseInfo")
                    .addField("server", String.class)
                    .addField("imageBaseUrl", String.class)
                    .addField("userPhotoBaseUrl", String.class);

            schema.create("RealmSeriesInfo")
                    .addField("parentContentsId", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentsId", Integer.class)
                    .addField("userId", Integer.class)
                    .setNullable("parentContentsId", false);
            // Incrementing here lets the version 1 block below run in the same call.
            oldVersion++;

        }

        // RealmAdsLogs
        if (oldVersion == 1) {
            // key is the primary key, so each key holds exactly one stored JSON string.
            schema.create("RealmAdsLogs")
                    .addField("key", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("jsonString", String.class);
            oldVersion++;

        }

        // For New Main Category
        if (oldVersion == 2) {
            schema.create("RealmMainCategory")
                    .addField("categoryTitle", String.class)
                    .addField("categoryOrder", Integer.class)
                    .addField("categoryId", String.class)
                    .setNullable("categoryOrder", false);
            oldVersion++;
        }

        // For New Main Category Second
        if (oldVersion == 3) {
            // The old category class is dropped outright and a new one is created with an added
            // imageUrl field; no step copies rows across, so stored categories do not carry over.
            schema.remove("RealmMainCategory");
            schema.create("RealmNewMainCategory")
                    .addField("categoryTitle", String.class)
                    .addField("categoryOrder", Integer.class)
                    .addField("categoryId", String.class)
                    .addField("imageUrl", String.class)
                    .setNullable("categoryOrder", false);
        }
    }
}
