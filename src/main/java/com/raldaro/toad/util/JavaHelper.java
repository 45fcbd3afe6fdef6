package com.raldaro.toad.util;

public class JavaHelper {
    /**
     * Check if there is enough free memory to do memory intensive operation
     *
     * @return true if there is 10MB free memory or 10% of total memory to use
     */
    public static boolean hasEnoughMemory() {
        return hasEnoughMemory(10, 10, false);
    }

    /**
     * @param minimalPercentage - minimal percentage based on total memory
     * @param minimalMemory     - minimal free memory in megabytes
     * @param strict            - true if conditions are strict both must work or if false only one has to be fulfilled
     * @return true if free memory is more then ammount provided
     */
    public static boolean hasEnoughMemory(int minimalPercentage, int minimalMemory, boolean strict) {
        Runtime rt = Runtime.getRuntime();
        // Heap not yet committed plus the free part of the committed heap. E.g. max 1024 MB, total
        // 512, free 100 gives 612 MB.
        long avMem = (rt.maxMemory() - rt.totalMemory() + rt.freeMemory());
        boolean memOk = avMem > minimalMemory * 1024 * 1024;
        // Percentage of max heap, integer-truncated: 612 * 100 / 1024 = 59.
        boolean percOk = (avMem * 100 / rt.maxMemory()) > minimalPercentage;
        return (strict ? (memOk && percOk) : (memOk || percOk));
    }
}
