/*
 * Keeps observers in a set in registration order and ignores duplicates. notifyObservers iterates
 * over a copy, so an observer may unregister inside its own onChange.
 */
package com.renvania.room.ui.callback

/** Tells its observers the recording volume the user sets. */
class RecordVolumeObservable {

    interface RecordVolumeObserver {
        fun onChange(volume: Int)
    }

    private val observers = LinkedHashSet<RecordVolumeObserver>()

    fun registerObserver(observer: RecordVolumeObserver) {
        observers.add(observer)
    }

    fun unregisterObserver(observer: RecordVolumeObserver) {
        observers.remove(observer)
    }

    fun notifyObservers(volume: Int) = observers.toList().forEach { it.onChange(volume) }
}
