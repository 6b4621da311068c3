// Stand-in for the Realm Java 3.x library (io.realm), written for this project.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/** ANDed conditions over one table, evaluated against the stored rows when a find method runs. */
public class RealmQuery<E extends RealmModel> {
    private final BaseRealm realm;
    private final Class<E> clazz;
    private final String className;
    private final List<String> fields = new ArrayList<>();
    private final List<Predicate<Object>> tests = new ArrayList<>();

    RealmQuery(BaseRealm realm, Class<E> clazz, String className) {
        this.realm = realm;
        this.clazz = clazz;
        this.className = className;
        table();
    }

    private RealmObjectSchema table() {
        synchronized (realm.store) {
            return clazz != null ? realm.store.typed(clazz) : realm.store.dynamicTable(className);
        }
    }

    private RealmQuery<E> add(String field, Predicate<Object> test) {
        // Only the field's presence is checked here. A value of the wrong type just never matches,
        // or makes the compare in eval throw when a find runs, whereas Realm rejects a type
        // mismatch with IllegalArgumentException as soon as the condition is added.
        if (!table().cols.containsKey(field)) {
            throw new IllegalArgumentException("Invalid query: field '" + field + "' not found in class '" + table().name + "'.");
        }
        fields.add(field);
        tests.add(test);
        return this;
    }

    private RealmQuery<E> eq(String field, Object value) {
        return add(field, v -> Store.same(v, value));
    }

    private RealmQuery<E> cmp(String field, Object value, Predicate<Integer> sign) {
        return add(field, v -> v != null && sign.test(Store.compare(v, value)));
    }

    public RealmQuery<E> equalTo(String field, String value) { return eq(field, value); }

    public RealmQuery<E> equalTo(String field, Long value) { return eq(field, value); }

    public RealmQuery<E> equalTo(String field, Integer value) { return eq(field, value); }

    public RealmQuery<E> equalTo(String field, Boolean value) { return eq(field, value); }

    public RealmQuery<E> equalTo(String field, Double value) { return eq(field, value); }

    public RealmQuery<E> equalTo(String field, Date value) { return eq(field, value); }

    public RealmQuery<E> isNotNull(String field) { return add(field, v -> v != null); }

    public RealmQuery<E> lessThanOrEqualTo(String field, Date value) { return cmp(field, value, c -> c <= 0); }

    @SuppressWarnings("unchecked")
    private List<E> eval(String sortField, Sort order) {
        realm.checkIfValid();
        synchronized (realm.store) {
            RealmObjectSchema t = table();
            List<E> out = new ArrayList<>();
            rows:
            for (Object row : t.rows) {
                for (int i = 0; i < fields.size(); i++) {
                    if (!tests.get(i).test(Store.get(row, t.col(fields.get(i))))) {
                        continue rows;
                    }
                }
                out.add((E) row);
            }
            if (sortField != null) {
                RealmObjectSchema.Col c = t.col(sortField);
                Comparator<Object> byValue = (a, b) -> a == null ? (b == null ? 0 : -1) : b == null ? 1 : Store.compare(a, b);
                Comparator<E> byRow = (a, b) -> byValue.compare(Store.get(a, c), Store.get(b, c));
                out.sort(order == Sort.DESCENDING ? byRow.reversed() : byRow);
            }
            return out;
        }
    }

    public E findFirst() {
        List<E> found = eval(null, null);
        return found.isEmpty() ? null : found.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, eval(null, null));
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return new RealmResults<>(realm, eval(fieldName, sortOrder));
    }

}
