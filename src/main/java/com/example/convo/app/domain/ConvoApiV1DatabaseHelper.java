package com.example.convo.app.domain;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.UUID;

public class ConvoApiV1DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "convo_api_v1";
    /**
     * Raising this number makes Android call onUpgrade on the next open, passing the stored
     * version as oldVersion. Every threshold in onUpgrade, up to 1643, sits below it.
     */
    private static final int DATABASE_VERSION = 1892;

    // Names of tables that get columns added when upgrading
    private static final String USER_TABLE = "users";
    /**
     * These names go unquoted into raw ALTER TABLE statements, so each must equal the actual
     * SQLite table name of its entity.
     */
    private static final String CONTACTS_TABLE = "contact";
    private static final String CALLS_TABLE = "calls";
    private static final String TAG = ConvoApiV1DatabaseHelper.class.getSimpleName();

    private static final String ALTER = "ALTER TABLE ";
    private static final String columnNameQuery = "PRAGMA table_info('table_placeholder');";
    private static final String ADD_COLUMN = " ADD COLUMN ";
    /**
     * Crashlytics custom key that records the version being upgraded from, so later crash reports
     * carry it.
     */
    private static final String OLD_VERSION = "db_old_version";

    private Dao<DeafBusiness, Long> deafBusinessesDao;
    private Dao<CurrentCommunityMember, Long> currentCommunityMembersDao;
    private Dao<Business, Long> businessesDao;
    private Dao<User, Long> usersDao;
    private Dao<Call, Long> callsDao;
    private Dao<Contact, Long> contactsDao;

    private Dao<VideoMail, Long> videoMailsDao;
    private Dao<VideoMailSeen, Long> videoMailSeenDao;
    private Dao<PhoneNumber, Long> phoneNumberDao;
    private Dao<RecentPhonenumber, Long> recentPhonenumberDao;

    public ConvoApiV1DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // All tables are created inside one try, so an SQLException on one table leaves every
        // table after it uncreated. User and RecentPhonenumber use the if-not-exists form because
        // onUpgrade does not drop them before calling this method, and plain createTable fails on
        // an existing table.
        try {
            TableUtils.createTable(connectionSource, DeafBusiness.class);
            TableUtils.createTable(connectionSource, CurrentCommunityMember.class);
            TableUtils.createTable(connectionSource, Business.class);
            TableUtils.createTable(connectionSource, Contact.class);
            TableUtils.createTable(connectionSource, Call.class);
            TableUtils.createTableIfNotExists(connectionSource, User.class);
            TableUtils.createTable(connectionSource, Community.class);
            TableUtils.createTable(connectionSource, Location.class);
            TableUtils.createTable(connectionSource, Membership.class);
            TableUtils.createTable(connectionSource, VideoMail.class);
            TableUtils.createTable(connectionSource, VideoMailSeen.class);
            TableUtils.createTable(connectionSource, PhoneNumber.class);
            TableUtils.createTableIfNotExists(connectionSource, RecentPhonenumber.class);
        } catch (SQLException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource,
                          int oldVersion,
                          int newVersion) {
        Log.d(TAG, "onUpgrade: oldVersion: " + oldVersion + " newVersion: " + newVersion);
        FirebaseCrashlytics.getInstance().setCustomKey(OLD_VERSION, Integer.toString(oldVersion));
        // Every cache table except users and recent phone numbers is dropped with ignoreErrors
        // set, so a table that is already missing does not abort the upgrade. onCreate then
        // rebuilds them from the current entity definitions.
        try {
            TableUtils.dropTable(connectionSource, DeafBusiness.class, true);
            TableUtils.dropTable(connectionSource, CurrentCommunityMember.class, true);
            TableUtils.dropTable(connectionSource, Contact.class, true);
            TableUtils.dropTable(connectionSource, Call.class, true);
            TableUtils.dropTable(connectionSource, Community.class, true);
            TableUtils.dropTable(connectionSource, Location.class, true);
            TableUtils.dropTable(connectionSource, Membership.class, true);
            TableUtils.dropTable(connectionSource, VideoMail.class, true);
            TableUtils.dropTable(connectionSource, VideoMailSeen.class, true);
            TableUtils.dropTable(connectionSource, Business.class, true);
            TableUtils.dropTable(connectionSource, PhoneNumber.class, true);

            onCreate(database, connectionSource);

            // Each threshold is its own if, so the steps are cumulative. For example, a database
            // at version 1100 skips the first four blocks and runs the 1140, 1331, 1473, 1631 and
            // 1643 blocks in that order. The contact and call columns here were usually just
            // created by onCreate, so the existence check in createColumnInTable makes those steps
            // no-ops.
            if (oldVersion < 932) {
                createColumnInTable(database, USER_TABLE, "convoCookie");
            }

            if (oldVersion < 1023) {
                createColumnInTable(database, USER_TABLE, "email");
                createColumnInTable(database, USER_TABLE, "intercomToken");
            }

            if (oldVersion < 1065) {
                createColumnInTable(database, USER_TABLE, "organizationName");
            }

            if (oldVersion < 1070) {
                createColumnInTable(database, USER_TABLE, "verified");
            }

            if (oldVersion < 1140) {
                checkNeededColumnsCreated(database);
            }

            if (oldVersion < 1331) {
                createColumnInTable(database, USER_TABLE, "defaultLanguagePreference");
                createColumnInTable(database, USER_TABLE, "languagePreference");
                createColumnInTable(database, CONTACTS_TABLE, "language_preference");
            }

            if (oldVersion < 1473) {
                createColumnInTable(database, USER_TABLE, "vrsAnnounce");
            }

            if (oldVersion < 1631) {
                createColumnInTable(database, USER_TABLE, "numberType");
                createColumnInTable(database, USER_TABLE, "vcoPreference");

                createColumnInTable(database, CALLS_TABLE, "vrsAnnounce");
                createColumnInTable(database, CALLS_TABLE, "vcoPreference");

                createColumnInTable(database, CONTACTS_TABLE, "vrsAnnounce");
                createColumnInTable(database, CONTACTS_TABLE, "vcoPreference");
            }

            if (oldVersion < 1643) {
                createColumnInTable(database, CALLS_TABLE, "callerId");
            }

        } catch (Exception e) {
            // One failing step stops all later steps. The method still returns normally, so
            // Android records the new version and the skipped columns are not retried on the next
            // open.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Re-applies the five user columns from the earlier steps. createColumnInTable skips columns
     * that already exist, so only missing ones are added.
     */
    private void checkNeededColumnsCreated(SQLiteDatabase database) {
        createColumnInTable(database, USER_TABLE, "convoCookie");
        createColumnInTable(database, USER_TABLE, "intercomToken");
        createColumnInTable(database, USER_TABLE, "email");
        createColumnInTable(database, USER_TABLE, "organizationName");
        createColumnInTable(database, USER_TABLE, "verified");
    }

    /**
     * Android's default onDowngrade throws. This empty override lets a file with a higher stored
     * version open with its schema unchanged, and its version is then set to DATABASE_VERSION.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Each typed getter creates its DAO on first use and caches it in the matching field, so later
     * calls return the same instance.
     */
    public Dao<DeafBusiness, Long> getDeafBusinessesDao() throws SQLException {
        if (deafBusinessesDao == null) {
            deafBusinessesDao = getDao(DeafBusiness.class);
        }
        return deafBusinessesDao;
    }

    public Dao<CurrentCommunityMember, Long> getCurrentCommunityMemberDao() throws SQLException {
        if (currentCommunityMembersDao == null) {
            currentCommunityMembersDao = getDao(CurrentCommunityMember.class);
        }
        return currentCommunityMembersDao;
    }

    public Dao<Business, Long> getBusinessesDao() throws SQLException {
        if (businessesDao == null) {
            businessesDao = getDao(Business.class);
        }
        return businessesDao;
    }

    public Dao<Contact, Long> getContactsDao() throws SQLException {
        if (contactsDao == null) {
            contactsDao = getDao(Contact.class);
        }
        return contactsDao;
    }

    public Dao<Call, Long> getCallsDao() throws SQLException {
        if (callsDao == null) {
            callsDao = getDao(Call.class);
        }
        return callsDao;
    }

    public Dao<User, Long> getUsersDao() throws SQLException {
        if (usersDao == null) {
            usersDao = getDao(User.class);
        }
        return usersDao;
    }

    public Dao<VideoMail, Long> getVideomailsDao() throws SQLException {
        if (videoMailsDao == null) {
            videoMailsDao = getDao(VideoMail.class);
        }
        return videoMailsDao;
    }

    public Dao<VideoMailSeen, Long> getVideoMailSeenDao() throws SQLException {
        if (videoMailSeenDao == null) {
            videoMailSeenDao = getDao(VideoMailSeen.class);
        }
        return videoMailSeenDao;
    }

    /**
     * Takes a raw Class and returns the DAO under whatever T the caller names, so the cast is
     * unchecked. No field here caches the result.
     */
    public <T> Dao<T, Long> getLongDao(Class c) throws SQLException {
        return getDao(c);
    }

    public <T> Dao<T, UUID> getUUIDDao(Class c) throws SQLException {
        return getDao(c);
    }

    // Returns true when the table already has a column with this name
    private boolean isColumnCreated(SQLiteDatabase database, String tableName, String columnName) {
        String queryPrintTableColumns = columnNameQuery.replace("table_placeholder", tableName);
        boolean created = false;
        Cursor c = database.rawQuery(queryPrintTableColumns, null);
        if (c.moveToFirst()) {
            do {
                // Stops at the first row whose name equals columnName exactly as given.
                if (c.getString(1).equals(columnName)) {
                    created = true;
                    break;
                }
            } while (c.moveToNext());
        }
        c.close();
        return created;
    }

    public Dao<PhoneNumber, Long> getPhoneNumberDao() throws SQLException {
        if (phoneNumberDao == null) {
            phoneNumberDao = getDao(PhoneNumber.class);
        }
        return phoneNumberDao;
    }

    /**
     * Added columns are always declared TEXT, whatever the entity field type, for example ALTER
     * TABLE users ADD COLUMN email TEXT. Nothing runs when the column already exists.
     */
    private void createColumnInTable(SQLiteDatabase database, String table, String column) {
        Log.d(TAG, "Create column " + column + " in table " + table);
        if (!isColumnCreated(database, table, column)) {
            database.execSQL(ALTER + table + ADD_COLUMN + column + " TEXT;");
        }
    }
}
