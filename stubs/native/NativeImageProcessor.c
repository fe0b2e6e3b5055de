/*
 * Stand-in for the photo filters' native library, which is not served here. It is empty: it only
 * lets System.loadLibrary("NativeImageProcessor") succeed. Nothing in it is called from Java; the
 * filters run in Java (stubs/c/g/a/c).
 */
