// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import java.io.Closeable;
import java.util.List;

/** Common base of {@link Realm} and {@link DynamicRealm}: one open handle on a shared in-memory store. */
public abstract class BaseRealm implements Closeable {
    static final ThreadLocalRealmObjectContext objectContext = new ThreadLocalRealmObjectContext();

    final long threadId;
    final RealmConfiguration configuration;
    final Store store;
    protected final RealmSchema schema;
    /** Compile-level only: never set, there is no native Realm. */
    SharedRealm sharedRealm;
    private volatile boolean closed;

    BaseRealm(RealmConfiguration configuration, Store store) {
        this.threadId = Thread.currentThread().getId();
        this.configuration = configuration;
        this.store = store;
        this.schema = new RealmSchema(store);
    }

    public String getPath() {
        return configuration.getPath();
    }

    public long getVersion() {
        synchronized (store) {
            return store.version;
        }
    }

    public void beginTransaction() {
        checkIfValid();
        synchronized (store) {
            // Any open transaction on the shared store makes this throw, even one held by another
            // handle or thread; Realm instead blocks a second thread until the write lock is free.
            if (store.tx != null) {
                throw new IllegalStateException("The Realm is already in a write transaction in " + getPath());
            }
            store.tx = this;
        }
    }

    public void commitTransaction() {
        checkIfValid();
        synchronized (store) {
            store.checkTx();
            try {
                store.persist();
            } finally {
                store.tx = null;
            }
        }
    }

    public void cancelTransaction() {
        checkIfValid();
        synchronized (store) {
            store.checkTx();
            store.tx = null;
            store.load(store.version);
        }
    }

    @Override
    public void close() {
        synchronized (store) {
            if (store.tx == this) {
                cancelTransaction();
            }
            closed = true;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Only the closed flag is checked here; threadId is never compared, unlike Realm, which also
     * throws when an instance is used from a thread other than the one that opened it.
     */
    protected void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    static final class ThreadLocalRealmObjectContext extends ThreadLocal<RealmObjectContext> {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    }

    /** Compile-level only: the construction context of the generated proxies. */
    public static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        public void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        public void clear() {
            set(null, null, null, false, null);
        }

        public BaseRealm getRealm() { return realm; }

        public Row getRow() { return row; }

        public ColumnInfo getColumnInfo() { return columnInfo; }

        public boolean getAcceptDefaultValue() { return acceptDefaultValue; }

        public List<String> getExcludeFields() { return excludeFields; }
    }
}
