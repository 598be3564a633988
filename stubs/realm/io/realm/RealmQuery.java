/* Stand-in for Realm Java's RealmQuery (see Realm.java): filters the stored objects by reflection. */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> source;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;
    private long limit = -1;

    RealmQuery(Realm realm, Class<E> clazz) {
        this(realm, clazz, null);
    }

    private RealmQuery(Realm realm, Class<E> clazz, List<E> source) {
        this.realm = realm;
        this.clazz = clazz;
        this.source = source;
    }

    @SuppressWarnings("unchecked")
    static <E> RealmQuery<E> over(Realm realm, List<E> items) {
        Class<E> clazz = (Class<E>) (items.isEmpty() ? Object.class : items.get(0).getClass());
        return new RealmQuery<>(realm, clazz, new ArrayList<>(items));
    }

    /**
     * Follows a dotted path through single links only: a step onto a RealmList looks the next name
     * up among the list class's own fields and fails for a model field, where Realm matches
     * against any element.
     */
    private Object value(Object object, String path) {
        Object current = object;
        for (String name : path.split("\\.")) {
            if (current == null) return null;
            Field f = Realm.field(current.getClass(), name);
            try {
                current = f.get(current);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return current;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return Objects.equals(a, b);
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        conditions.add(p);
        return this;
    }

    /**
     * A field name the class lacks throws only when the query runs, not here as in Realm; an empty
     * store runs no predicate and so never throws.
     */
    public RealmQuery<E> equalTo(String field, Object value) {
        return add(o -> same(value(o, field), value));
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        if (casing == Case.INSENSITIVE) {
            return add(o -> {
                Object v = value(o, field);
                return v == null ? value == null : value != null && v.toString().equalsIgnoreCase(value);
            });
        }
        return equalTo(field, value);
    }

    public RealmQuery<E> notEqualTo(String field, Object value) {
        return add(o -> !same(value(o, field), value));
    }

    public RealmQuery<E> in(String field, Object[] values) {
        List<Object> list = Arrays.asList(values);
        return add(o -> {
            Object v = value(o, field);
            for (Object x : list) if (same(v, x)) return true;
            return false;
        });
    }

    public RealmQuery<E> contains(String field, String value) {
        return add(o -> {
            Object v = value(o, field);
            return v != null && v.toString().contains(value);
        });
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        if (casing == Case.INSENSITIVE) {
            return add(o -> {
                Object v = value(o, field);
                return v != null && v.toString().toLowerCase().contains(value.toLowerCase());
            });
        }
        return contains(field, value);
    }

    /** Both ends included, as Realm's between. */
    public RealmQuery<E> between(String field, double from, double to) {
        return add(o -> {
            Object v = value(o, field);
            return v instanceof Number && ((Number) v).doubleValue() >= from && ((Number) v).doubleValue() <= to;
        });
    }

    public RealmQuery<E> isNull(String field) {
        return add(o -> value(o, field) == null);
    }

    public RealmQuery<E> isNotNull(String field) {
        return add(o -> value(o, field) != null);
    }

    /** Realm's isEmpty: a null or empty string (or collection). */
    public RealmQuery<E> isEmpty(String field) {
        return add(o -> {
            Object v = value(o, field);
            return v == null || (v instanceof CharSequence && ((CharSequence) v).length() == 0)
                || (v instanceof java.util.Collection && ((java.util.Collection<?>) v).isEmpty());
        });
    }

    public RealmQuery<E> isNotEmpty(String field) {
        return add(o -> {
            Object v = value(o, field);
            return !(v == null || (v instanceof CharSequence && ((CharSequence) v).length() == 0)
                || (v instanceof java.util.Collection && ((java.util.Collection<?>) v).isEmpty()));
        });
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort sort) {
        Comparator<Object> c = (a, b) -> {
            Comparable x = (Comparable) value(a, field);
            Comparable y = (Comparable) value(b, field);
            if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
            return x.compareTo(y);
        };
        order = sort == Sort.DESCENDING ? c.reversed() : c;
        return this;
    }

    /**
     * Realm rejects a limit below one; here zero gives no results and a negative value means no
     * limit.
     */
    public RealmQuery<E> limit(long limit) {
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    private List<E> run() {
        List<Object> items = source != null ? new ArrayList<>(source) : realm.all(clazz);
        List<E> out = new ArrayList<>();
        for (Object o : items) {
            boolean ok = true;
            for (Predicate<Object> p : conditions) if (!p.test(o)) { ok = false; break; }
            if (ok) out.add((E) o);
        }
        if (order != null) out.sort((Comparator<? super E>) (Comparator<?>) order);
        if (limit >= 0 && out.size() > limit) return new ArrayList<>(out.subList(0, (int) limit));
        return out;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, run());
    }

    /**
     * Runs at once and returns results that are already loaded, where Realm fills them in later.
     */
    public RealmResults<E> findAllAsync() {
        return findAll();
    }

    public E findFirst() {
        List<E> all = run();
        return all.isEmpty() ? null : all.get(0);
    }

    public long count() {
        return run().size();
    }
}
