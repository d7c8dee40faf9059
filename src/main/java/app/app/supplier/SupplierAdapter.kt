package app.supplier

import java.util.Spliterator
import java.util.Spliterators
import java.util.function.Supplier
import kotlin.sequences.Sequence
import org.apache.commons.lang3.Functions
import org.apache.commons.lang3.function.Failable
import org.apache.commons.lang3.function.FailableSupplier

// kind 0 wraps a sequence as a spliterator, kind 1 and above call a failable supplier.
class SupplierAdapter(@JvmField val source: Any?, @JvmField val kind: Int) : Supplier<Any?> {
    /**
     * Negative kinds also take the Failable branch, and a source that does not match its kind
     * throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun get(): Any? = when (kind) {
        // The size is unknown because a sequence cannot report its length.
        0 -> Spliterators.spliteratorUnknownSize((source as Sequence<Any?>).iterator(), Spliterator.ORDERED)
        1 -> Functions.get(source as Functions.FailableSupplier<Any?, Throwable>)
        else -> Failable.get(source as FailableSupplier<Any?, Throwable>)
    }
}
