/*
 * Removes the first matching item from a mutable list while holding the InteractorEx object's
 * lock.
 */
package ralretia.tech.composevoice.business.interactors

object InteractorEx {
    @Synchronized
    fun <T> removeFromList(list: MutableList<T>, item: T) {
        list.remove(item)
    }
}
