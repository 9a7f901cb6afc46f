/*
 * The storage modes a caller can choose from, declared in the order DB, MEMORY, NONE, which their
 * ordinals follow.
 */
package app.storage;

public enum StorageType {
   DB,
   MEMORY,
   NONE
}
