/*
 * Keeps one flat list, namesAndValues, that callers fill and read in different shapes: alternating
 * header names and values built into Headers, ComponentEntry records searched by type,
 * ClassMapping records searched for assignable targets, or anything spread in by addAll. The
 * readers cast the elements they touch, so a list must hold only the shape its reader expects.
 */
package headers

import app.util.AppUtils
import components.Component
import http.Headers
import registry.ComponentEntry
import java.util.Collections

class HeadersBuilder {
    @JvmField
    public val namesAndValues: ArrayList<Any?>

    constructor(expectedHeaders: Int) {
        namesAndValues = ArrayList(expectedHeaders)
    }

    public constructor(variant: Int, flag: Boolean) {
        // Variant 4 presizes the list for 20 entries, and any other variant starts at the default
        // capacity.
        namesAndValues = when (variant) {
            4 -> ArrayList(20)
            else -> ArrayList()
        }
    }

    public fun add(value: Any?) {
        namesAndValues.add(value)
    }

    /**
     * Checks both name and value before AppUtils adds them. addChecked checks only the name, and
     * addLenient checks neither.
     */
    public fun addWithChecks(name: String, value: String) {
        AppUtils.checkHeaderName(name)
        AppUtils.checkHeaderValue(value, name)
        AppUtils.addHeader(this, name, value)
    }

    public fun addLenient(name: String, value: String) {
        AppUtils.addHeader(this, name, value)
    }

    public fun addAll(value: Any?) {
        if (value == null) {
            return
        }

        // Collection is tested before Iterable because every Collection is also Iterable and
        // should take the bulk addAll path. Null is ignored above, and any other type throws.
        if (value is Array<*>) {
            if (value.size > 0) {
                namesAndValues.ensureCapacity(namesAndValues.size + value.size)
                Collections.addAll(namesAndValues, *(value as Array<Any?>))
            }
        } else if (value is Collection<*>) {
            namesAndValues.addAll(value)
        } else if (value is Iterable<*>) {
            for (elem in value) {
                namesAndValues.add(elem)
            }
        } else if (value is Iterator<*>) {
            val iterator = value
            while (iterator.hasNext()) {
                namesAndValues.add(iterator.next())
            }
        } else {
            throw UnsupportedOperationException("Don't know how to spread " + value.javaClass)
        }
    }

    fun addChecked(name: String, value: String) {
        AppUtils.checkHeaderName(name)
        addLenient(name, value)
    }

    fun build(): Headers {
        // toArray into a String array throws ArrayStoreException if any element is neither a
        // String nor null.
        return Headers(namesAndValues.toArray(emptyArray<String>()))
    }

    @Synchronized
    public fun findTag(klass: Class<*>): Component? {
        val size = namesAndValues.size
        for (i in 0 until size) {
            val entry = namesAndValues[i] as ComponentEntry

            // The first entry whose type is klass or a supertype of it wins, so list order decides
            // when several entries match.
            if (entry.type.isAssignableFrom(klass)) {
                return entry.value
            }
        }

        return null
    }

    @Synchronized
    public fun findTagsOfType(tagClass: Class<*>, valueClass: Class<*>): ArrayList<Class<*>> {
        val allEntires = ArrayList<Class<*>>()
        // When tagClass is already a valueClass subtype, valueClass alone is returned without
        // scanning.
        if (valueClass.isAssignableFrom(tagClass)) {
            allEntires.add(valueClass)
            return allEntires
        }
        for (entry in namesAndValues as ArrayList<ClassMapping>) {
            // Each target that is a valueClass subtype, from an entry whose source covers
            // tagClass, is added once in list order.
            if (entry.source.isAssignableFrom(tagClass) && valueClass.isAssignableFrom(entry.target) && !allEntires.contains(entry.target)) {
                allEntires.add(entry.target)
            }
        }
        return allEntires
    }

    public fun removeAll(name: String) {
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i] as String?, ignoreCase = true)) {
                namesAndValues.removeAt(i) // name.
                namesAndValues.removeAt(i) // value.
                // After a name and the value after it are removed, i -= 2 cancels the i += 2
                // below, so the same index is checked again, now holding the next name. The match
                // ignores case.
                i -= 2
            }
            i += 2
        }
    }
}
