/* Stand-in for the native library that MainActivity loads (libnllvm1632808251147706677.so).
   The real one can't be had and hides what it does; this one is empty: it only lets
   System.loadLibrary succeed. */
