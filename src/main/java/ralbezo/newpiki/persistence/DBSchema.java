/*
 * Holds the SQLite database name and version and, for four tables, the table name, CREATE TABLE
 * statement and column names that data access code uses.
 */
package ralbezo.newpiki.persistence;

public interface DBSchema {

    String DB_NAME = "fentano1.1.db";

    int DB_VERSION = 7;

    public interface NotificationConfig {

        String TABLE = "fentano_notification";

        /**
         * exposed and clicked are INTEGER since SQLite has no boolean type; the notification
         * payload is stored as a BLOB, and AUTOINCREMENT keeps ids of deleted rows from being
         * reused.
         */
        String CREATE_TABLE = "create table fentano_notification (" +
                "id integer primary key autoincrement, uid INTEGER, udate REAL, exposed INTEGER, clicked INTEGER, " +
                "notification BLOB);";

        public interface Columns {

            String ID = "id";

            String UID = "uid";

            String UDATE = "udate";

            String EXPOSED = "exposed";

            String CLICKED = "clicked";

            String NOTIFICATION = "notification";
        }

    }

    public interface ServiceConfig {

        String TABLE = "service_config";

        /**
         * key is the primary key, so each key holds one value and a second plain insert with the
         * same key fails.
         */
        String CREATE_TABLE = "create table service_config(key varchar primary key,value varchar);";

        public interface Columns {

            String KEY = "key";

            String VALUE = "value";

        }

    }

    public interface SpecialUserConfig {

        String TABLE = "SPECIAL_USER";

        /**
         * No primary key or unique constraint, so the same uid may appear in several rows.
         */
        String CREATE_TABLE = "create table SPECIAL_USER (uid INTEGER, name varchar, text varchar, photo varchar);";

        public interface Columns {

            String UID = "uid";

            String NAME = "name";

            String TEXT = "text";

            String PHOTO = "photo";

        }

    }

    public interface SlangWordConfig {

        String TABLE = "SLANG_WORD";

        /**
         * No key here either, so the schema allows duplicate slang rows.
         */
        String CREATE_TABLE = "create table SLANG_WORD (slang varchar, type varchar);";

        public interface Columns {

            String SLANG = "slang";

            String TYPE = "type";

        }

    }

}
