/*
 * Upgrades the app's Realm schema step by step from older versions. Each version block creates the
 * models added in that version and then bumps oldVersion, so a database at version 0 runs both
 * blocks in order and ends with the version 1 models as well.
 */
package ralbezo.newpiki.persistence;

import io.realm.RealmSchema;
import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

import java.util.Date;

public class MigrationRealm implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Version 0 to 1 adds the seasonal info, image base info and series models.
        if (oldVersion == 0) {
            RealmObjectSchema info = schema.create("RealmSeasonalInfo")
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

            // Boxed Integer, Float and Boolean fields are nullable by default, so these fields are
            // marked required explicitly.
            info.setNullable("id", false);
            info.setNullable("loadingTime", false);
            info.setNullable("isDynamicImaged", false);

            //Image 정보 저장용 Realm Model 추가
            schema.create("RealmImageBaseInfo")
                    .addField("server", String.class)
                    .addField("imageBaseUrl", String.class)
                    .addField("userPhotoBaseUrl", String.class);

            //Series 저장용 Model 추가
            RealmObjectSchema fav = schema.create("RealmSeriesInfo")
                    .addField("parentContentsId", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("contentsId", Integer.class)
                    .addField("userId", Integer.class);

            fav.setNullable("parentContentsId", false);

            // Incrementing here lets the next block run in the same migration instead of requiring
            // a separate pass.
            oldVersion++;
        }

        // Version 1 to 2 adds comment-up counts, which have no primary key, and ad logs, which are
        // keyed by a string.
        if (oldVersion == 1) {
            //Comment Up 정보 저장용 Realm Model 추가
            schema.create("RealmCommentUpInfo")
                    .addField("contentsId", Integer.class)
                    .addField("cardId", Integer.class)
                    .addField("lastCount", Integer.class);

            schema.create("RealmAdsLogs")
                    .addField("key", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("jsonString", String.class);

            oldVersion++;
        }
    }
}
