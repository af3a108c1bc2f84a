/*
 * Binds a ProductInfoGroup to a row of the ProductInfoGroup table. The static block declares six
 * properties, and ProductInfoGroupColumnInfo resolves their column keys by name; the accessors
 * read and write the row through proxyState and those keys. copyOrUpdate turns a plain
 * ProductInfoGroup into a proxy bound to a row, either overwriting the row whose
 * productInfoGroupID matches or creating a new one, and it recurses into product and productInfos.
 * createDetachedCopy goes the other way, building unmanaged copies down to a depth limit. Both
 * copy directions share an identity map, so an object reached twice is copied once.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.UncheckedRow;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Extending z8.ProductInfoGroup lets the proxy stand wherever that type is used. Every getter and
 * setter is overridden to go to the row instead of to plain fields.
 */
public class z8_ProductInfoGroupRealmProxy extends z8.ProductInfoGroup implements RealmObjectProxy {

    /**
     * Column keys of the ProductInfoGroup table.
     */
    public static final class ProductInfoGroupColumnInfo extends ColumnInfo {
        /**
         * copyOrUpdate looks rows up by this column with findFirstLong. setProductInfoGroupID
         * refuses any change to it once the object is built.
         */
        public long productInfoGroupIDColumn;
        public long contentColumn;
        public long positionColumn;
        public long titleColumn;
        public long productColumn;
        public long productInfosColumn;

        public ProductInfoGroupColumnInfo(OsSchemaInfo schemaInfo) {
            // The first argument, 6, equals the number of addColumnDetails calls that follow.
            super(6, true);
            // The schema name must match the one given to OsObjectSchemaInfo in the static block.
            // Each addColumnDetails looks its property up by name in this schema and returns that
            // column's key.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("ProductInfoGroup");
            this.productInfoGroupIDColumn = addColumnDetails("productInfoGroupID", "productInfoGroupID", objectSchemaInfo);
            this.contentColumn = addColumnDetails("content", "content", objectSchemaInfo);
            this.positionColumn = addColumnDetails("position", "position", objectSchemaInfo);
            this.titleColumn = addColumnDetails("title", "title", objectSchemaInfo);
            this.productColumn = addColumnDetails("product", "product", objectSchemaInfo);
            this.productInfosColumn = addColumnDetails("productInfos", "productInfos", objectSchemaInfo);
        }

        // Copies all column keys from one column info to another.
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both arguments must be ProductInfoGroupColumnInfo; any other column info type fails
            // here with ClassCastException.
            final ProductInfoGroupColumnInfo src = (ProductInfoGroupColumnInfo) rawSrc;
            final ProductInfoGroupColumnInfo dst = (ProductInfoGroupColumnInfo) rawDst;
            dst.productInfoGroupIDColumn = src.productInfoGroupIDColumn;
            dst.contentColumn = src.contentColumn;
            dst.positionColumn = src.positionColumn;
            dst.titleColumn = src.titleColumn;
            dst.productColumn = src.productColumn;
            dst.productInfosColumn = src.productInfosColumn;
        }
    }

    /**
     * Built once, when the class is initialised, by the static block below.
     */
    public static final OsObjectSchemaInfo expectedObjectSchemaInfo;

    /**
     * Stays null until realm$injectObjectContext runs. After that it holds the realm, the row and
     * the construction flags that every accessor consults.
     */
    public ProxyState<z8.ProductInfoGroup> proxyState;
    /**
     * Filled lazily by getProductInfos and then returned on every later call. setProductInfos
     * writes through its own OsList and does not reset this field.
     */
    public RealmList<z8.ProductInfo> productInfosList;
    /**
     * Set by realm$injectObjectContext from the object context, so it is null before the proxy is
     * bound.
     */
    public ProductInfoGroupColumnInfo columnInfo;

    // Schema of the ProductInfoGroup table: its persisted properties and links.
    static {
        // The order of this array does not have to follow the ProductInfoGroupColumnInfo fields,
        // because ProductInfoGroupColumnInfo finds each column by name.
        long[] persistedProperties = new long[6];
        // The table has no computed properties, so an empty array is passed.
        long[] computedProperties = new long[0];
        RealmFieldType integerType = RealmFieldType.INTEGER;
        // productInfoGroupID and position are both integers, but only productInfoGroupID passes
        // true as the fourth argument.
        persistedProperties[0] = Property.nativeCreatePersistedProperty("productInfoGroupID", "", Property.convertFromRealmFieldType(integerType, true), true, false);
        RealmFieldType stringType = RealmFieldType.STRING;
        persistedProperties[1] = Property.nativeCreatePersistedProperty("content", "", Property.convertFromRealmFieldType(stringType, false), false, false);
        persistedProperties[2] = Property.nativeCreatePersistedProperty("position", "", Property.convertFromRealmFieldType(integerType, true), false, false);
        persistedProperties[3] = Property.nativeCreatePersistedProperty("title", "", Property.convertFromRealmFieldType(stringType, false), false, false);
        // Link properties also name their target table. product targets "Item", which toString
        // prints in place of a non-null product; productInfos targets "ProductInfo".
        persistedProperties[4] = Property.nativeCreatePersistedLinkProperty("product", "", Property.convertFromRealmFieldType(RealmFieldType.OBJECT, false),
                "Item");
        persistedProperties[5] = Property.nativeCreatePersistedLinkProperty("productInfos", "", Property.convertFromRealmFieldType(RealmFieldType.LIST, false),
                "ProductInfo");
        // The class name here is the one ProductInfoGroupColumnInfo asks OsSchemaInfo for.
        OsObjectSchemaInfo info = new OsObjectSchemaInfo("", "ProductInfoGroup", false, null);
        // Hands both property arrays to the native schema object by its pointer; only after this
        // is the schema complete and published.
        OsObjectSchemaInfo.nativeAddProperties(info.nativePtr, persistedProperties, computedProperties);
        expectedObjectSchemaInfo = info;
    }

    public z8_ProductInfoGroupRealmProxy() {
        // proxyState must already be non-null when this body runs. copyOrUpdate fills the thread's
        // object context, which realm$injectObjectContext binds from, before each new
        // z8_ProductInfoGroupRealmProxy().
        proxyState.setConstructionFinished();
    }

    /**
     * Instantiate and add an object to the Realm. If the same object is copied multiple times, no new record will
     * be added to the Realm. The same instance of the object will be returned.
     */
    public static z8.ProductInfoGroup copyOrUpdate(Realm realm, ProductInfoGroupColumnInfo columnInfo,
            z8.ProductInfoGroup object, boolean update, Map<RealmModel, RealmObjectProxy> cache,
            Set<ImportFlag> importFlags) {
        // An object that is already a proxy of a Realm with the same path needs no copy and is
        // returned as it is. A proxy whose Realm has a different threadId is rejected.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().realm != null) {
                BaseRealm otherRealm = objectProxy.realmGet$proxyState().realm;
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException(
                      "Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.configuration.canonicalPath.equals(realm.configuration.canonicalPath)) {
                    return object;
                }
            }
        }
        // This is the context that realm$injectObjectContext reads when the update branch below
        // constructs a proxy over an existing row.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the proxy made for it during this copy. A source
        // object reached a second time, for example the same ProductInfo listed twice, is returned
        // from here instead of being copied again.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (z8.ProductInfoGroup) cachedRealmObject;
        }

        z8.ProductInfoGroup realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.schema.getTable(z8.ProductInfoGroup.class);
            long pkColumnKey = columnInfo.productInfoGroupIDColumn;
            // The source object's ID is the lookup key. findFirstLong yields -1 when no row holds
            // it. For example, with update true and ID 7 absent, rowIndex is -1, canUpdate turns
            // false, and a new row with ID 7 is created below.
            long rowIndex = table.findFirstLong(pkColumnKey, object.getProductInfoGroupID());
            if (rowIndex != -1L) {
                try {
                    UncheckedRow row = table.getUncheckedRow(rowIndex);
                    List<String> excludeFields = Collections.emptyList();
                    objectContext.realm = realm;
                    objectContext.row = row;
                    objectContext.columnInfo = columnInfo;
                    // With acceptDefaultValue false, setters called while the proxy is still under
                    // construction return without writing. So construction cannot change the
                    // existing row before the builder overwrites it.
                    objectContext.acceptDefaultValue = false;
                    objectContext.excludeFields = excludeFields;
                    realmObject = new z8_ProductInfoGroupRealmProxy();
                    // The proxy is cached before product and productInfos are copied. A link that
                    // leads back to this source object then finds it in the cache instead of
                    // recursing without end.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Clearing in finally keeps a failed lookup or construction from leaving this
                    // row in the context for the next proxy built.
                    objectContext.clear();
                }
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            // Overwrite the existing row with the values of the given object.
            Table table = realm.schema.getTable(z8.ProductInfoGroup.class);
            // Every column value, links included, is collected in one builder before
            // updateExistingTopLevelObject() is called.
            OsObjectBuilder builder = new OsObjectBuilder(table, importFlags);
            // All four scalar values are written, the primary key included, so the builder carries
            // the full state of the source object.
            builder.addInteger(columnInfo.productInfoGroupIDColumn, object.getProductInfoGroupID());
            builder.addString(columnInfo.contentColumn, object.getContent());
            builder.addInteger(columnInfo.positionColumn, object.getPosition());
            builder.addString(columnInfo.titleColumn, object.getTitle());

            model.Product productObj = object.getProduct();
            // A null product is written as a null link, so an existing link on the row is removed.
            if (productObj == null) {
                builder.addNull(columnInfo.productColumn);
            } else {
                model.Product cacheproduct = (model.Product) cache.get(productObj);
                if (cacheproduct != null) {
                    builder.addObject(columnInfo.productColumn, cacheproduct);
                } else {
                    RealmSchema schema = realm.schema;
                    schema.checkIndices();
                    // true is passed here because this branch is reached only when update was
                    // true.
                    builder.addObject(columnInfo.productColumn, model_ProductRealmProxy.copyOrUpdate(realm, (model_ProductRealmProxy.ProductColumnInfo) schema.columnIndices.getColumnInfo(model.Product.class), productObj, true, cache, importFlags));
                }
            }

            RealmList<z8.ProductInfo> productInfosList = object.getProductInfos();
            if (productInfosList != null) {
                // A fresh list of managed items is built. Each item is taken from the cache or
                // copied recursively with update true, so every element has a row to link to.
                RealmList<z8.ProductInfo> productInfosManagedList = new RealmList<>();
                for (int i = 0; i < productInfosList.size(); i++) {
                    z8.ProductInfo productInfosItem = productInfosList.get(i);
                    z8.ProductInfo cacheproductInfos = (z8.ProductInfo) cache.get(productInfosItem);
                    if (cacheproductInfos != null) {
                        productInfosManagedList.add(cacheproductInfos);
                    } else {
                        RealmSchema schema = realm.schema;
                        schema.checkIndices();
                        productInfosManagedList.add(z8_ProductInfoRealmProxy.copyOrUpdate(realm, (z8_ProductInfoRealmProxy.ProductInfoColumnInfo) schema.columnIndices.getColumnInfo(z8.ProductInfo.class), productInfosItem, true, cache, importFlags));
                    }
                }
                builder.addObjectList(columnInfo.productInfosColumn, productInfosManagedList);
            } else {
                // A null productInfos list still gives the column to the builder, through
                // EmptyObjectList, rather than leaving it out.
                EmptyObjectList.addTo(builder, columnInfo.productInfosColumn);
            }
            // Writes every value collected above into the row that has this primary key.
            builder.updateExistingTopLevelObject();
        } else {
            RealmObjectProxy cachedObject = cache.get(object);
            if (cachedObject != null) {
                realmObject = (z8.ProductInfoGroup) cachedObject;
            } else {
                // Only scalar columns go through the builder here. createNewObject() creates the row,
                // and links are set afterwards through the proxy setters.
                Table table = realm.schema.getTable(z8.ProductInfoGroup.class);
                OsObjectBuilder builder = new OsObjectBuilder(table, importFlags);
                builder.addInteger(columnInfo.productInfoGroupIDColumn, object.getProductInfoGroupID());
                builder.addString(columnInfo.contentColumn, object.getContent());
                builder.addInteger(columnInfo.positionColumn, object.getPosition());
                builder.addString(columnInfo.titleColumn, object.getTitle());

                // Creates the row with the scalar values, including productInfoGroupID. Links are
                // not yet set at this point.
                UncheckedRow row = builder.createNewObject();
                final BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
                RealmSchema objectSchema = realm.schema;
                objectSchema.checkIndices();
                ColumnInfo rowColumnInfo = objectSchema.columnIndices.getColumnInfo(z8.ProductInfoGroup.class);
                List<String> excludeFields = Collections.emptyList();
                realmObjectContext.realm = realm;
                realmObjectContext.row = row;
                realmObjectContext.columnInfo = rowColumnInfo;
                realmObjectContext.acceptDefaultValue = false;
                realmObjectContext.excludeFields = excludeFields;
                // The context was filled just above, so this proxy binds to the new row. The
                // context is cleared right after construction.
                z8_ProductInfoGroupRealmProxy proxy = new z8_ProductInfoGroupRealmProxy();
                realmObject = proxy;
                realmObjectContext.clear();
                // The proxy is cached before its links are copied, so a cycle back to this source
                // object resolves to this proxy.
                cache.put(object, proxy);

                model.Product productObj = object.getProduct();
                if (productObj == null) {
                    // Construction has finished, so this and the following setter calls take their
                    // non-construction path and write straight to the row.
                    proxy.setProduct(null);
                } else {
                    model.Product cacheproduct = (model.Product) cache.get(productObj);
                    if (cacheproduct != null) {
                        proxy.setProduct(cacheproduct);
                    } else {
                        RealmSchema schema = realm.schema;
                        schema.checkIndices();
                        // update is passed on unchanged, so a linked Product is updated or created
                        // under the same rule as this object.
                        proxy.setProduct(model_ProductRealmProxy.copyOrUpdate(realm, (model_ProductRealmProxy.ProductColumnInfo) schema.columnIndices.getColumnInfo(model.Product.class), productObj, update, cache, importFlags));
                    }
                }

                RealmList<z8.ProductInfo> productInfosList = object.getProductInfos();
                if (productInfosList != null) {
                    RealmList<z8.ProductInfo> productInfosRealmList = proxy.getProductInfos();
                    // The list belongs to the row created above. It is cleared before the source
                    // items are added in their original order.
                    productInfosRealmList.clear();
                    for (int i = 0; i < productInfosList.size(); i++) {
                        z8.ProductInfo productInfosItem = productInfosList.get(i);
                        z8.ProductInfo cacheproductInfos = (z8.ProductInfo) cache.get(productInfosItem);
                        if (cacheproductInfos != null) {
                            productInfosRealmList.add(cacheproductInfos);
                        } else {
                            RealmSchema schema = realm.schema;
                            schema.checkIndices();
                            productInfosRealmList.add(z8_ProductInfoRealmProxy.copyOrUpdate(realm, (z8_ProductInfoRealmProxy.ProductInfoColumnInfo) schema.columnIndices.getColumnInfo(z8.ProductInfo.class), productInfosItem, update, cache, importFlags));
                        }
                    }
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds an unmanaged copy of a managed object, following links until currentDepth passes
     * maxDepth. The cache maps each managed object to its copy and the smallest depth at which it
     * was reached, so shared objects yield one shared copy. For example, with maxDepth 0 the top
     * object gets its scalar values, its product is null and its productInfos is null. A null
     * realmObject returns null; any other must be a RealmObjectProxy, or the cast that reads its
     * realm throws ClassCastException.
     */
    @SuppressWarnings("cast")
    public static z8.ProductInfoGroup createDetachedCopy(z8.ProductInfoGroup realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        z8.ProductInfoGroup unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new z8.ProductInfoGroup();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reaching an object again at the same or a greater depth reuses the earlier copy as
            // it is. It cannot gain any links that it does not already have.
            if (currentDepth >= cachedObject.minDepth) {
                return (z8.ProductInfoGroup) cachedObject.object;
            }
            // Reached at a smaller depth than before, the same copy is filled again and its depth
            // is lowered. For example, an object first reached at depth 2 with maxDepth 2 has no
            // productInfos; reached later at depth 1, its links are copied at depth 2.
            unmanagedObject = (z8.ProductInfoGroup) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().realm;
        unmanagedObject.setProductInfoGroupID(realmObject.getProductInfoGroupID());
        unmanagedObject.setContent(realmObject.getContent());
        unmanagedObject.setPosition(realmObject.getPosition());
        unmanagedObject.setTitle(realmObject.getTitle());

        // Deep copy of product
        unmanagedObject.setProduct(model_ProductRealmProxy.createDetachedCopy(realmObject.getProduct(), currentDepth + 1, maxDepth, cache));

        // Deep copy of productInfos
        if (currentDepth == maxDepth) {
            // At the depth limit the list becomes null, not empty, and the items are not read.
            unmanagedObject.setProductInfos(null);
        } else {
            RealmList<z8.ProductInfo> managedproductInfosList = realmObject.getProductInfos();
            RealmList<z8.ProductInfo> unmanagedproductInfosList = new RealmList<z8.ProductInfo>();
            unmanagedObject.setProductInfos(unmanagedproductInfosList);
            int nextDepth = currentDepth + 1;
            // The size is read once, before the loop, and each item is copied at one level deeper.
            int size = managedproductInfosList.size();
            for (int i = 0; i < size; i++) {
                z8.ProductInfo item = z8_ProductInfoRealmProxy.createDetachedCopy(managedproductInfosList.get(i), nextDepth, maxDepth, cache);
                unmanagedproductInfosList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Reads each field through the getters, so a valid proxy always shows the row's current
     * values. For example, a group with ID 3 and title null prints as
     * "{productInfoGroupID:3},{content:...},{position:...},{title:null},...".
     */
    @Override
    @SuppressWarnings("cast")
    public String toString() {
        // When isValid reports false, the row is not read at all.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("ProductInfoGroup = proxy[");
        stringBuilder.append("{productInfoGroupID:");
        stringBuilder.append(getProductInfoGroupID());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{content:");
        stringBuilder.append(getContent() != null ? getContent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{position:");
        stringBuilder.append(getPosition());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(getTitle() != null ? getTitle() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{product:");
        // Only a placeholder name is printed for a linked product, never its fields, so printing
        // does not follow links.
        stringBuilder.append(getProduct() != null ? "Item" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{productInfos:");
        // The list size comes from getProductInfos, which creates and caches productInfosList on
        // first use.
        stringBuilder.append("RealmList<ProductInfo>[").append(getProductInfos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    // Returns the state that binds this proxy to its Realm row.
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the realm path, the table name and the object key, which are the identity fields
     * that equals also compares. So proxies that are equal get the same hash; the realm version
     * and frozen state are left out.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.realm.configuration.canonicalPath;
        String tableName = proxyState.row.getTable().getName();
        long rowIndex = proxyState.row.getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit object key into an int by XOR-ing its high and low halves. For example,
        // key 5 gives 5, and key 2^32 gives 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another z8_ProductInfoGroupRealmProxy can be equal. A plain z8.ProductInfoGroup
        // holding the same values is not.
        if (o == null || z8_ProductInfoGroupRealmProxy.class != o.getClass()) return false;
        z8_ProductInfoGroupRealmProxy aProductInfoGroup = (z8_ProductInfoGroupRealmProxy)o;

        BaseRealm realm = this.proxyState.realm;
        BaseRealm otherRealm = aProductInfoGroup.proxyState.realm;
        String path = realm.configuration.canonicalPath;
        String otherPath = otherRealm.configuration.canonicalPath;
        // Proxies are equal only when path, isFrozen() result, version and table all match and they
        // point at the same object key. Field values are never compared.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // The same file read at different versions yields unequal proxies, even for the same row.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.row.getTable().getName();
        String otherTableName = aProductInfoGroup.proxyState.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.row.getObjectKey() != aProductInfoGroup.proxyState.row.getObjectKey()) return false;

        return true;
    }

    // Binds this proxy to the Realm, row and column info of the current object context.
    @Override
    public void realm$injectObjectContext() {
        // A proxy that is already bound keeps its first context; later calls change nothing.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast throws ClassCastException if the context holds column info for a different
        // class.
        this.columnInfo = (ProductInfoGroupColumnInfo) context.columnInfo;
        this.proxyState = new ProxyState<z8.ProductInfoGroup>(this);
        proxyState.realm = context.realm;
        proxyState.row = context.row;
        proxyState.acceptDefaultValue = context.acceptDefaultValue;
        proxyState.excludeFields = context.excludeFields;
    }

    @Override
    public int getProductInfoGroupID() {
        // Every getter checks the realm first, so reading a proxy whose realm is no longer valid
        // fails before the row is touched.
        proxyState.realm.checkIfValid();
        // The stored long is narrowed to int. For example, a stored value of 2^32 + 5 is read back
        // as 5.
        return (int) proxyState.row.getLong(columnInfo.productInfoGroupIDColumn);
    }

    @Override
    public void setProductInfoGroupID(int value) {
        // While underConstruction is set, the value is ignored because the key was already given
        // to the builder before the row was created. With it clear, every call throws, even with
        // the current value.
        if (!proxyState.underConstruction) {
            // The primary key can only be set while the object is being created.
            throw ProxyWriteError.create(proxyState.realm, "Primary key field 'productInfoGroupID' cannot be changed after object was created.");
        }
    }

    @Override
    public String getContent() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.contentColumn);
    }

    /**
     * Under construction with acceptDefaultValue true, the value is written through the table by
     * object key. Otherwise it is written through the row after the realm is checked. In both
     * paths a null value sets the column to null instead of storing a string.
     */
    @Override
    public void setContent(String value) {
        // While underConstruction is set and acceptDefaultValue is clear, the call does nothing.
        // copyOrUpdate binds its proxies with acceptDefaultValue false.
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }

            final UncheckedRow row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.contentColumn, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.contentColumn, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.contentColumn);
            } else {
                proxyState.row.setString(columnInfo.contentColumn, value);
            }
        }
    }

    @Override
    public int getPosition() {
        proxyState.realm.checkIfValid();
        return (int) proxyState.row.getLong(columnInfo.positionColumn);
    }

    @Override
    public void setPosition(int value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }

            final UncheckedRow row = proxyState.row;
            // The int is widened to long for storage, so every int value fits.
            row.getTable().setLong(columnInfo.positionColumn, row.getObjectKey(), value, true);
        } else {
            proxyState.realm.checkIfValid();
            proxyState.row.setLong(columnInfo.positionColumn, (long) value);
        }
    }

    @Override
    public String getTitle() {
        proxyState.realm.checkIfValid();
        return proxyState.row.getString(columnInfo.titleColumn);
    }

    @Override
    public void setTitle(String value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }

            final UncheckedRow row = proxyState.row;
            if (value == null) {
                row.getTable().setNull(columnInfo.titleColumn, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.titleColumn, row.getObjectKey(), value, true);
            }
        } else {
            proxyState.realm.checkIfValid();
            if (value == null) {
                proxyState.row.setNull(columnInfo.titleColumn);
            } else {
                proxyState.row.setString(columnInfo.titleColumn, value);
            }
        }
    }

    @Override
    public model.Product getProduct() {
        proxyState.realm.checkIfValid();
        // An unset link reads as null rather than as an object.
        if (proxyState.row.isNullLink(columnInfo.productColumn)) {
            return null;
        }
        // The linked object is loaded by the key stored in the link column and returned as a
        // model.Product.
        return proxyState.realm.get(model.Product.class, proxyState.row.getLink(columnInfo.productColumn), false, Collections.<String>emptyList());
    }

    /**
     * A null value clears the link on either path. A non-null value must pass
     * proxyState.checkValidObject, and then its row key is written into the product column.
     */
    @Override
    public void setProduct(model.Product value) {
        final BaseRealm realm = proxyState.realm;
        final Realm realmInstance = (Realm) realm;
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }
            // A field named in excludeFields, the list taken from the context, is left unchanged.
            if (proxyState.excludeFields.contains("product")) {
                return;
            }
            // An object that is not a proxy is copied in first, so there is a row key to link
            // to.
            if (value != null && !(value instanceof RealmObjectProxy)) {
                // Under construction the realm is expected to be a Realm, since
                // copyToRealmOrUpdate is called on realmInstance.
                value = realmInstance.copyToRealmOrUpdate(value);
            }

            final RealmObjectProxy objProxy = (RealmObjectProxy) value;
            final UncheckedRow row = proxyState.row;
            if (value == null) {
                row.nullifyLink(columnInfo.productColumn);
            } else {
                proxyState.checkValidObject(value);
                row.getTable().setLink(columnInfo.productColumn, row.getObjectKey(), objProxy.realmGet$proxyState().row.getObjectKey(), true);
            }
        } else {
            realm.checkIfValid();
            if (value == null) {
                proxyState.row.nullifyLink(columnInfo.productColumn);
                return;
            }
            proxyState.checkValidObject(value);
            // The link stores the object key of the value's row, read through its proxyState.
            proxyState.row.setLink(columnInfo.productColumn, ((RealmObjectProxy)value).realmGet$proxyState().row.getObjectKey());
        }
    }

    /**
     * Checks the realm on every call, even when the list is already cached.
     */
    @Override
    public RealmList<z8.ProductInfo> getProductInfos() {
        proxyState.realm.checkIfValid();
        if (this.productInfosList != null) {
            return productInfosList;
        }
        OsList modelList = proxyState.row.getModelList(columnInfo.productInfosColumn);
        // The RealmList wraps this row's OsList, so items added to it are written to the row.
        this.productInfosList = new RealmList<z8.ProductInfo>(z8.ProductInfo.class, modelList, proxyState.realm);
        return productInfosList;
    }

    @Override
    public void setProductInfos(RealmList<z8.ProductInfo> value) {
        if (proxyState.underConstruction) {
            if (!proxyState.acceptDefaultValue) {
                return;
            }

            // Like setProduct, a field named in excludeFields is skipped only while under
            // construction.
            if (proxyState.excludeFields.contains("productInfos")) {
                return;
            }
            // A list for which isManaged() is false is rebuilt. Non-null items that are not proxies go
            // through copyToRealmOrUpdate, and null items are kept as they are.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.realm;
                RealmList<z8.ProductInfo> original = value;
                value = new RealmList<z8.ProductInfo>();
                for (z8.ProductInfo item : original) {
                    if (item == null || item instanceof RealmObjectProxy) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        // Both paths reach this point. Under construction with acceptDefaultValue true, a managed
        // list or null is written as given; otherwise the list was rebuilt above.
        proxyState.realm.checkIfValid();
        OsList links = proxyState.row.getModelList(columnInfo.productInfosColumn);
        int objects = (value != null) ? value.size() : 0;
        // A null value, or a size that differs from the stored list, leads to a full rewrite. For
        // example, 3 new items against 2 stored clears the list and adds all 3.
        if (value == null || objects != links.size())
         {
            // Different size: clear the list and add every object again.
            links.removeAll();
            // A null value leaves the stored list empty.
            if (value == null) {
                return;
            }
            // The update step passes the row of item i to links and assigns the index to continue
            // from, so proxyState.checkValidObject runs on each item before it is written.
            for (int i = 0; i < objects; i = ListRowAdder.addRow(((RealmObjectProxy) value.get(i)).realmGet$proxyState().row, links, i, 1))
             {
                RealmModel linkedObject = value.get(i);
                this.proxyState.checkValidObject(linkedObject);
            }
            return;
        }
        // Same size: replace the objects in place.
        for (int i = 0; i < objects; i = ListRowSetter.setRow(((RealmObjectProxy) value.get(i)).realmGet$proxyState().row, links, i, i, 1))
         {
            z8.ProductInfo object = value.get(i);
            this.proxyState.checkValidObject(object);
        }
    }
}
