/*
 * Maps the RealmAdsLogs model onto a Realm table with a string primary key "key" and a nullable
 * string "jsonString". Static methods turn unmanaged objects into rows (copy, copyOrUpdate,
 * insert, insertOrUpdate), build rows from JSON, and make detached copies back out; lookups go by
 * key through findFirstString. A managed proxy is built only while the thread's BaseRealm object
 * context holds a realm and row: the caller sets the context, constructs the proxy so
 * realm$injectObjectContext copies it into proxyState, then clears it. The accessors then read and
 * write the bound Row through the column indexes in RealmAdsLogsColumnInfo.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import ralbezo.newpiki.model.realm.RealmAdsLogs;

/**
 * Each instance is bound to one row; it overrides the model's accessors so values come from, and
 * go to, that row.
 */
public class RealmAdsLogsRealmProxy extends RealmAdsLogs
  implements RealmObjectProxy, RealmAdsLogsRealmProxyInterface
{
  /**
   * Built once when the class loads; getExpectedObjectSchemaInfo hands back this same instance.
   */
  public static final OsObjectSchemaInfo schemaInfo = createExpectedObjectSchemaInfo();
  /**
   * Column indexes for this proxy's table, taken from the object context in
   * realm$injectObjectContext.
   */
  public RealmAdsLogsColumnInfo columnInfo;
  /**
   * Null until realm$injectObjectContext runs, which assigns it only once; every accessor
   * dereferences it without a check.
   */
  public ProxyState<RealmAdsLogs> proxyState;
  
  public RealmAdsLogsRealmProxy()
  {
    // proxyState must already be non-null here; realm$injectObjectContext is the only shown method
    // that assigns it, from the per-thread context that newProxyInstance and copyOrUpdate set just
    // before construction.
    this.proxyState.setConstructionFinished();
  }
  
  public static OsObjectSchemaInfo createExpectedObjectSchemaInfo()
  {
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("RealmAdsLogs", 2, 0);
    // Both properties share this STRING type.
    RealmFieldType fieldType = RealmFieldType.STRING;
    // Only "key" gets true flags; the rest of the class treats it as the primary key, looking rows
    // up by it and refusing changes after construction.
    builder.addPersistedProperty("key", fieldType, true, true, true);
    builder.addPersistedProperty("jsonString", fieldType, false, false, false);
    return builder.build();
  }
  
  // Creates a managed proxy bound to the given row of the RealmAdsLogs table.
  public static RealmAdsLogsRealmProxy newProxyInstance(BaseRealm paramRealm, Row paramRow)
  {
    // The context must hold this realm and row while the constructor runs, and is cleared straight
    // after so a later construction on this thread doesn't pick up a stale row.
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(paramRealm, paramRow, paramRealm.getSchema().d(RealmAdsLogs.class), false, Collections.emptyList());
    RealmAdsLogsRealmProxy proxy = new RealmAdsLogsRealmProxy();
    objectContext.clear();
    return proxy;
  }
  
  /**
   * Always creates a new row from the unmanaged object's two fields, unless the map already holds
   * a managed copy of that same object.
   */
  public static RealmAdsLogs copy(Realm paramRealm, RealmAdsLogsColumnInfo paramRealmAdsLogsColumnInfo, RealmAdsLogs paramRealmAdsLogs, boolean paramUpdate, Map<RealmModel, RealmObjectProxy> paramMap, Set<ImportFlag> paramSet)
  {
    // The cache keeps one managed copy per source object within a single copy operation.
    RealmObjectProxy cachedProxy = paramMap.get(paramRealmAdsLogs);
    if (cachedProxy != null) {
      return (RealmAdsLogs)cachedProxy;
    }
    Table table = paramRealm.A(RealmAdsLogs.class);
    // The builder is sized by maxColumnIndex and passes the import flags through.
    OsObjectBuilder builder = new OsObjectBuilder(table, paramRealmAdsLogsColumnInfo.maxColumnIndex, paramSet);
    builder.addString(paramRealmAdsLogsColumnInfo.keyIndex, paramRealmAdsLogs.realmGet$key());
    builder.addString(paramRealmAdsLogsColumnInfo.jsonStringIndex, paramRealmAdsLogs.realmGet$jsonString());
    RealmAdsLogsRealmProxy proxy = newProxyInstance(paramRealm, builder.createNewObject());
    // Recorded after the row exists, so later references to the same source object reuse this
    // proxy.
    paramMap.put(paramRealmAdsLogs, proxy);
    return proxy;
  }
  
  /**
   * Returns an object from the same realm path unchanged; otherwise, with paramUpdate, overwrites
   * the row whose key matches, and in every other case falls back to copy.
   */
  public static RealmAdsLogs copyOrUpdate(Realm paramRealm, RealmAdsLogsColumnInfo paramRealmAdsLogsColumnInfo, RealmAdsLogs paramRealmAdsLogs, boolean paramUpdate, Map<RealmModel, RealmObjectProxy> paramMap, Set<ImportFlag> paramSet)
  {
    if (paramRealmAdsLogs instanceof RealmObjectProxy)
    {
      RealmObjectProxy proxy = (RealmObjectProxy)paramRealmAdsLogs;
      // Unmanaged objects have no realm and skip both checks below.
      if (proxy.realmGet$proxyState().getRealm$realm() != null)
      {
        BaseRealm otherRealm = proxy.realmGet$proxyState().getRealm$realm();
        // A mismatch throws before anything is looked up or written.
        if (otherRealm.a != paramRealm.a) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // A managed object from a different path falls through and is copied like an unmanaged
        // one.
        if (otherRealm.getPath().equals(paramRealm.getPath())) {
          return paramRealmAdsLogs;
        }
      }
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    RealmObjectProxy cachedProxy = paramMap.get(paramRealmAdsLogs);
    if (cachedProxy != null) {
      return (RealmAdsLogs)cachedProxy;
    }
    RealmAdsLogsRealmProxy realmObject = null;
    boolean canUpdate;
    if (paramUpdate)
    {
      Table table = paramRealm.A(RealmAdsLogs.class);
      // -1 means no row holds this key, so the object is inserted through copy instead.
      long rowIndex = table.findFirstString(paramRealmAdsLogsColumnInfo.keyIndex, paramRealmAdsLogs.realmGet$key());
      if (rowIndex == -1L)
      {
        canUpdate = false;
      }
      else
      {
        try
        {
          // The finally block clears the context even if constructing the proxy throws.
          objectContext.set(paramRealm, table.getUncheckedRow(rowIndex), paramRealmAdsLogsColumnInfo, false, Collections.emptyList());
          realmObject = new RealmAdsLogsRealmProxy();
          // Cached before update runs, so any later reference to the same source maps to this row.
          paramMap.put(paramRealmAdsLogs, realmObject);
        }
        finally
        {
          objectContext.clear();
        }
        canUpdate = paramUpdate;
      }
    }
    else
    {
      canUpdate = paramUpdate;
    }
    // canUpdate is true only when paramUpdate is true and a row was found; e.g. paramUpdate true
    // with an unknown key goes to copy.
    if (canUpdate) {
      return update(paramRealm, paramRealmAdsLogsColumnInfo, realmObject, paramRealmAdsLogs, paramMap, paramSet);
    }
    return copy(paramRealm, paramRealmAdsLogsColumnInfo, paramRealmAdsLogs, paramUpdate, paramMap, paramSet);
  }
  
  /**
   * Resolves column indexes against the given schema; see RealmAdsLogsColumnInfo.
   */
  public static RealmAdsLogsColumnInfo createColumnInfo(OsSchemaInfo paramOsSchemaInfo)
  {
    return new RealmAdsLogsColumnInfo(paramOsSchemaInfo);
  }
  
  /**
   * Copies a managed object into a plain RealmAdsLogs, or returns null when the object is null or
   * paramCurrentDepth exceeds paramMaxDepth. The map stores each result with the shallowest depth
   * it was reached at. E.g. an entry cached at depth 2 is returned as is when reached again at
   * depth 3, but reached at depth 1 it is refilled and its minDepth becomes 1.
   */
  public static RealmAdsLogs createDetachedCopy(RealmAdsLogs paramRealmAdsLogs, int paramCurrentDepth, int paramMaxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> paramMap)
  {
    if ((paramCurrentDepth <= paramMaxDepth) && (paramRealmAdsLogs != null))
    {
      RealmAdsLogs detachedObject;
      RealmObjectProxy.CacheData cacheData = paramMap.get(paramRealmAdsLogs);
      if (cacheData == null)
      {
        detachedObject = new RealmAdsLogs();
        paramMap.put(paramRealmAdsLogs, new RealmObjectProxy.CacheData<RealmModel>(paramCurrentDepth, detachedObject));
      }
      else
      {
        // A visit at the same or a greater depth adds nothing, so the cached copy is returned
        // untouched.
        if (paramCurrentDepth >= cacheData.minDepth) {
          return (RealmAdsLogs)cacheData.object;
        }
        detachedObject = (RealmAdsLogs)cacheData.object;
        cacheData.minDepth = paramCurrentDepth;
      }
      // Fields are rewritten even for a reused cached copy, so a shallower visit refreshes it.
      detachedObject.realmSet$key(paramRealmAdsLogs.realmGet$key());
      detachedObject.realmSet$jsonString(paramRealmAdsLogs.realmGet$jsonString());
      return detachedObject;
    }
    return null;
  }
  
  /**
   * With paramUpdate and a matching key, edits the existing row; otherwise creates a row keyed by
   * the JSON "key" value, which may be null. Only fields present in the JSON are written.
   */
  public static RealmAdsLogs createOrUpdateUsingJsonObject(Realm paramRealm, JSONObject paramJSONObject, boolean paramUpdate)
    throws JSONException
  {
    List<String> excludeFields = Collections.emptyList();
    RealmAdsLogsRealmProxy realmObject = null;
    if (paramUpdate)
    {
      Table table = paramRealm.A(RealmAdsLogs.class);
      long keyColumnIndex = ((RealmAdsLogsColumnInfo)paramRealm.getSchema().d(RealmAdsLogs.class)).keyIndex;
      long rowIndex;
      // org.json's isNull is true both for a missing key and for JSON null, so either case skips
      // the lookup.
      if (!paramJSONObject.isNull("key")) {
        rowIndex = table.findFirstString(keyColumnIndex, paramJSONObject.getString("key"));
      } else {
        rowIndex = -1L;
      }
      if (rowIndex != -1L)
      {
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try
        {
          objectContext.set(paramRealm, table.getUncheckedRow(rowIndex), paramRealm.getSchema().d(RealmAdsLogs.class), false, Collections.emptyList());
          realmObject = new RealmAdsLogsRealmProxy();
        }
        finally
        {
          objectContext.clear();
        }
      }
    }
    // Reached when paramUpdate is false or no row matched the key.
    if (realmObject == null) {
      if (paramJSONObject.has("key"))
      {
        if (paramJSONObject.isNull("key")) {
          realmObject = (RealmAdsLogsRealmProxy)paramRealm.createObjectInternal(RealmAdsLogs.class, null, true, excludeFields);
        } else {
          // The key is passed at creation because realmSet$key on a finished proxy throws.
          realmObject = (RealmAdsLogsRealmProxy)paramRealm.createObjectInternal(RealmAdsLogs.class, paramJSONObject.getString("key"), true, excludeFields);
        }
      }
      else {
        // A "key" field is required to create a row; this runs only when no existing row was
        // found.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
      }
    }
    // An absent "jsonString" leaves the stored value alone, while an explicit JSON null clears it.
    if (paramJSONObject.has("jsonString")) {
      if (paramJSONObject.isNull("jsonString"))
      {
        realmObject.realmSet$jsonString(null);
      }
      else
      {
        realmObject.realmSet$jsonString(paramJSONObject.getString("jsonString"));
      }
    }
    return realmObject;
  }
  
  /**
   * Reads one JSON object into an unmanaged RealmAdsLogs, then copies it into the realm with
   * copyToRealm; it has no update path.
   */
  @TargetApi(11)
  public static RealmAdsLogs createUsingJsonStream(Realm paramRealm, JsonReader paramJsonReader)
    throws IOException
  {
    RealmAdsLogs realmAdsLogs = new RealmAdsLogs();
    paramJsonReader.beginObject();
    boolean hasPrimaryKey = false;
    while (paramJsonReader.hasNext())
    {
      String name = paramJsonReader.nextName();
      if (name.equals("key"))
      {
        if (paramJsonReader.peek() != JsonToken.NULL)
        {
          realmAdsLogs.realmSet$key(paramJsonReader.nextString());
        }
        else
        {
          // skipValue consumes the null token so the reader moves on to the next name.
          paramJsonReader.skipValue();
          realmAdsLogs.realmSet$key(null);
        }
        // An explicit null key still counts as present.
        hasPrimaryKey = true;
      }
      else if (name.equals("jsonString"))
      {
        if (paramJsonReader.peek() != JsonToken.NULL)
        {
          realmAdsLogs.realmSet$jsonString(paramJsonReader.nextString());
        }
        else
        {
          paramJsonReader.skipValue();
          realmAdsLogs.realmSet$jsonString(null);
        }
      }
      else
      {
        // Unknown names are skipped so extra fields don't stop parsing.
        paramJsonReader.skipValue();
      }
    }
    paramJsonReader.endObject();
    // An object without a "key" name throws only after the whole object has been read.
    if (hasPrimaryKey) {
      return paramRealm.copyToRealm(realmAdsLogs);
    }
    throw new IllegalArgumentException("JSON object doesn't have the primary key field 'key'.");
  }
  
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo()
  {
    return schemaInfo;
  }
  
  /**
   * Writes the object as a new row and returns its index; an object already managed in this realm
   * path returns its own row index with nothing written. The map records source object to row
   * index.
   */
  public static long insert(Realm paramRealm, RealmAdsLogs paramRealmAdsLogs, Map<RealmModel, Long> paramMap)
  {
    if (((paramRealmAdsLogs instanceof RealmObjectProxy)) && (((RealmObjectProxy)paramRealmAdsLogs).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)paramRealmAdsLogs).realmGet$proxyState().getRealm$realm().getPath().equals(paramRealm.getPath()))) {
      return ((RealmObjectProxy)paramRealmAdsLogs).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = paramRealm.A(RealmAdsLogs.class);
    long tableNativePtr = table.getNativePtr();
    RealmAdsLogsColumnInfo info = (RealmAdsLogsColumnInfo)paramRealm.getSchema().d(RealmAdsLogs.class);
    long keyColumnIndex = info.keyIndex;
    String primaryKeyValue = paramRealmAdsLogs.realmGet$key();
    long rowIndex;
    // A null key skips the lookup and always creates a row with a null key.
    if (primaryKeyValue != null) {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, keyColumnIndex, primaryKeyValue);
    } else {
      rowIndex = -1L;
    }
    if (rowIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, keyColumnIndex, primaryKeyValue);
    } else {
      // An existing key is passed to throwDuplicatePrimaryKeyException instead of creating a row.
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    paramMap.put(paramRealmAdsLogs, Long.valueOf(rowIndex));
    String jsonString = paramRealmAdsLogs.realmGet$jsonString();
    // A null jsonString writes nothing, so the new row keeps whatever the table gives it on
    // creation.
    if (jsonString != null)
    {
      Table.nativeSetString(tableNativePtr, info.jsonStringIndex, rowIndex, jsonString, false);
    }
    return rowIndex;
  }
  
  /**
   * Batch form of insert: table and column info are fetched once, and objects already in the map,
   * such as duplicates in the iterator, are handled only once.
   */
  public static void insert(Realm paramRealm, Iterator<? extends RealmModel> paramIterator, Map<RealmModel, Long> paramMap)
  {
    Table table = paramRealm.A(RealmAdsLogs.class);
    long tableNativePtr = table.getNativePtr();
    RealmAdsLogsColumnInfo info = (RealmAdsLogsColumnInfo)paramRealm.getSchema().d(RealmAdsLogs.class);
    long keyColumnIndex = info.keyIndex;
    while (paramIterator.hasNext())
    {
      RealmAdsLogsRealmProxyInterface object = (RealmAdsLogs)paramIterator.next();
      if (!paramMap.containsKey(object)) {
        if ((object instanceof RealmObjectProxy))
        {
          RealmObjectProxy proxy = (RealmObjectProxy)object;
          // Objects managed in this realm path are recorded with their own row index and not
          // written.
          if ((proxy.realmGet$proxyState().getRealm$realm() != null) && (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(paramRealm.getPath())))
          {
            ((Map)paramMap).put(object, Long.valueOf(proxy.realmGet$proxyState().getRow$realm().getIndex()));
            continue;
          }
        }
        String primaryKeyValue = object.realmGet$key();
        long rowIndex;
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, keyColumnIndex, primaryKeyValue);
        } else {
          rowIndex = -1L;
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, keyColumnIndex, primaryKeyValue);
        } else {
          Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        ((Map)paramMap).put(object, Long.valueOf(rowIndex));
        String jsonString = object.realmGet$jsonString();
        if (jsonString != null) {
          Table.nativeSetString(tableNativePtr, info.jsonStringIndex, rowIndex, jsonString, false);
        }
      }
    }
  }
  
  /**
   * Like insert, but a matching key reuses that row rather than being reported as a duplicate, and
   * jsonString is always written, null included.
   */
  public static long insertOrUpdate(Realm paramRealm, RealmAdsLogs paramRealmAdsLogs, Map<RealmModel, Long> paramMap)
  {
    if (((paramRealmAdsLogs instanceof RealmObjectProxy)) && (((RealmObjectProxy)paramRealmAdsLogs).realmGet$proxyState().getRealm$realm() != null) && (((RealmObjectProxy)paramRealmAdsLogs).realmGet$proxyState().getRealm$realm().getPath().equals(paramRealm.getPath()))) {
      return ((RealmObjectProxy)paramRealmAdsLogs).realmGet$proxyState().getRow$realm().getIndex();
    }
    Table table = paramRealm.A(RealmAdsLogs.class);
    long tableNativePtr = table.getNativePtr();
    RealmAdsLogsColumnInfo info = (RealmAdsLogsColumnInfo)paramRealm.getSchema().d(RealmAdsLogs.class);
    long keyColumnIndex = info.keyIndex;
    String primaryKeyValue = paramRealmAdsLogs.realmGet$key();
    long foundIndex;
    if (primaryKeyValue != null) {
      foundIndex = Table.nativeFindFirstString(tableNativePtr, keyColumnIndex, primaryKeyValue);
    } else {
      foundIndex = -1L;
    }
    long rowIndex = foundIndex;
    // Only a missing key creates a row; otherwise the found row is overwritten.
    if (foundIndex == -1L) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, keyColumnIndex, primaryKeyValue);
    }
    paramMap.put(paramRealmAdsLogs, Long.valueOf(rowIndex));
    String jsonString = paramRealmAdsLogs.realmGet$jsonString();
    if (jsonString != null)
    {
      Table.nativeSetString(tableNativePtr, info.jsonStringIndex, rowIndex, jsonString, false);
    }
    else
    {
      // Unlike insert, a null jsonString is written explicitly, clearing any old value in a reused
      // row.
      Table.nativeSetNull(tableNativePtr, info.jsonStringIndex, rowIndex, false);
    }
    return rowIndex;
  }
  
  /**
   * Batch form of insertOrUpdate, with the same per-object rules and the same map-based skipping
   * as the batch insert.
   */
  public static void insertOrUpdate(Realm paramRealm, Iterator<? extends RealmModel> paramIterator, Map<RealmModel, Long> paramMap)
  {
    Table table = paramRealm.A(RealmAdsLogs.class);
    long tableNativePtr = table.getNativePtr();
    RealmAdsLogsColumnInfo info = (RealmAdsLogsColumnInfo)paramRealm.getSchema().d(RealmAdsLogs.class);
    long keyColumnIndex = info.keyIndex;
    while (paramIterator.hasNext())
    {
      RealmAdsLogsRealmProxyInterface object = (RealmAdsLogs)paramIterator.next();
      if (!paramMap.containsKey(object)) {
        if ((object instanceof RealmObjectProxy))
        {
          RealmObjectProxy proxy = (RealmObjectProxy)object;
          if ((proxy.realmGet$proxyState().getRealm$realm() != null) && (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(paramRealm.getPath())))
          {
            ((Map)paramMap).put(object, Long.valueOf(proxy.realmGet$proxyState().getRow$realm().getIndex()));
            continue;
          }
        }
        String primaryKeyValue = object.realmGet$key();
        long rowIndex;
        if (primaryKeyValue != null) {
          rowIndex = Table.nativeFindFirstString(tableNativePtr, keyColumnIndex, primaryKeyValue);
        } else {
          rowIndex = -1L;
        }
        if (rowIndex == -1L) {
          rowIndex = OsObject.createRowWithPrimaryKey(table, keyColumnIndex, primaryKeyValue);
        }
        ((Map)paramMap).put(object, Long.valueOf(rowIndex));
        String jsonString = object.realmGet$jsonString();
        if (jsonString != null) {
          Table.nativeSetString(tableNativePtr, info.jsonStringIndex, rowIndex, jsonString, false);
        } else {
          Table.nativeSetNull(tableNativePtr, info.jsonStringIndex, rowIndex, false);
        }
      }
    }
  }
  
  public static String getSimpleClassName()
  {
    return "RealmAdsLogs";
  }
  
  /**
   * Writes both fields of paramNewObject onto the existing row and returns paramRealmObject, the
   * managed proxy for that row.
   */
  public static RealmAdsLogs update(Realm paramRealm, RealmAdsLogsColumnInfo paramRealmAdsLogsColumnInfo, RealmAdsLogs paramRealmObject, RealmAdsLogs paramNewObject, Map<RealmModel, RealmObjectProxy> paramMap, Set<ImportFlag> paramSet)
  {
    Table table = paramRealm.A(RealmAdsLogs.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, paramRealmAdsLogsColumnInfo.maxColumnIndex, paramSet);
    builder.addString(paramRealmAdsLogsColumnInfo.keyIndex, paramNewObject.realmGet$key());
    builder.addString(paramRealmAdsLogsColumnInfo.jsonStringIndex, paramNewObject.realmGet$jsonString());
    // The key is passed to the builder again even though the row is found by it.
    builder.updateExistingObject();
    return paramRealmObject;
  }
  
  /**
   * Two proxies are equal when they share realm path, table name and row index; field values are
   * not compared.
   */
  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if ((paramObject != null) && (getClass() == paramObject.getClass()))
    {
      RealmAdsLogsRealmProxy other = (RealmAdsLogsRealmProxy)paramObject;
      String path = this.proxyState.getRealm$realm().getPath();
      String otherPath = other.proxyState.getRealm$realm().getPath();
      if (path != null)
      {
        if (!path.equals(otherPath)) {
          return false;
        }
      }
      else if (otherPath != null) {
        return false;
      }
      String tableName = this.proxyState.getRow$realm().getTable().getName();
      String otherTableName = other.proxyState.getRow$realm().getTable().getName();
      if (tableName != null)
      {
        if (!tableName.equals(otherTableName)) {
          return false;
        }
      }
      else if (otherTableName != null) {
        return false;
      }
      // Row index decides once path and table match.
      return this.proxyState.getRow$realm().getIndex() == other.proxyState.getRow$realm().getIndex();
    }
    return false;
  }
  
  /**
   * Combines the same three values equals compares, so equal proxies hash alike.
   */
  @Override
  public int hashCode()
  {
    String path = this.proxyState.getRealm$realm().getPath();
    String tableName = this.proxyState.getRow$realm().getTable().getName();
    long rowIndex = this.proxyState.getRow$realm().getIndex();
    int tableHash = 0;
    int pathHash;
    if (path != null) {
      pathHash = path.hashCode();
    } else {
      pathHash = 0;
    }
    if (tableName != null) {
      tableHash = tableName.hashCode();
    }
    // E.g. null path and table name with row 5 gives ((0 + 527) * 31 + 0) * 31 + 5 = 506452; the
    // XOR folds a 64-bit row index into 32 bits.
    return ((pathHash + 527) * 31 + tableHash) * 31 + (int)(rowIndex ^ rowIndex >>> 32);
  }
  
  /**
   * Captures realm, row, column info, default-value flag and excluded fields from the thread's
   * object context; it must run between a context set and clear.
   */
  @Override
  public void realm$injectObjectContext()
  {
    // A set proxyState means the context was already captured, so later calls do nothing.
    if (this.proxyState != null) {
      return;
    }
    BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    this.columnInfo = ((RealmAdsLogsColumnInfo)objectContext.getColumnInfo());
    this.proxyState = new ProxyState<RealmAdsLogs>(this);
    this.proxyState.setRealm$realm(objectContext.a());
    this.proxyState.setRow$realm(objectContext.getRow());
    this.proxyState.setAcceptDefaultValue$realm(objectContext.getAcceptDefaultValue());
    this.proxyState.setExcludeFields$realm(objectContext.getExcludeFields());
  }
  
  @Override
  public String realmGet$jsonString()
  {
    this.proxyState.getRealm$realm().d();
    // Reads the bound row at the column index cached in columnInfo.
    return this.proxyState.getRow$realm().getString(this.columnInfo.jsonStringIndex);
  }
  
  @Override
  public String realmGet$key()
  {
    this.proxyState.getRealm$realm().d();
    return this.proxyState.getRow$realm().getString(this.columnInfo.keyIndex);
  }
  
  @Override
  public ProxyState<?> realmGet$proxyState()
  {
    return this.proxyState;
  }
  
  /**
   * While under construction, writes go to the table only if the context accepted default values;
   * afterwards they go straight to the bound row.
   */
  @Override
  public void realmSet$jsonString(String paramString)
  {
    if (this.proxyState.isUnderConstruction())
    {
      // Without that acceptance, values set during construction are dropped.
      if (!this.proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      Row row = this.proxyState.getRow$realm();
      if (paramString == null)
      {
        // The null case falls through to the end of the method, with the same effect as the early
        // return below.
        row.getTable().setNull(this.columnInfo.jsonStringIndex, row.getIndex(), true);
      }
      else
      {
        row.getTable().setString(this.columnInfo.jsonStringIndex, row.getIndex(), paramString, true);
        return;
      }
    }
    else
    {
      this.proxyState.getRealm$realm().d();
      if (paramString == null) {
        this.proxyState.getRow$realm().setNull(this.columnInfo.jsonStringIndex);
      } else {
        this.proxyState.getRow$realm().setString(this.columnInfo.jsonStringIndex, paramString);
      }
    }
  }
  
  /**
   * During construction the call does nothing, since the key is set when the row is created;
   * afterwards it always throws.
   */
  @Override
  public void realmSet$key(String paramString)
  {
    if (!this.proxyState.isUnderConstruction())
    {
      this.proxyState.getRealm$realm().d();
      throw new RealmException("Primary key field 'key' cannot be changed after object was created.");
    }
  }
  
  /**
   * Returns "Invalid object" for a deleted or closed object; otherwise prints both fields, with a
   * null jsonString shown as "null".
   */
  @Override
  public String toString()
  {
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder builder = new StringBuilder();
    builder.append("RealmAdsLogs = proxy[");
    builder.append("{key:");
    builder.append(realmGet$key());
    builder.append("}");
    builder.append(",");
    builder.append("{jsonString:");
    String jsonString;
    if (realmGet$jsonString() != null) {
      jsonString = realmGet$jsonString();
    } else {
      jsonString = "null";
    }
    builder.append(jsonString);
    builder.append("}");
    builder.append("]");
    return builder.toString();
  }
  
  /**
   * Holds this table's column indexes, resolved by name from the schema.
   */
  public static final class RealmAdsLogsColumnInfo
    extends ColumnInfo
  {
    public long jsonStringIndex;
    public long keyIndex;
    /**
     * Passed to OsObjectBuilder to size the value set it collects.
     */
    public long maxColumnIndex;
    
    public RealmAdsLogsColumnInfo(OsSchemaInfo paramOsSchemaInfo)
    {
      // Two column entries, one per property registered below.
      super(2);
      OsObjectSchemaInfo objectSchemaInfo = paramOsSchemaInfo.getObjectSchemaInfo("RealmAdsLogs");
      this.keyIndex = addColumnDetails("key", "key", objectSchemaInfo);
      this.jsonStringIndex = addColumnDetails("jsonString", "jsonString", objectSchemaInfo);
      // Read from the schema rather than derived from the two indexes above.
      this.maxColumnIndex = objectSchemaInfo.getMaxColumnIndex();
    }
    
    /**
     * Copies all three indexes; both arguments must be RealmAdsLogsColumnInfo or the casts throw.
     */
    @Override
    public final void copy(ColumnInfo paramSource, ColumnInfo paramTarget)
    {
      RealmAdsLogsColumnInfo source = (RealmAdsLogsColumnInfo)paramSource;
      RealmAdsLogsColumnInfo target = (RealmAdsLogsColumnInfo)paramTarget;
      target.keyIndex = source.keyIndex;
      target.jsonStringIndex = source.jsonStringIndex;
      target.maxColumnIndex = source.maxColumnIndex;
    }
  }
}
