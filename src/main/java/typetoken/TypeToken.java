/*
 * Captures a full generic type at run time. The no-argument constructor reads the type argument
 * from an anonymous direct subclass, while the other constructor takes a Type directly. Both
 * constructors canonicalize the type, derive its raw class and cache its hash, so equality and
 * hashing depend only on the canonical type.
 */
package typetoken;

import com.google.gson.internal.$Gson$Types;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

public class TypeToken<T> {
    public final Class<? super T> rawType;
    public final Type type;
    /**
     * Holds the canonical type's hash, computed once in the constructor and returned by hashCode.
     */
    public final int typeHash;

    public TypeToken() {
        // For new TypeToken<List<String>>() {}, the superclass is TypeToken<List<String>>, so
        // List<String> is captured and rawType becomes List.
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) genericSuperclass;
            if (parameterizedType.getRawType() == TypeToken.class) {
                Type canonicalType = $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
                this.type = canonicalType;
                this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonicalType);
                this.typeHash = canonicalType.hashCode();
                return;
            }
        } else if (genericSuperclass == TypeToken.class) {
            // A raw anonymous subclass, or one whose generic signature was removed, has the plain
            // TypeToken class as its superclass and ends up here.
            throw new IllegalStateException("TypeToken must be created with a type argument: new TypeToken<...>() {}; When using code shrinkers (ProGuard, R8, ...) make sure that generic signatures are preserved.");
        }
        // This is reached by subclasses of a subclass and by parameterized superclasses other than
        // TypeToken.
        throw new IllegalStateException("Must only create direct subclasses of TypeToken");
    }

    @Override
    public final boolean equals(Object obj) {
        // Two tokens capturing the same type are equal even when they are different anonymous
        // classes.
        return (obj instanceof TypeToken) && $Gson$Types.equals(this.type, ((TypeToken) obj).type);
    }

    public TypeToken(Type type2) {
        Objects.requireNonNull(type2);
        Type canonicalType = $Gson$Types.canonicalize(type2);
        this.type = canonicalType;
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(canonicalType);
        this.typeHash = canonicalType.hashCode();
    }

    @Override
    public final int hashCode() {
        return this.typeHash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
